/*
 * Treats height changes of this LinearLayout as soft keyboard events: onSizeChanged compares the
 * new and old height and calls the registered KeyboardListener. The showing flag is only stored
 * and returned for callers; the size logic neither reads nor writes it.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mm.android.mobilecommon.utils.ViewUtils2;

public class ResizeLinearLayout extends LinearLayout {

    private KeyboardListener listener;
    private boolean showing = false;
    private int resizeThreshold = ViewUtils2.dp2px(getContext(), 60.0F);

    public ResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getShowing() {
        return showing;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A shrink must exceed 60dp to count as shown. At density 2 that is 120 px, so a drop from
        // 1800 to 1100 reports shown. Any growth, even 1 px, reports hidden.
        if (h < oldh && (Math.abs(h - oldh) > resizeThreshold)) {
            if (listener != null) {
                listener.onKeyboardShown();
            }
        } else if (h > oldh) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }


    public interface KeyboardListener {

        // 软键盘隐藏时
        void onKeyboardHidden();

        // 软键盘显示时
        void onKeyboardShown();
    }
}
