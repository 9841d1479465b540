/*
 * Stand-in for the swipe-back library's activity consumer (com.mm.android.swipe.consumer), which is
 * not served: swiping the activity's content to the right; a listener (see PageHelperKt) closes
 * the activity when the swipe finishes.
 */
package com.mm.android.swipe.consumer;

import android.app.Activity;

import com.mm.android.swipe.SwipeBackLayout2;

import java.util.ArrayList;
import java.util.List;

public class ActivitySlidingBackConsumer extends SwipeBackLayout2 {
    private final Activity activity;

    public ActivitySlidingBackConsumer(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The other consumers on the same wrapper.
     */
    public List<SwipeBackLayout2> getChildConsumers() {
        List<SwipeBackLayout2> others = new ArrayList<>();
        if (getWrapper() != null) {
            for (SwipeBackLayout2 consumer : getWrapperConsumers()) {
                if (consumer != this) {
                    others.add(consumer);
                }
            }
        }
        return others;
    }
}
