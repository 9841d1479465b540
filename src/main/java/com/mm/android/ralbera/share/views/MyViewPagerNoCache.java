/*
 * A ViewPagerNoCache that asks a listener on each touch whether to stand aside. When the listener
 * returns true, the pager neither intercepts nor handles the event. With no listener, or when it
 * returns false, the base class behaves as usual.
 */
package com.mm.android.ralbera.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mm.android.messagemodule.ui.widget.ViewPagerNoCache;

public class MyViewPagerNoCache extends ViewPagerNoCache {
    private InterceptListener listener;

    public MyViewPagerNoCache(Context context) {
        super(context);
    }

    public MyViewPagerNoCache(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener is asked again on every event, so its answer can change partway through a
        // gesture.
        if (listener != null && listener.shouldIntercept()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (listener != null && listener.shouldIntercept()) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Passing null restores the base class's touch handling.
     */
    public void setListener(InterceptListener listener) {
        this.listener = listener;
    }

    public interface InterceptListener {
        boolean shouldIntercept();
    }
}
