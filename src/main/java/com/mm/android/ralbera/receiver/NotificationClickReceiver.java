/*
 * Handles taps on notifications. For a video door call event it clears the stored call info and
 * opens PushDispatcherActivity in a new task. A notification older than MAX_DELAY_SECONDS passes
 * the whole message along, while a newer one passes the device id, channel and ring sound with a
 * talk-call flag. Any other action brings the app task chosen by SystemHelper to the front.
 */
package com.mm.android.ralbera.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.ralbera.CallMessage;
import com.mm.android.ralbera.message.PushDispatcherActivity;
import com.mm.android.mobilecommon.entity.message.VideoDoorMsgInfo;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.SystemHelper;

public class NotificationClickReceiver extends BroadcastReceiver {
    /**
     * Age limit in seconds; a notification exactly this old still counts as fresh.
     */
    public static final int MAX_DELAY_SECONDS = 30;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("video_door_call_event".equals(intent.getAction())) {
            // Cleared before the extra is read, so an intent with no message still drops the
            // stored call info.
            CallMessage.INSTANCE.setVideoDoorMsgInfo(null);
            VideoDoorMsgInfo msg = (VideoDoorMsgInfo) intent.getSerializableExtra("videoDoorMsg");
            if (msg == null) return;
            long msgArriveTime = msg.getMsgArriveTime();
            // The cast applies to the millisecond difference before the division, so 45,000 ms
            // gives 45 seconds, which takes the branch that passes the whole message.
            int secondsDelay = (int) (System.currentTimeMillis() - msgArriveTime) / 1000;
            LogUtils.debug("32752", "currentTime-> " + DateUtils.format("%04d%02d%02d%02d%02d%02d") + "   currentTime - msgArriveTime-> " + secondsDelay + "s");
            Bundle bundle = new Bundle();
            // Device id and talkCallId go on the intent itself and the rest into the bundle;
            // putExtras below merges both sets.
            Intent i = new Intent();
            bundle.putBoolean("isPush", true);
            if (secondsDelay > MAX_DELAY_SECONDS) {
                bundle.putSerializable("message", msg);
            } else {
                i.putExtra("devSN", msg.getDeviceId());
                bundle.putSerializable("channelID", msg.getChildId());
                bundle.putString("NOTIFICATION_RING_NAME", msg.getSound());
                i.putExtra("talkCallId", true);
            }
            i.putExtras(bundle);
            i.setClass(context, PushDispatcherActivity.class);
            // Required because the activity is started from a receiver context rather than from an
            // activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else {
            ActivityManager influnceActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // -1 means no task was found, and in that case the tap does nothing.
            int taskId = SystemHelper.INSTANCE.getRecentTaskIdExcludingTrampoline(context);
            if (taskId != -1)
                influnceActivityManager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME);
        }
    }
}
