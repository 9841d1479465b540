/*
 * Handles storage (SD card) pushes. parseMessage maps the message type to a card status and a
 * StorageEvent key, writes the status to the device cache, posts a StorageEvent and a MessageEvent
 * carrying the raw JSON, and returns the alarm info only when the payload has both messageID and
 * alert. For those payloads, buildNotificationBundle builds the notification, falling back to a
 * per-type template with the device name when the alert has no body. The processor is a lazily
 * created singleton.
 */
package com.mm.android.ralbera.message.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.devicemodule.storage.StorageEvent;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.api.config.ServiceProviders;

/**
 * SDCard处理
 */
class SdCardMessageProcessor extends BaseMessageProcessor {

    private static SdCardMessageProcessor instance;

    public static synchronized SdCardMessageProcessor getInstance() {
        if (null == instance) {
            instance = new SdCardMessageProcessor();
        }
        return instance;
    }

    @Override
    protected Bundle buildNotificationBundle(Context context, String msgType, UniMessageInfo messageInfo) {
        // The cast holds because this class's parseMessage only returns UniAlarmMessageInfo.
        UniAlarmMessageInfo alarmMessage = (UniAlarmMessageInfo) messageInfo;
        String message = messageInfo.getAlertBody();
        // The fallback text picks a template by case-insensitive type and formats it with the name
        // taken from the payload's dname. Any unmatched type uses the common template.
        if (TextUtils.isEmpty(message)) {
            if (UniAlarmMessageType.storageEmpty.name().equalsIgnoreCase(alarmMessage.getAlarmMessageType())) {
                message = context.getString(R.string.mobile_common_storage_empty_alarm_title_templet, alarmMessage.getName());
            } else if (UniAlarmMessageType.storageAbnormal.name().equalsIgnoreCase(alarmMessage.getAlarmMessageType())) {
                message = context.getString(R.string.mobile_common_storage_abnormal_alarm_title_templet, alarmMessage.getName());
            } else if (UniAlarmMessageType.storageRecoverOk.name().equalsIgnoreCase(alarmMessage.getAlarmMessageType())) {
                message = context.getString(R.string.mobile_common_storage_recover_ok_alarm_title_templet, alarmMessage.getName());
            } else if (UniAlarmMessageType.storageRecoverFail.name().equalsIgnoreCase(alarmMessage.getAlarmMessageType())) {
                message = context.getString(R.string.mobile_common_storage_recover_fail_alarm_title_templet, alarmMessage.getName());
            } else {
                message = context.getString(R.string.mobile_common_storage_common_alarm_title_templet, alarmMessage.getName());
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", alarmMessage);
        bundle.putString("devSN", alarmMessage.getDeviceId());
        bundle.putBoolean("isPush", true);
        bundle.putString("notificationTitle", "Demo Camera");
        bundle.putString("notificationText", message);
        bundle.putString("launchImage", alarmMessage.getThumbUrl());
        return bundle;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String msg) {
        try {
            JSONObject msgData = new JSONObject(msg);
            String msgType = msgData.optString(MSG_TYPE);
            String sdcardStatus = "";
            String remindMsgKey = "";
            // Type mapping: recover fail and abnormal give abnormal, empty gives empty, recover ok
            // and normal give normal, and recoverStart gives recovering. Any other type leaves
            // sdcardStatus empty, so the message is dropped once the info is built.
            if (UniAlarmMessageType.storageRecoverOk.name().equalsIgnoreCase(msgType)
                    || UniAlarmMessageType.storageRecoverFail.name().equalsIgnoreCase(msgType)) {
                // Only the two recover results require a non-empty did at this point; the other
                // types meet the device check at the cache lookup below.
                String deviceId = msgData.optString(DEVICE_ID);
                if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(msgType)) {
                    return null;
                }
                if (UniAlarmMessageType.storageRecoverFail.name().equalsIgnoreCase(msgType)) {
                    sdcardStatus = DHDevice.SdcardStatus.abnormal.name();
                    remindMsgKey = StorageEvent.EVENT_RECOVER_FAILED;
                } else {
                    sdcardStatus = DHDevice.SdcardStatus.normal.name();
                    remindMsgKey = StorageEvent.EVENT_RECOVER_SUCCESS;
                }
            } else if (UniAlarmMessageType.storageAbnormal.name().equalsIgnoreCase(msgType)) {
                sdcardStatus = DHDevice.SdcardStatus.abnormal.name();
                remindMsgKey = StorageEvent.EVENT_RECOVER_ABNORMAL;
            } else if (UniAlarmMessageType.storageEmpty.name().equalsIgnoreCase(msgType)) {
                sdcardStatus = DHDevice.SdcardStatus.empty.name();
                remindMsgKey = StorageEvent.EVENT_RECOVER_EMPTY;
            } else if (UniAlarmMessageType.storageNormal.name().equalsIgnoreCase(msgType)) {
                sdcardStatus = DHDevice.SdcardStatus.normal.name();
                remindMsgKey = StorageEvent.EVENT_STORAGE_NORMAL;
            } else if (UniAlarmMessageType.recoverStart.name().equalsIgnoreCase(msgType)) {
                sdcardStatus = DHDevice.SdcardStatus.recovering.name();
                remindMsgKey = StorageEvent.EVENT_RECOVER_FORMATING;
            }
            UniAlarmMessageInfo alarmMessageInfo = new UniAlarmMessageInfo();
            if (msgData.has("time")) {
                // time is epoch seconds, formatted as a UTC string and parsed back through
                // DateUtils; 60 gives 1970-01-01 00:01:00.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
                String timeStr = fmt.format(new Date(Long.parseLong(msgData.getString("time")) * 1000));
                alarmMessageInfo.setTime(DateUtils.parseDate(timeStr, "yyyy-MM-dd HH:mm:ss").getTime());
            }

            alarmMessageInfo.setAlarmMessageType(msgType);
            if (msgData.has(DEVICE_ID)) {
                alarmMessageInfo.setDeviceId(msgData.getString(DEVICE_ID));
            }
            if (msgData.has("id")) {
                alarmMessageInfo.setToken(msgData.getString("id"));
            }
            // An empty messageID is skipped rather than parsed, since parsing it would throw. The
            // info then has no id but can still be returned below, because the return check only
            // tests that the key exists.
            if (msgData.has("messageID") && !TextUtils.isEmpty(msgData.getString("messageID"))) {
                alarmMessageInfo.setId(Long.parseLong(msgData.getString("messageID")));
            }
            if (msgData.has("dname")) {
                // Only dname sets the name, so without dname the name is never set here and the
                // fallback notification text formats the name the info was left with.
                alarmMessageInfo.setName(msgData.optString("dname", ""));
            }
            if (msgData.has(CHILD_ID)) {
                alarmMessageInfo.setChildId(msgData.getString(CHILD_ID));
            }
            if (msgData.has("alert")) {
                alarmMessageInfo.setHasAlert(msgData.has("alert"));
                JSONObject alert = msgData.getJSONObject("alert");
                if (alert.has("launch-image")) {
                    alarmMessageInfo.setAlertLaunchImage(alert.getString("launch-image"));
                }
                if (alert.has("body")) {
                    alarmMessageInfo.setAlertBody(alert.getString("body"));
                }
            }
            // The cache write and both events need a cached device and a recognised type;
            // otherwise nothing is updated or posted.
            DHDevice d = ServiceProviders.getDeviceCacheManager().getDevice(alarmMessageInfo.getDeviceId());
            if (d == null || TextUtils.isEmpty(sdcardStatus)) {
                return null;
            }
            ServiceProviders.getDeviceCacheManager().updateSdcardStatus(alarmMessageInfo.getDeviceId(), sdcardStatus);
            // Two events follow: a StorageEvent keyed by the status key with device_id in its
            // Bundle, then a MessageEvent carrying the whole payload text. Both are posted for
            // every recognised type, whether or not a notification follows.
            StorageEvent event = new StorageEvent(remindMsgKey);
            Bundle bundle = new Bundle();
            bundle.putString("device_id", alarmMessageInfo.getDeviceId());
            event.setData(bundle);
            EventBus.getDefault().post(event);
            //录像异常通知
            EventBus.getDefault().post(new com.mm.android.mobilecommon.eventbus.event.message.MessageEvent(
                    "EVENT_MESSAGE_NEW_SD_CARD_MESSAGE", msgData.toString()));
            alarmMessageInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
            // Only payloads with both messageID and alert become a notification. For example, a
            // storageNormal push without alert updates the cache and posts both events but returns
            // null.
            if (msgData.has("messageID") && msgData.has("alert")) {
                return alarmMessageInfo;
            }
        } catch (Exception e) {
            // Any exception, such as bad JSON or a non-numeric time or messageID, drops the
            // message with no notification; steps completed before the throw are not undone.
            e.printStackTrace();
            return null;
        }
        return null;
    }

    @Override
    protected UniMessageInfo parseMap(Context context, Map<String, String> msgMap) {
        return null;
    }

}
