/*
 * Handles a tap on a push notification. It finds the app's task among recent tasks by matching the
 * package of each task's base intent. During a logout, a push intent is re-broadcast under
 * PUSH_MSG_CLICK_ACTION with all its extras. If a task was found it is moved to the front and,
 * unless a logout is under way, the extras are posted on EventBus as a FingerprintEvent. If no
 * task was found, the same intent starts PushDispatcherActivity in a new task.
 */
package com.mm.android.ralbera.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mm.android.ralbera.message.PushDispatcherActivity;
import com.mm.android.mobilecommon.CommonModuleBridge;
import com.mm.android.mobilecommon.eventbus.event.auth.FingerprintEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PushMsgClickReceiver extends BroadcastReceiver {

    public static final String PUSH_MSG_CLICK_ACTION = "com.mm.android.ralbera.PushMsgClickReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        int taskId = -1;
        ActivityManager influnceActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android 5.0 getRecentTasks returns only the caller's own tasks, so the package
        // match mostly confirms the entry.
        List<ActivityManager.RecentTaskInfo> mRecentTaskInfos = influnceActivityManager.getRecentTasks(Integer.MAX_VALUE,
                ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        if (null != mRecentTaskInfos) {
            for (ActivityManager.RecentTaskInfo recentTaskInfo : mRecentTaskInfos) {
                // A task whose base intent has no component throws here and is skipped; the first
                // matching task wins.
                try {
                    if (context.getApplicationContext().getPackageName().equals(recentTaskInfo.baseIntent.getComponent().getPackageName())) {
                        taskId = recentTaskInfo.id;
                        break;
                    }
                } catch (Exception e) {
                    continue;
                }
            }
        }

        boolean isPushMsg = intent.getBooleanExtra("isPush", false);
        CommonModuleBridge commonModuleBridge = CommonModuleBridge.INSTANCE;
        // The re-broadcast does not end handling, and the task is still brought forward or the
        // activity started below.
        if (commonModuleBridge.isGoingLogout() && isPushMsg) {
            Intent msgIntent = new Intent();
            msgIntent.putExtras(intent);
            msgIntent.setAction(PUSH_MSG_CLICK_ACTION);
            context.sendBroadcast(msgIntent);
        }

        if (taskId != -1) {
            influnceActivityManager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME);
            if (!commonModuleBridge.isGoingLogout()) {
                // The flag is added before getExtras is read, so the posted event carries it.
                intent.putExtra("isPushStart", true);
                EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.NOTIFICATION_CLICK_INTENT, intent.getExtras()));
            }
        } else {
            // The incoming intent is reused with all its extras; NEW_TASK is required because a
            // receiver context has no task of its own.
            intent.putExtra("isPushStart", true);
            intent.setClass(context, PushDispatcherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
