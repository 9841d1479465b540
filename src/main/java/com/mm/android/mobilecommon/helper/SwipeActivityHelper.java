package com.mm.android.mobilecommon.helper;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.List;

/**
 * Finds the activity that a swipe-back reveals.
 */
public final class SwipeActivityHelper {

    private SwipeActivityHelper() {
    }

    /**
     * The live activity just below the given one in the app's activity stack, or null when there
     * is none (or the given activity is not in the stack).
     */
    public static Activity getActivity(Activity current) {
        // The list holds the app's activities with the top one first.
        List<Activity> activities = ActivityUtils.getActivityList();
        int index = activities.indexOf(current);
        if (index < 0) {
            return null;
        }
        for (int i = index + 1; i < activities.size(); i++) {
            Activity below = activities.get(i);
            if (ActivityUtils.isActivityAlive(below)) {
                return below;
            }
        }
        return null;
    }
}
