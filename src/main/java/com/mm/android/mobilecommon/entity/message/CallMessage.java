/*
 * Holds at most one pending video-door message in a single shared instance and turns it into an
 * Intent. A caller stores the message with setVideoDoorMsgInfo; getIntent then builds extras that
 * depend on the message's age and clears it, so each stored message yields one Intent.
 */
package com.mm.android.mobilecommon.entity.message;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

public enum CallMessage {
    INSTANCE;
    private VideoDoorMsgInfo videoDoorMsgInfo;

    public Intent getIntent() {
        Intent intent = null;
        if (videoDoorMsgInfo != null) {
            final long msgArriveTime = videoDoorMsgInfo.getMsgArriveTime();
            // Whole seconds since arrival; for example, an arrival 45,000 ms ago gives 45.
            final int currentTime = (int) (System.currentTimeMillis() - msgArriveTime) / 1000;
            LogUtils.debug("32752", "currentTime-> " + DateUtils.formatNow("%04d%02d%02d%02d%02d%02d") 
                    + "   currentTime - msgArriveTime-> " + currentTime + "s");
            final Bundle args = new Bundle();
            intent = new Intent();
            args.putBoolean("isPush", true);
            // Older than 30 s, the whole message is passed; otherwise the device, channel, sound
            // and talk flag are passed.
            if (currentTime > 30) {
                args.putSerializable("message", videoDoorMsgInfo);
            } else {
                intent.putExtra("devSN", videoDoorMsgInfo.getDeviceId());
                args.putSerializable("channelID", videoDoorMsgInfo.getChildId());
                args.putString("NOTIFICATION_RING_NAME", videoDoorMsgInfo.getSound());
                intent.putExtra("talkCallId", true);
            }
            intent.putExtras(args);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // After clearing, getIntent returns null until a new message is set.
            videoDoorMsgInfo = null;
        }
        return intent;
    }

    public VideoDoorMsgInfo getVideoDoorMsgInfo() {
        return videoDoorMsgInfo;
    }

    public void setVideoDoorMsgInfo(VideoDoorMsgInfo videoDoorMsgInfo) {
        this.videoDoorMsgInfo = videoDoorMsgInfo;
    }
}
