package com.mm.android.mobilecommon.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * App-wide helpers that need the application: set up once by {@link #init(Application)}, which
 * also sets up the utility library that tracks the activities.
 */
public final class Utils {
    private static Application application;

    private Utils() {
    }

    public static void init(Application app) {
        application = app;
        com.blankj.utilcode.util.Utils.init(app);
    }

    /** Whether {@link #init(Application)} has run. */
    public static boolean isEnabled() {
        return application != null;
    }

    /** The activity on top, or the application when no activity is running; null before init. */
    public static Context getTopActivityContext() {
        if (application == null) {
            return null;
        }
        Activity top = ActivityUtils.getTopActivity();
        return top != null ? top : application;
    }
}
