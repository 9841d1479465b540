/*
 * A horizontal scroll view built around a single LinearLayout child. On each draw in portrait, it
 * spaces the children so that visibleViewCount of them fit across its width, with edgeMargin at
 * both ends. It then tells the listener whether the content cannot scroll, or is at the left end,
 * the right end or in between. edgeMargin is read from a dimension resource in every constructor.
 */
package com.mm.android.ralbera.share.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mm.android.lorex.R;

public class MyCustomHorizontalScrollView extends HorizontalScrollView {
    public MyCustomHorizontalScrollView(Context context) {
        super(context);
        initEdgeMargin();
    }

    public MyCustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEdgeMargin();
    }

    public MyCustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEdgeMargin();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyCustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initEdgeMargin();
    }

    public interface ScrollStateListener {
        void onScrollState(ScrollType scrollType);
    }

    public enum ScrollType {
        LEFT,
        MIDDLE,
        RIGHT,
        NONE
    }

    private ScrollStateListener scrollStateListener;
    /**
     * Pixel gap before the first child and after the last visible child.
     */
    int edgeMargin;
    /**
     * Number of children meant to fit across the width. The setter keeps it above 1 because the
     * gap formula divides by it minus one.
     */
    int visibleViewCount = 5;
    private void initEdgeMargin() {
        edgeMargin = getContext().getResources().getDimensionPixelSize(R.dimen.play_control_first_margin);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Zero or less means the content fits and there is nothing to scroll.
        int maxScrollWidth = getChildAt(0).getMeasuredWidth() - getMeasuredWidth();

        LinearLayout linearLayout = (LinearLayout)getChildAt(0);
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int margin = 0;
            View subsetView = null;
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View view = linearLayout.getChildAt(i);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (i == 0) {
                    // The gap comes only from the first child's width. For example, width 1000,
                    // child 160, count 5 and edge 20 give (1000 - 800 - 40) / 4 = 40 px between
                    // children.
                    margin = (getMeasuredWidth() - view.getMeasuredWidth() * visibleViewCount - edgeMargin * 2) / (visibleViewCount - 1);
                    layoutParams.setMargins(edgeMargin, 0, 0, 0);
                } else {
                    layoutParams.setMargins(margin, 0, 0, 0);
                }
                view.setLayoutParams(layoutParams);
                // This ends as the last visible child, whose trailing margin is set below.
                if (view.getVisibility() == View.VISIBLE) {
                    subsetView = view;
                }
            }
            if (subsetView != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subsetView.getLayoutParams();
                layoutParams.setMargins(margin, 0, edgeMargin, 0);
                subsetView.setLayoutParams(layoutParams);
            }
        }
        if (scrollStateListener == null) {
            return;
        }
        // NONE is checked first, so content that fits is never reported as LEFT even though its
        // scroll position is 0.
        if (maxScrollWidth <= 0) {
            scrollStateListener.onScrollState(ScrollType.NONE);
        } else if (getScrollX() == 0) {
            scrollStateListener.onScrollState(ScrollType.LEFT);
        } else if (getScrollX() == maxScrollWidth) {
            scrollStateListener.onScrollState(ScrollType.RIGHT);
        } else {
            scrollStateListener.onScrollState(ScrollType.MIDDLE);
        }
    }

    public void setOnScrollStateChangedListener(ScrollStateListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }

    public void setVisibeViewCount(int visibeViewCount) {
        // A count of 1 would make the gap formula divide by zero, and 0 or less would give no
        // meaningful layout, so these are ignored.
        if (visibeViewCount <= 1) {
            return;
        }
        visibleViewCount = visibeViewCount;
    }
}
