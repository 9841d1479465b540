/*
 * Turns general alarm pushes (motion detection and similar events) into notifications. The base
 * class's handleMessage calls parseMessage, which builds a UniAlarmMessageInfo from the JSON
 * payload, checks it against the cached AP, posts a MessageEvent and returns the info.
 * buildNotificationBundle then packs that info for the notification. A single shared instance is
 * created lazily, and trim caps the stored alarm messages by wiping the whole store once it grows
 * past 1000 entries.
 */
package com.mm.android.ralbera.message.manager;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.logic.db.AlarmMessageManager;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import alarm.message.util.AlarmMessageHelper2;
import app.api.config.ServiceProviders;

/**
 * 通用报警（运动检测，动态检测等各种报警事件）处理
 */
class AlarmMessageProcessor extends BaseMessageProcessor {

    private static AlarmMessageProcessor instance;

    /**
     * Lazily created singleton; the method is synchronized, so concurrent first calls still
     * produce one instance.
     */
    public static synchronized AlarmMessageProcessor getInstance() {
        if (null == instance) {
            instance = new AlarmMessageProcessor();
        }
        return instance;
    }

    @Override
    public void trim() {
        // Everything is cleared rather than only the oldest entries: at 1001 stored messages the
        // store is emptied, while at exactly 1000 it is left alone.
        if (AlarmMessageManager.getInstance().count() > 1000) {
            AlarmMessageManager.getInstance().clearAll();
        }
    }

    @Override
    protected Bundle buildNotificationBundle(Context context, String msgType, UniMessageInfo messageInfo) {
        // The cast holds because this processor's parseMessage only returns a UniAlarmMessageInfo.
        // The notification text is the alert body, which stays null when the payload had no alert
        // object with a body.
        UniAlarmMessageInfo alarmMessageInfo = (UniAlarmMessageInfo) messageInfo;
        String message = alarmMessageInfo.getAlertBody();
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", alarmMessageInfo);
        bundle.putString("devSN", alarmMessageInfo.getDeviceId());
        bundle.putBoolean("isPush", true);
        bundle.putBoolean("isAp", true);
        bundle.putString("notificationTitle", "Demo Camera");
        bundle.putString("notificationText", message);
        return bundle;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String msg) {
        UniAlarmMessageInfo alarmMessageInfo = null;
        try {
            JSONObject object = new JSONObject(msg);
            // A payload without messageID is treated as not being an alarm message, so it yields
            // no event and no notification.
            if (!object.has("messageID")) {
                return null;
            }
            alarmMessageInfo = new UniAlarmMessageInfo();
            if (object.has("time")) {
                // time is epoch seconds. It is formatted as a UTC date string and then parsed back
                // through DateUtils; for example "60" becomes 60000 ms and the string 1970-01-01
                // 00:01:00.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
                String timeStr = fmt.format(new Date(Long.valueOf(object.getString("time")) * 1000));
                alarmMessageInfo.setTime(DateUtils.parseDate(timeStr, "yyyy-MM-dd HH:mm:ss").getTime());
            }
            if (object.has(DEVICE_ID)) {
                alarmMessageInfo.setDeviceId(object.getString(DEVICE_ID));
            }
            if (object.has(CHILD_ID)) {
                alarmMessageInfo.setChildId(object.getString(CHILD_ID));
            }
            if (object.has("messageID")) {
                alarmMessageInfo.setId(Long.valueOf(object.getString("messageID")));
            }
            if (object.has("apType")) {
                alarmMessageInfo.setChildType(object.getString("apType"));
            }
            if (object.has("linkage")) {
                alarmMessageInfo.setHasLinkage(Boolean.valueOf(object.getString("linkage")));
            }
            if (object.has("msgType")) {
                alarmMessageInfo.setAlarmMessageType(object.getString("msgType"));
            }
            if (object.has("alert")) {
                alarmMessageInfo.setHasAlert(object.has("alert"));
                JSONObject alert = object.getJSONObject("alert");
                if (alert.has("launch-image")) {
                    alarmMessageInfo.setAlertLaunchImage(alert.getString("launch-image"));
                }
                if (alert.has("body")) {
                    alarmMessageInfo.setAlertBody(alert.getString("body"));
                }
            }
            // The AP must be in the device cache, must have a parent device and must have the
            // alarm-message function enabled. Otherwise the message is dropped with no event and
            // no notification.
            DHAp dhAp = ServiceProviders.getDeviceCacheManager().getAp(alarmMessageInfo.getDeviceId(), alarmMessageInfo.getChildId());
            DHDevice dhDevice = null == dhAp ? null : dhAp.getDhDevice();
            if (null == dhAp || null == dhDevice || !DeviceAbilityUtils.isApFunctionEnabled(dhAp, DHDevice.Function.alarmMsg.name())) {
                return null;
            }
            alarmMessageInfo.setName(dhAp.getApName());
            alarmMessageInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
            // The event is posted before the silence check, so silent messages still reach in-app
            // subscribers even though they get no notification.
            EventBus.getDefault().post(
                    new MessageEvent(AlarmMessageHelper2.getEventId(alarmMessageInfo.getAlarmMessageType()),
                            msg));
            // 专用消息，静默时，只能app转发事件，通知栏不能显示
            if (object.has("silence") && object.getBoolean("silence")) {
                alarmMessageInfo = null;
            }
            return alarmMessageInfo;
        } catch (Exception ignored) {
        }
        // Any parse failure ends here as null, such as a non-numeric time or messageID, or an
        // alert value that is not an object.
        return null;
    }

    @Override
    protected UniMessageInfo parseMap(Context context, Map<String, String> msgMap) {
        return null;
    }
}
