/*
 * Stand-in for the swipe-back library's entry point (com.mm.android.swipe), which is not served:
 * wraps an activity's content in a SmartSwipeWrapper, once per activity.
 */
package com.mm.android.swipe;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class SwipeBackHelper {

    private SwipeBackHelper() {
    }

    public static SmartSwipeWrapper wrap(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View content = decorView.getChildAt(0);
        if (content instanceof SmartSwipeWrapper) {
            return (SmartSwipeWrapper) content;
        }
        SmartSwipeWrapper wrapper = new SmartSwipeWrapper(activity);
        if (content != null) {
            decorView.removeView(content);
            wrapper.setContentView(content);
        }
        decorView.addView(wrapper, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return wrapper;
    }
}
