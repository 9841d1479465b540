/*
 * Lays out children in one row with equal gaps. onMeasure measures the children, and onLayout
 * places the visible ones left to right from the left padding, pins the last child against the
 * right padding and splits the leftover width evenly between the gaps. Every child is placed at
 * the top padding.
 */
package com.mm.android.ralbera.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AverageLinearLayout extends ViewGroup {
    public AverageLinearLayout(Context context) {
        super(context);
    }

    public AverageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AverageLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int tWidth = getMeasuredWidth();
        int count = getChildCount();
        int totalWidths = 0;
        // Number of gaps, equal to the visible count minus one; for example, width 300, no padding
        // and three visible 60-wide children give (300 - 180) / 2 = 60 per gap.
        int mCount = count - 1;

        //计算总宽度
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                int width = child.getMeasuredWidth();
                totalWidths = totalWidths + width;
            } else {
                mCount--;
            }
        }
        // no gaps to share when at most one child is visible
        int padding = mCount > 0 ? (tWidth - getPaddingLeft() - getPaddingRight() - totalWidths) / mCount : 0;
        int childTop = getPaddingTop();
        int childLeft = getPaddingLeft();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // The last child by index is right-aligned only if it is visible; when it is
                // hidden, the last visible child is placed by the running offset instead.
                if (i != (count - 1)) {
                    child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                    childLeft += padding;
                } else {
                    child.layout(tWidth - getPaddingRight() - childWidth, childTop, tWidth - getPaddingRight(), childTop + childHeight);
                }
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measureChildren skips GONE children but measures INVISIBLE ones, and onLayout reads
        // these widths for the gap calculation.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }
}
