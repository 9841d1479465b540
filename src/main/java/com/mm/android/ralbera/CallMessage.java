/*
 * A singleton that holds at most one pending video door call message and turns it into a launch
 * intent. getIntent consumes the message by clearing the field, so a second call returns null
 * until setVideoDoorMsgInfo stores another.
 */
package com.mm.android.ralbera;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.entity.message.VideoDoorMsgInfo;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

public enum  CallMessage {
    INSTANCE;
    private VideoDoorMsgInfo videoDoorMsgInfo;

    public Intent getIntent() {
        if (null == videoDoorMsgInfo) {
            return null;
        }

        long msgArriveTime = videoDoorMsgInfo.getMsgArriveTime();
        // Age of the message in whole seconds, measured from its arrival time in milliseconds; the
        // int cast applies before the division by 1000.
        int timeDiffereence = (int) ((System.currentTimeMillis() - msgArriveTime)) / 1000;
        String currentTime = DateUtils.formatCurrentTime("%04d%02d%02d%02d%02d%02d");
        LogUtils.debug("32752", "currentTime-> " + currentTime + "   currentTime - msgArriveTime-> " + timeDiffereence + "s");

        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putBoolean("isPush", true);

        // Calls older than 30 seconds open the message instead of answering the call
        if (timeDiffereence > 30) {
            bundle.putSerializable("message", videoDoorMsgInfo);
        } else {
            // A recent call carries the device id, channel, ring sound and the talkCallId flag, so
            // the receiving screen can answer it.
            intent.putExtra("devSN", videoDoorMsgInfo.getDeviceId());
            bundle.putSerializable("channelID", videoDoorMsgInfo.getChildId());
            bundle.putString("NOTIFICATION_RING_NAME", videoDoorMsgInfo.getSound());
            intent.putExtra("talkCallId", true);
        }
        intent.putExtras(bundle);
        // NEW_TASK lets the intent start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        videoDoorMsgInfo = null;
        return intent;
    }

    public VideoDoorMsgInfo getVideoDoorMsgInfo(){
        return videoDoorMsgInfo;
    }
    public void setVideoDoorMsgInfo(VideoDoorMsgInfo info){
        videoDoorMsgInfo = info;
    }

}
