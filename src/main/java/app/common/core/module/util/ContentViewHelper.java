package app.common.core.module.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps a screen's content above the soft keyboard where the window does not resize by itself
 * (full-screen or translucent status bar windows): the content's first child gets the height of
 * the visible part of the window whenever that changes.
 */
public final class ContentViewHelper {

    private ContentViewHelper() {
    }

    public static void adjust(View content) {
        if (!(content instanceof ViewGroup) || ((ViewGroup) content).getChildCount() == 0) {
            return;
        }
        final View child = ((ViewGroup) content).getChildAt(0);
        final int[] lastHeight = {0};
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                child.getWindowVisibleDisplayFrame(visible);
                int height = visible.bottom - visible.top;
                if (height <= 0 || height == lastHeight[0]) {
                    return;
                }
                int full = child.getRootView().getHeight();
                ViewGroup.LayoutParams params = child.getLayoutParams();
                // A keyboard takes more than a quarter of the screen; anything less is bars.
                params.height = full - height > full / 4 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
                child.requestLayout();
                lastHeight[0] = height;
            }
        });
    }
}
