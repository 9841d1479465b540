package com.mm.android.mobilecommon.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sets the margins of a view laid out in a parent that supports margins.
 */
public class ViewMarginHelper {

    /** Sets the left and top margins of view, in px. */
    public static void setMargins(View view, int left, int top) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = left;
            params.topMargin = top;
            view.requestLayout();
        }
    }
}
