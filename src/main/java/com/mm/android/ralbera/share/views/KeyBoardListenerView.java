/*
 * A RelativeLayout that, after each layout pass, estimates whether the soft keyboard is open. It
 * compares the bound content view's bottom with the bottom of the window's visible frame and
 * reports the result to the listener. bindListener must supply a non-null activity, view and
 * listener for any check to run; clearListener unbinds all three.
 */
package com.mm.android.ralbera.share.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class KeyBoardListenerView extends RelativeLayout {
    private OnKeyboardStateListener keyboardListener;
    private Activity activity;
    private View contentView;

    public KeyBoardListenerView(Context context) {
        super(context);
    }

    public KeyBoardListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardListenerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearListener() {
        bindListener(null, null, null);
    }

    public void bindListener(Activity activity, View activityContentView, OnKeyboardStateListener listener) {
        this.keyboardListener = listener;
        this.activity = activity;
        this.contentView = activityContentView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // If any of the three is unbound, the layout pass reports nothing.
        if (activity == null || keyboardListener == null || contentView == null) {
            return;
        }

        Point displaySize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
        // The threshold is a third of the display height; for example, a 1920 px display gives
        // 640, so more than 640 hidden pixels reports opened.
        int deltaHeight = displaySize.y / 3;

        Rect effectiveDisplayFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(effectiveDisplayFrame);
        // Pixels of the content view below the visible frame's bottom, which grow when the
        // keyboard shrinks the visible frame.
        int invalidHeight = contentView.getBottom() - effectiveDisplayFrame.bottom;
        // Reported on every layout pass, even without a change, so the listener can receive the
        // same value repeatedly.
        keyboardListener.onKeyboardStateChanged(invalidHeight > deltaHeight);
    }

    public interface OnKeyboardStateListener {
        void onKeyboardStateChanged(boolean opened);
    }
}
