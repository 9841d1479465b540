/*
 * A RelativeLayout that calls a listener each time onInterceptTouchEvent runs, before the children
 * get the event, and leaves the interception decision to RelativeLayout. The callback receives no
 * event, so it can only react to touch activity inside the layout.
 */
package com.mm.android.ralbera.share.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CustomTouchRelativeLayout extends RelativeLayout{
    /**
     * Public and also set through setOnMyTouchLister; null means no notification.
     */
    public TouchListener touchListener;

    public CustomTouchRelativeLayout(Context context) {
        super(context);
    }

    public CustomTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CustomTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not reached when a child has requested disallowed interception, or after a down with no
        // touch target, so the listener can miss later moves in a gesture.
        if(touchListener!=null){
            touchListener.onIntercept();
        }
        return super.onInterceptTouchEvent(ev);
    }
    public void setOnMyTouchLister(TouchListener onMyTouchLister){
        touchListener=onMyTouchLister;
    }
    public interface TouchListener{
         void onIntercept();
    }
}
