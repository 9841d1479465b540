/*
 * Builds a progress pop-up that covers the screen below an anchor view, and dims or restores the
 * activity window around pop-ups. showPopWindowRestoringDim wraps showProgressPopWindow and adds a
 * dismiss listener. That listener undoes the dimming that applyDimBackground adds for every type
 * except LOADING. The methods keep no state of their own; they meet only through the activity
 * window's alpha and FLAG_DIM_BEHIND attributes.
 */
package com.mm.android.ralbera.devices.setting.popwindow;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mm.android.ralbera.share.views.popwindow.BasePopWindow;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.animation.LoadingAnimatorFactory;

public class PopWindowFactory {

    /**
     * Selects how applyDimBackground treats the window: only LOADING leaves it undimmed.
     */
    public static enum PopWindowType {
        LOADING,
        COVER,
        ThirdPartyChime
    }


    private BasePopWindow showProgressPopWindow(Activity activity, View anchor) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(activity);
        view = inflater.inflate(R.layout.dialog_common_progress, null);
        // The factory may return no animator, so one is started only when it is non-null.
        ObjectAnimator animX = LoadingAnimatorFactory.create(view.findViewById(R.id.img_progress));
        if (animX != null) {
            animX.start();
        }
        ProgressPopWindow progressPopWindow = new ProgressPopWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The window fills the space between the bottom of the anchor and the bottom of the screen
        int[] anchorLoc = new int[2];
        View decor = activity.getWindow().getDecorView();
        anchor.getLocationOnScreen(anchorLoc);
        // Example: a decor 2000 px tall with the anchor top at 300 and the anchor 100 px tall
        // gives 2000 - 300 - 100 = 1600. Measured heights are zero before layout, so call this
        // after the anchor and decor are laid out.
        int yPos = decor.getMeasuredHeight() - anchorLoc[1] - anchor.getMeasuredHeight();
        progressPopWindow.setHeight(yPos);
        // The height is set before showing, so the window opens at its final size; setupViews runs
        // only once it is on screen.
        progressPopWindow.showAsDropDown(anchor);
        progressPopWindow.setupViews(activity);
        return progressPopWindow;
    }

    public BasePopWindow showPopWindowRestoringDim(final Activity activity, View anchor) {
        BasePopWindow popWindow = null;
        final WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        popWindow = showProgressPopWindow(activity, anchor);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes what applyDimBackground applied: full opacity, dim flag cleared, and
                // attributes written back to the window.
                attr.alpha = 1.0f;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(attr);
            }
        });
        return popWindow;
    }

    public BasePopWindow applyDimBackground(Activity activity, PopWindowType popType) {
        BasePopWindow popWindow = null;
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();

        if (popType != PopWindowType.LOADING) {
            attributes.alpha = 0.5f;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(attributes);
        }
        // Nothing assigns popWindow here, so the result is always null; callers get only the
        // change to the window.
        return popWindow;
    }
}
