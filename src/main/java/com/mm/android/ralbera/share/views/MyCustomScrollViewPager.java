/*
 * A ViewPager with swiping off by default. While canScroll is false, it neither intercepts nor
 * handles touches, so pages change only through code. setCurrentItem(int) always jumps without the
 * scroll animation.
 */
package com.mm.android.ralbera.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyCustomScrollViewPager extends ViewPager {
    public MyCustomScrollViewPager(Context context) {
        super(context);
    }

    public MyCustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts false, so swiping is blocked until setCanScroll(true).
     */
    boolean canScroll = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture with the child views. In onTouchEvent, false means
        // the pager does not consume the touch.
        if (!canScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        // Routes the one-argument call to the two-argument form with smoothScroll false, so the
        // page changes with no animation.
        super.setCurrentItem(item, false);
    }
}
