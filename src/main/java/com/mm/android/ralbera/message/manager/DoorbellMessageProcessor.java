/*
 * Turns doorbell pushes into a VideoDoorMsgInfo and hands it to
 * CommonHelper.handleVideoDoorMessage, which takes over from there. parseMessage always returns
 * null, so the base class never builds a notification for these messages. Each optional JSON field
 * is copied only when present, the two call types are folded into one, and the display name comes
 * from the cached device. A lazily created singleton serves every call.
 */
package com.mm.android.ralbera.message.manager;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoDoorMsgInfo;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.config.ServiceProviders;

class DoorbellMessageProcessor extends BaseMessageProcessor {

    private static DoorbellMessageProcessor instance;

    public static synchronized DoorbellMessageProcessor getInstance() {
        if (null == instance) {
            instance = new DoorbellMessageProcessor();
        }
        return instance;
    }


    @Override
    protected Bundle buildNotificationBundle(Context context, String msgType, UniMessageInfo messageInfo) {
        //门铃消息，不需要展示通知栏
        return null;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String msg) {
        try {
            LogUtils.debug("32752", msg);
            JSONObject params = new JSONObject(msg);
            VideoDoorMsgInfo videoDoorMsgInfo = new VideoDoorMsgInfo();
            if (params.has("alarmtype")) {
                videoDoorMsgInfo.setAlarmType(params.getString("alarmtype"));
            }
            if (params.has(MSG_TYPE)) {
                String msgType = params.getString(MSG_TYPE);
                // callBellEvent and callNoAnswered, matched ignoring case, are both stored as
                // DoorbellCall; every other type is kept as sent.
                if (UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(msgType) ||
                        UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(msgType)) {
                    msgType = "DoorbellCall";
                }
                videoDoorMsgInfo.setAlarmMessageType(msgType);
            }
            if (params.has("uname")) {
                videoDoorMsgInfo.setUname(params.getString("uname"));
            }
            // The sound is read here because the base class's copy step never runs for this
            // processor, whose parseMessage returns null.
            if (params.has("sound")) {
                videoDoorMsgInfo.setSound(params.getString("sound"));
            }
            if (params.has("messageID")) {
                videoDoorMsgInfo.setId(Long.valueOf(params.getString("messageID")));
            }
            if (params.has("remark")) {
                videoDoorMsgInfo.setRemark(params.getString("remark"));
            }
            if (params.has("time")) {
                // time is epoch seconds, turned into a UTC date string and parsed back through
                // DateUtils; for example 60 gives 1970-01-01 00:01:00.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
                String timeStr = fmt.format(new Date(Long.valueOf(params.getString("time")) * 1000));
                videoDoorMsgInfo.setTime(DateUtils.parseDate(timeStr, "yyyy-MM-dd HH:mm:ss").getTime());
            }
            // The payload's id key is kept as the token, separate from messageID, which becomes
            // the numeric id.
            if (params.has("id")) {
                videoDoorMsgInfo.setToken(params.getString("id"));
            }
            if (params.has(DEVICE_ID)) {
                videoDoorMsgInfo.setDeviceId(params.getString(DEVICE_ID));
            }
            if (params.has(CHILD_ID)) {
                videoDoorMsgInfo.setChildId(params.getString(CHILD_ID));
            }
            if (params.has("launchImage")) {
                videoDoorMsgInfo.setThumbUrl(params.getString("launchImage"));
            }
            if (params.has("alert")) {
                videoDoorMsgInfo.setHasAlert(params.has("alert"));
                JSONObject alert = params.getJSONObject("alert");
                if (alert.has("body")) {
                    videoDoorMsgInfo.setAlertBody(alert.getString("body"));
                }
            }
            // A device missing from the cache leaves the name unset, but the message is still
            // passed on.
            DHDevice d = ServiceProviders.getDeviceCacheManager().getDevice(videoDoorMsgInfo.getDeviceId());
            if (d != null) {
                videoDoorMsgInfo.setName(d.getName());
            }
            videoDoorMsgInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
            LogUtils.debug("32752", "msgArriveTime-> " + DateUtils.formatCurrentTime("%04d%02d%02d%02d%02d%02d"));
            // The arrival time is the phone's clock at parse time, not the time sent in the
            // payload.
            videoDoorMsgInfo.setMsgArriveTime(System.currentTimeMillis());
            CommonHelper.handleVideoDoorMessage(context, videoDoorMsgInfo);
        } catch (JSONException ignored) {

        }
        // Reached both after a successful hand-off and after a JSONException; in the second case
        // the message is dropped silently.
        return null;
    }

    @Override
    protected UniMessageInfo parseMap(Context context, Map<String, String> msgMap) {
        return null;
    }
}
