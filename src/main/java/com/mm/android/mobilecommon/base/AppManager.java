package com.mm.android.mobilecommon.base;

import android.app.Activity;

import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities (the base activities add themselves in onCreate and remove
 * themselves in onDestroy).
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized int getActivityCount() {
        return activities.size();
    }

    /**
     * Called by a page created without the storage permission; the page carries on without it.
     */
    public synchronized void onStoragePermissionMissing() {
        LogUtils.debug("AppManager", "storage permission missing, open activities: " + activities.size());
    }
}
