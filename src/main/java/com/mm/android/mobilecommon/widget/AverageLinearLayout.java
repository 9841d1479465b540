/*
 * Lays out the visible children in one horizontal row with equal gaps. The first child starts at
 * the left padding, and the child at the last index sits against the right padding. onMeasure
 * measures each child with the layout's own specs before onLayout places them.
 */
package com.mm.android.mobilecommon.widget;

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
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int count = getChildCount();
        int lastIndex = count - 1;
        // Starts at count minus one and drops one per hidden child, leaving the number of gaps
        // between visible children.
        int childCount = lastIndex;
        int childWidthSum = 0;
        for (int i = 0; i < count; i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() == View.VISIBLE) {
                childWidthSum += childAt.getMeasuredWidth();
            } else {
                childCount--;
            }
        }
        // 剩余宽度平均分配为可见子view之间的间隔
        int islandWidth = childCount > 0
                ? (measuredWidth - getPaddingLeft() - getPaddingRight() - childWidthSum) / childCount
                : 0;
        int startx = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The vertical offset is half the height left after the padding and the child.
            int starty = (measuredHeight - getPaddingTop() - getPaddingBottom() - childHeight) / 2;
            if (i != lastIndex) {
                child.layout(startx, starty, startx + childWidth, starty + childHeight);
                startx = startx + islandWidth;
            } else {
                // Placing the last index from the right edge pushes any remainder lost to integer
                // division into the final gap.
                child.layout(measuredWidth - getPaddingRight() - childWidth,
                        starty,
                        measuredWidth - getPaddingRight(),
                        starty + childHeight);
            }
            startx = startx + childWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

}
