package com.mm.android.playmodule.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler tied weakly to an activity: messages reach onHandleMessage only while the
 * activity is alive (not collected, finishing or destroyed), so queued messages never keep it or
 * touch its views after it is gone.
 */
public abstract class ActivityHandler extends Handler {
    private final WeakReference<Activity> activityRef;

    public ActivityHandler(Activity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        onHandleMessage(msg);
    }

    public abstract void onHandleMessage(Message msg);
}
