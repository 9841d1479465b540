/*
 * Handles notification clicks. For a video door call action, it reads the door message from the
 * intent and measures how many seconds have passed since the message arrived. It then opens
 * PushDispatcherActivity in a new task, passing either just the message (when too late to answer)
 * or the device id, channel, ring sound and a talk flag. Any other action brings the most recent
 * non-trampoline task back to the front.
 */
package com.mm.android.adddevices.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.adddevices.activity.PushDispatcherActivity;
import com.mm.android.mobilecommon.entity.message.CallMessage;
import com.mm.android.mobilecommon.entity.message.VideoDoorMsgInfo;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.SystemHelper;

public class NotificationClickReceiver extends BroadcastReceiver {
    public static final int MAX_ARRIVE_DELAY_SECONDS = 30;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("video_door_call_event".equals(action)) {
            // The stored door message is cleared before the extra is read, so it stays cleared
            // even when the extra is missing and the method returns early.
            CallMessage.INSTANCE.setVideoDoorMsgInfo(null);
            VideoDoorMsgInfo videoDoorMsg = (VideoDoorMsgInfo) intent
                    .getSerializableExtra("videoDoorMsg");
            if (videoDoorMsg == null) {
                return;
            }

            long msgArriveTime = videoDoorMsg.getMsgArriveTime();
            // The cast applies to the millisecond difference, and integer division then truncates:
            // 30,999 ms gives 30, which still counts as within the limit.
            int secondDiff = (int) (System.currentTimeMillis() - msgArriveTime) / 1000;
            String currentTime = DateUtils.format("%04d%02d%02d%02d%02d%02d");
            LogUtils.debug("32752", "currentTime-> " + currentTime
                    + "   currentTime - msgArriveTime-> " + secondDiff + "s");
            Bundle info = new Bundle();
            Intent PushintentTemp = new Intent();
            info.putBoolean("isPush", true);

            // Only a delay of 31 seconds or more skips the talk path and sends the message alone.
            if (secondDiff > MAX_ARRIVE_DELAY_SECONDS) {
                // 如果大于30s不进行语音对讲
                info.putSerializable("message", videoDoorMsg);
            } else {
                PushintentTemp.putExtra("devSN", videoDoorMsg.getDeviceId());
                info.putSerializable("channelID", videoDoorMsg.getChildId());
                info.putString("NOTIFICATION_RING_NAME", videoDoorMsg.getSound());
                PushintentTemp.putExtra("talkCallId", true);
            }
            PushintentTemp.putExtras(info);
            PushintentTemp.setClass(context, PushDispatcherActivity.class);
            // NEW_TASK is needed because the activity is started from a receiver context, not from
            // an activity.
            PushintentTemp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(PushintentTemp);
        } else {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            int lastTaskId = SystemHelper.INSTANCE
                    .getRecentTaskIdExcludingTrampoline(context);
            // A value of -1 means no suitable task was found, so nothing is moved.
            if (lastTaskId != -1) {
                am.moveTaskToFront(lastTaskId, ActivityManager.MOVE_TASK_WITH_HOME);
            }
        }

    }
}
