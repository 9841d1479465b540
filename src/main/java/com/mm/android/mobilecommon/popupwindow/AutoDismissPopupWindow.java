/*
 * Each show call hands its anchor or parent view to watch(), which hooks detachWatcher onto it.
 * dismiss() unhooks it again, so at most one view is watched at a time.
 */
package com.mm.android.mobilecommon.popupwindow;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow that closes itself when the view it was shown on leaves its window (the page is
 * closed), so a showing popup never outlives its page.
 */
public class AutoDismissPopupWindow extends PopupWindow {

    /**
     * The view that detachWatcher is attached to, or null when none is.
     */
    private View watchedView;

    private final View.OnAttachStateChangeListener detachWatcher = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // dismiss() calls watch(null), which also removes this listener from the view that
            // just left.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public AutoDismissPopupWindow(int width, int height) {
        super(width, height);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        watch(anchor);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        watch(parent);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Removing the listener first means the view stops holding it once the popup is closed.
        watch(null);
        super.dismiss();
    }

    private void watch(View view) {
        // Showing again on another view moves the listener off the old one.
        if (watchedView != null) {
            watchedView.removeOnAttachStateChangeListener(detachWatcher);
        }
        watchedView = view;
        if (view != null) {
            view.addOnAttachStateChangeListener(detachWatcher);
        }
    }
}
