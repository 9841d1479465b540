/*
 * Tracks whether any of the app's activities is started by counting starts and stops in a
 * lifecycle callback registered on the Application, and records whether a screen-off broadcast
 * arrived while the app's task was on top. registerMonitor must run first: it registers the
 * receiver and the callbacks, initializes Utils and registers the trampoline activity names, while
 * unregisterMonitor removes both registrations. When the count rises from zero, the callback
 * cancels notification 1002 unless the screen went off in the foreground. Each counted start
 * launches PushDispatcherActivity when CallMessage holds an intent. The static started flag feeds
 * isUtilsEnabled, and the public activities list holds the activities created and not yet
 * destroyed since registration.
 */
package com.mm.android.ralbera.share;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.AlarmNotificationTrampoline;
import com.mm.android.ralbera.CallMessage;
import com.mm.android.ralbera.PushMsgActionDialogAct;
import com.mm.android.ralbera.SnoozeActionTrampoline;
import com.mm.android.ralbera.VideoCallNotificationTrampoline;
import com.mm.android.ralbera.message.PushDispatcherActivity;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.SystemHelper;
import com.mm.android.mobilecommon.utils.Utils;
import com.mm.android.playmodule.SinglePlayActivity;
import com.mm.android.playmodule.liveplaybackmix.model.ValueHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ForegroundMonitor {
    private static final String LOG_TAG = "SampleApp.ForeGroundMonitor";

    static boolean started = false;//标志应用是否在前台显示
    /**
     * Set by the screen-off receiver. When true, the next start from zero skips the notification
     * cancel and the push dispatch and clears the flag, so turning the screen back on over the app
     * is not treated as a fresh return.
     */
    private static boolean screenOffInForeground = false;
    private static Application.ActivityLifecycleCallbacks activityCallbacks;
    /**
     * Added to in onActivityCreated and removed from in onActivityDestroyed, so it holds strong
     * references to live activities; it is a plain ArrayList changed from lifecycle callbacks on
     * the main thread.
     */
    public static final ArrayList<Activity> activities = new ArrayList<>();
    private static BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the top task at the moment of the broadcast and overwrites the flag each
            // time, so only the latest screen-off counts.
            if(!isAppInForeground(context)) {
                LogUtils.debug(LOG_TAG, "receive a screen off broadcast in background");
                screenOffInForeground = false;
            } else {
                screenOffInForeground = true;
                LogUtils.debug(LOG_TAG, "receive a screen off broadcast in forwground");
            }
        }
    };

    /**
     * The null check keeps a single callbacks instance, but the receiver and callbacks
     * registrations run on every call.
     */
    public static void registerMonitor(Application application) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        application.registerReceiver(screenOffReceiver, filter);

        if (null == activityCallbacks) {
            activityCallbacks = new Application.ActivityLifecycleCallbacks() {

                // Started minus stopped activities, excluding PushMsgActionDialogAct; opening A
                // then B gives 2, and stopping A once B covers it leaves 1, so the app stays
                // marked started.
                int aliveCount = 0;
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    LogUtils.debug("testHomePageAlarmCoverTag", "onActivityCreated " + activity.getClass().getSimpleName());
                    activities.add(activity);

                    LogUtils.debug("call","call ended !!!");
                    // Posts the class name of a newly created SinglePlayActivity on the default
                    // EventBus for its subscribers.
                    if (activity instanceof com.mm.android.playmodule.SinglePlayActivity) {
                        EventBus.getDefault().post(new ValueHolder(activity.getClass().getName()));
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    LogUtils.debug("testHomePageAlarmCoverTag", "onActivityStarted " + activity.getClass().getSimpleName());

                    // PushMsgActionDialogAct is skipped on both start and stop, so showing it
                    // neither marks the app started nor runs the dispatcher; both skips must stay
                    // paired to keep the count balanced.
                    if (activity instanceof PushMsgActionDialogAct) {
                        return;
                    }
                    aliveCount++;
                    if(!started) {
                        started = true;
                        // A screen-off seen in the foreground means this start is the screen
                        // coming back on: the flag is cleared and the method returns before the
                        // cancel and before the dispatcher launch.
                        if (screenOffInForeground) {
                            screenOffInForeground = false;
                            return;
                        }
                        NotificationManager m = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                        m.cancel(1002);
                    }
                    // Runs on every counted start, not only the first, so a held call intent is
                    // delivered whenever any counted activity starts.
                    launchPushDispatcher(activity);
                    LogUtils.debug(LOG_TAG, "Activity onStart aliveCount=" + aliveCount + "\n\r" +
                        "Activity=" + activity.getLocalClassName());
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    LogUtils.debug("testHomePageAlarmCoverTag", "onActivityResumed " + activity.getClass().getSimpleName());

                }

                @Override
                public void onActivityPaused(Activity activity) {
                    LogUtils.debug("testHomePageAlarmCoverTag", "onActivityPaused " + activity.getClass().getSimpleName());

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    LogUtils.debug("testHomePageAlarmCoverTag", "onActivityStopped " + activity.getClass().getSimpleName());

                    if (activity instanceof PushMsgActionDialogAct) {
                        return;
                    }
                    aliveCount--;
                    // Only an exact return to zero clears started, which makes the next counted
                    // start count as coming back to the foreground.
                    if(aliveCount == 0) {
                        started = false;
                    }
                    LogUtils.debug(LOG_TAG, "Activity onStop aliveCount=" + aliveCount + "\n\r" +
                        "Activity=" + activity.getLocalClassName());
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    LogUtils.debug("testHomePageAlarmCoverTag", "onActivityDestroyed " + activity.getClass().getSimpleName());

                    activities.remove(activity);
                }
            };
        }
        application.registerActivityLifecycleCallbacks(activityCallbacks);

        Utils.init(application);
        SystemHelper.INSTANCE.registerTrampolineAct(
                AlarmNotificationTrampoline.class.getName(),
                SnoozeActionTrampoline.class.getName(),
                VideoCallNotificationTrampoline.class.getName()
        );
    }

    /**
     * Leaves started, the count and the activities list unchanged; unregisterReceiver throws
     * IllegalArgumentException if the receiver is not registered.
     */
    public static void unregisterMonitor(Application application) {
        if(null != activityCallbacks) {
            application.unregisterActivityLifecycleCallbacks(activityCallbacks);
        }
        if(null != screenOffReceiver) {
            application.unregisterReceiver(screenOffReceiver);
        }
    }

    @Nullable
    public static Activity getCurrentActivity() {

        // Relies on Utils' own top-activity tracking rather than the activities list, and returns
        // null when that context is not an Activity.
        Context topActivityContext = Utils.getTopActivityContext();
        if (topActivityContext instanceof Activity) {
            return ((Activity) topActivityContext);
        }
        else {
            return null;
        }
    }

    /**
     * Asks getRunningTasks for one task and compares its top activity's package with this app's; a
     * null or empty list gives false.
     */
    private static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
        if(taskInfos != null && taskInfos.size() > 0) {
            if(context.getPackageName().equals(taskInfos.get(0).topActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** Whether a page of the app is shown (the monitor set up and a page started), so alerts show in the app. */
    public static boolean isUtilsEnabled() {
        return Utils.isEnabled() && started;
    }

    /**
     * Reuses CallMessage's intent with only its target class replaced by PushDispatcherActivity,
     * so its action and extras carry over; nothing starts when it is null.
     */
    private static void launchPushDispatcher(Activity activity) {
        Intent launchIntent = CallMessage.INSTANCE.getIntent();
        if(null != launchIntent) {
            launchIntent.setClass(activity, PushDispatcherActivity.class);
            activity.startActivity(launchIntent);
        }
    }
}
