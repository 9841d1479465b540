/*
 * Stand-in for FlutterBoost (com.idlefish:flutter_boost, not served): open() shows the named
 * Flutter page in the app's Flutter host activity (route /flutterProxy/activity/LorexFlutterActivityPath),
 * started from the activity on top, as FlutterBoost's container activity would.
 */
package com.idlefish.flutterboost;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.HashMap;

public class FlutterBoost {
    private static final String FLUTTER_HOST_PATH = "/flutterProxy/activity/LorexFlutterActivityPath";
    private static final FlutterBoost INSTANCE = new FlutterBoost();

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    /** The activity open() starts the page from; null when no activity of the app is shown. */
    public Activity currentActivity() {
        return ActivityUtils.getTopActivity();
    }

    public void open(FlutterBoostRouteOptions options) {
        Activity activity = currentActivity();
        if (activity == null || options == null || options.pageName() == null) {
            return;
        }
        HashMap<String, Object> args = options.arguments() == null ? null : new HashMap<>(options.arguments());
        ARouter.getInstance().build(FLUTTER_HOST_PATH)
                .withString("KEY_FLUTTER_ROUTE", options.pageName())
                .withSerializable("KEY_FLUTTER_ROUTE_ARGUS", args)
                .navigation(activity);
    }
}
