/*
 * Turns a JSON alarm push into a UniAlarmMessageInfo, and that info into a notification Bundle,
 * through one lazily created instance. parseMessage reads the JSON fields and builds a display
 * name, using the device cache when the message lacks a device or channel name. It then posts a
 * MessageEvent carrying the JSON text, which may have been modified, and returns the info. A
 * silent message returns null instead, and for the four home-mode types it first posts a
 * single-device refresh. buildNotificationBundle uses the alert body as the title or picks a
 * type-specific template, and the face-comparison templates read a face name through parseFaceInfo
 * from the extension info that parseMessage stored.
 */
package com.mm.android.ralbera.message.manager;

import android.content.Context;
import android.os.Bundle;

import app.api.config.ServiceProviders;
import alarm.message.util.AlarmMessageHelper2;
import android.text.TextUtils;

import com.mm.android.lorex.R;
import com.mm.android.logic.db.AlarmMessageManager2;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.message.UniAiFaceDetectMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class AlarmMessageParser extends BaseMessageProcessor {
    /**
     * Created on the first getInstance call and shared by every later caller.
     */
    private static AlarmMessageParser instance = null;

    /**
     * Synchronized so that concurrent first calls cannot each create their own instance.
     */
    public synchronized static AlarmMessageParser getInstance() {
        if (instance == null) {
            instance = new AlarmMessageParser();
        }

        return instance;
    }

    @Override
    public void trim(){
        // Pruning starts only when the count is strictly above 1000, so a store holding exactly
        // 1000 messages is left as it is.
        int msgCount = AlarmMessageManager2.getInstance().getMessageCount();
        if (msgCount > 1000){
            AlarmMessageManager2.getInstance().deleteOldestMessages();
        }
    }

    @Override
    protected Bundle buildNotificationBundle(Context context, String message, UniMessageInfo info) {
        // The cast expects the info produced by parseMessage, and any other UniMessageInfo subtype
        // throws ClassCastException here.
        UniAlarmMessageInfo alarmMsgInfo = (UniAlarmMessageInfo) info;

        String msgType = alarmMsgInfo.getAlarmMessageType();
        // displayType is used only in the fallback title. videoMotion, mobileDetect and alarmPIR
        // get the localized motion wording, and every other type keeps its raw type string.
        String displayType = msgType;
        if (UniAlarmMessageType.videoMotion.name().equalsIgnoreCase(msgType) ||
                UniAlarmMessageType.mobileDetect.name().equalsIgnoreCase(msgType) ||
                UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(msgType)) {
            displayType = context.getString(R.string.mobile_common_motion);
        }
        String title = "";

        // A non-empty alert body from the push is used as the title and skips every template.
        if (TextUtils.isEmpty(alarmMsgInfo.getAlertBody())) {
            // Both face-comparison types fill their template with the face name and the device
            // name. If parseFaceInfo returns null, the title stays the empty string.
            if (UniAlarmMessageType.aiAFaceCompa.name().equalsIgnoreCase(msgType)) {
                UniAiFaceDetectMessageInfo faceInfo = parseFaceInfo(alarmMsgInfo);
                if (faceInfo != null) {
                    title = context.getString(R.string.mobile_common_ai_face_compa_alarm_title_templet, faceInfo.getFaceName(), alarmMsgInfo.getName());
                }
            } else if (UniAlarmMessageType.aiFriendFaceCompa.name().equalsIgnoreCase(msgType)) {
                UniAiFaceDetectMessageInfo faceInfo = parseFaceInfo(alarmMsgInfo);
                if (faceInfo != null) {
                    title = context.getString(R.string.mobile_common_ai_face_compa_alarm_title_templet, faceInfo.getFaceName(), alarmMsgInfo.getName());
                }
            } else if (UniAlarmMessageType.aiSFaceCompa.name().equalsIgnoreCase(msgType)) {
                title = context.getString(R.string.mobile_common_ai_s_face_compa_alarm_title_templet, alarmMsgInfo.getName());
            } else if (UniAlarmMessageType.aiStrangerFaceCompa.name().equalsIgnoreCase(msgType)) {
                title = context.getString(R.string.mobile_common_ai_s_face_compa_alarm_title_templet, alarmMsgInfo.getName());
            } else if (UniAlarmMessageType.aiHuman.name().equalsIgnoreCase(msgType) ||
                    UniAlarmMessageType.aiPerLine.name().equalsIgnoreCase(msgType) ||
                    UniAlarmMessageType.aiPerArea.name().equalsIgnoreCase(msgType) ||
                    UniAlarmMessageType.human.name().equalsIgnoreCase(msgType) ||
                    UniAlarmMessageType.smdHuman.name().equalsIgnoreCase(msgType)) {
                title = context.getString(R.string.mobile_common_human_detect_alarm_title_templet, alarmMsgInfo.getName());
            } else if (UniAlarmMessageType.aiCar.name().equalsIgnoreCase(msgType) ||
                    UniAlarmMessageType.aiVehDetect.name().equalsIgnoreCase(msgType) ||
                    UniAlarmMessageType.aiVehLine.name().equalsIgnoreCase(msgType) ||
                    UniAlarmMessageType.aiVehArea.name().equalsIgnoreCase(msgType) ||
                    UniAlarmMessageType.smdVehicle.name().equalsIgnoreCase(msgType)) {
                title = context.getString(R.string.mobile_common_ai_car_alarm_title_templet, alarmMsgInfo.getName());
            } else if (UniAlarmMessageType.aiFaceDetect.name().equalsIgnoreCase(msgType)) {
                title = context.getString(R.string.mobile_common_ai_face_detect_alarm_title_templet, alarmMsgInfo.getName());
            } else if (UniAlarmMessageType.abAlarmSound.name().equalsIgnoreCase(msgType)) {
                title = context.getString(R.string.mobile_common_abnormal_sound_detect_alarm_title_templet, alarmMsgInfo.getName());
            } else {
                // Fallback for every other type. For example, msgType "videoMotion" matches no
                // branch above, so its title is built from the localized motion string plus the
                // device name.
                title = context.getString(R.string.mobile_common_other_alarm_title_templet, displayType, alarmMsgInfo.getName());
            }
        } else {
            title = alarmMsgInfo.getAlertBody();
        }

        // The full info object travels as the serializable "message" extra. notificationTitle is a
        // fixed literal, and only notificationText varies per alarm.
        Bundle b = new Bundle();
        b.putSerializable("message", alarmMsgInfo);
        b.putString("devSN", alarmMsgInfo.getDeviceId());
        b.putBoolean("isPush",true);
        b.putString("notificationTitle","Sample Viewer");
        b.putString("notificationText", title);
        b.putString("launchImage", alarmMsgInfo.getThumbUrl());

        return b;
    }

    /**
     * Returns null when the extension info is empty, is not valid JSON, or lacks faceName or
     * faceToken, because getString throws JSONException for a missing key.
     */
    private UniAiFaceDetectMessageInfo parseFaceInfo(UniAlarmMessageInfo alarmInfo) {
        UniAiFaceDetectMessageInfo aiFaceDetectMessageInfo = new UniAiFaceDetectMessageInfo();
        try {
            if (TextUtils.isEmpty(alarmInfo.getExtensionInfo())) {
                return null;
            }

            JSONObject extensionInfo = new JSONObject(alarmInfo.getExtensionInfo());
            LogUtils.debug("AlarmMessageCenter", "parseFromSuperAlarmMsgInfo: 扩展信息为" + extensionInfo);
            aiFaceDetectMessageInfo.setFaceName(extensionInfo.getString("faceName"));
            aiFaceDetectMessageInfo.setFaceToken(extensionInfo.getString("faceToken"));

            return aiFaceDetectMessageInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Matches two literal local-alarm type names, ignoring case. A null type returns false so that
     * equalsIgnoreCase is never called on null.
     */
    private boolean isLocalAlarm(UniAlarmMessageInfo msgInfo) {
        if (msgInfo.getAlarmMessageType() == null) {
            return false;
        }

        return (msgInfo.getAlarmMessageType().equalsIgnoreCase("ALARMLOCAL") || msgInfo.getAlarmMessageType().equalsIgnoreCase("LOCALALARM"));
    }

    @Override
    protected UniMessageInfo parseMap(Context context, Map<String, String> alarmMsgBundle) {
        return null;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String message) {
        try {
            // Malformed JSON throws here and is turned into a null result by the catch at the end.
            JSONObject msgJson = new JSONObject(message);

            // A message with no messageID is dropped before any field is read.
            if (!msgJson.has("messageID")) {
                return null;
            }

            UniAlarmMessageInfo alarmMsgInfo = new UniAlarmMessageInfo();
            if (msgJson.has("did")) {
                alarmMsgInfo.setDeviceId(msgJson.getString("did"));
            }
            // Defaults to the empty string so that the silence check can skip the type test when
            // msgType is absent.
            String msgType = "";
            if (msgJson.has("msgType")) {
                msgType = msgJson.getString("msgType");
                alarmMsgInfo.setAlarmMessageType(msgType);
            }
            // A silent message never produces info. Only the Home, Away, Disarm and Mute types
            // cause a device refresh to be posted before returning null.
            if (msgJson.has("silence") && msgJson.getBoolean("silence")) {
                if (!TextUtils.isEmpty(msgType)) {
                    if (UniAlarmMessageType.Home.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.Away.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.Disarm.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.Mute.name().equalsIgnoreCase(msgType)) {
                        postHomeModeEvent(msgType, alarmMsgInfo.getDeviceId());
                    }
                }

                return null;
            }

            // time holds Unix seconds and is multiplied by 1000 to give milliseconds. It is
            // formatted as a UTC wall-clock string and parsed back with the same pattern by
            // DateUtils.parseDate. For example, "60" becomes "1970-01-01 00:01:00". A non-numeric
            // value throws and the whole message is dropped.
            if (msgJson.has("time")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String dateString = dateFormat.format(new Date(Long.parseLong(msgJson.getString("time")) * 1000));
                alarmMsgInfo.setTime(DateUtils.parseDate(dateString, "yyyy-MM-dd HH:mm:ss").getTime());
            }

            if (msgJson.has("cid")) {
                // Local alarms have cid forced to "0" in the JSON itself, so the child id and the
                // JSON posted later both carry "0".
                if (isLocalAlarm(alarmMsgInfo)) {
                    msgJson.put("cid", "0");
                }

                String cid = msgJson.getString("cid");

                alarmMsgInfo.setChildId(cid);
            }

            String deviceName = null;

            // optString keeps a missing or empty dname as empty text, which later sends naming
            // through the device cache.
            if (msgJson.has("dname")) {
                deviceName = msgJson.optString("dname");
            }

            if (msgJson.has("cname")) {
                alarmMsgInfo.setcName(msgJson.getString("cname"));
            }

            if (msgJson.has("id")) {
                alarmMsgInfo.setToken(msgJson.getString("id"));
            }

            // The key is always present at this point because of the check above. A non-numeric
            // messageID throws and the message is dropped.
            if (msgJson.has("messageID")) {
                alarmMsgInfo.setId(Long.parseLong(msgJson.getString("messageID")));
            }

            if (msgJson.has("launchImage")) {
                alarmMsgInfo.setThumbUrl(msgJson.getString("launchImage"));
            }

            // 告警消息时人脸识别消息，desc字段不为空，则解析识别出来的几个特征值
            if (msgJson.has("desc") && (UniAlarmMessageType.aiAFaceCompa.name().equalsIgnoreCase(alarmMsgInfo.getAlarmMessageType()) || UniAlarmMessageType.aiFriendFaceCompa.name().equalsIgnoreCase(alarmMsgInfo.getAlarmMessageType()))) {
                // desc is read as text and tokenized only to find its shape. It can be an array of
                // candidates or an object holding a "candidates" array. It is then fetched again
                // with the matching typed getter.
                JSONObject descObject;
                Object json = new JSONTokener(msgJson.getString("desc")).nextValue();
                JSONArray desJSONArray = null;
                if (json instanceof JSONArray) {
                    desJSONArray = msgJson.getJSONArray("desc");
                } else if (json instanceof JSONObject) {
                    descObject = msgJson.getJSONObject("desc");
                    desJSONArray = descObject.getJSONArray("candidates");
                }

                // Only the first candidate is kept as extension info. An empty array, or a desc of
                // any other shape, leaves it unset, so parseFaceInfo later returns null and the
                // face title stays empty.
                if (desJSONArray != null && desJSONArray.length() > 0) {
                    JSONObject desJSON = desJSONArray.getJSONObject(0);
                    alarmMsgInfo.setExtensionInfo(desJSON.toString());
                    LogUtils.debug("ExtensionInfo", alarmMsgInfo.getExtensionInfo());
                }
            }

            // setHasAlert always receives true inside this branch. An alert value that is not a
            // JSON object makes getJSONObject throw, and the whole message is dropped.
            if (msgJson.has("alert")) {
                alarmMsgInfo.setHasAlert(msgJson.has("alert"));
                JSONObject jsonObject = msgJson.getJSONObject("alert");
                if (jsonObject.has("launch-image")) {
                    alarmMsgInfo.setAlertLaunchImage(jsonObject.getString("launch-image"));
                }

                if (jsonObject.has("body")) {
                    alarmMsgInfo.setAlertBody(jsonObject.getString("body"));
                }
            }

            // The JSON names are used only when both dname and cname are present, for example
            // "Front" and "Cam1" give "Front Cam1". Otherwise both parts come from the cached
            // channel for the device and child id, and with no cached channel the name is a single
            // space.
            if (TextUtils.isEmpty(deviceName)||TextUtils.isEmpty(alarmMsgInfo.getcName())) {
                DHChannel channel = ServiceProviders.getDeviceCacheManager().getChannel(alarmMsgInfo.getDeviceId(), alarmMsgInfo.getChildId());
                String deviceNameTmp = "";
                String channelName = "";
                if (channel != null) {
                    if (channel.getDhDevice() != null) {
                        deviceNameTmp = channel.getDhDevice().getName();
                    }
                    channelName = channel.getChannelName();
                }
                alarmMsgInfo.setName(deviceNameTmp + " " + channelName);
            } else {
                alarmMsgInfo.setName(deviceName + " " + alarmMsgInfo.getcName());
            }

            // Set before the event is posted, so listeners and the caller see the same message
            // kind.
            alarmMsgInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
            // The event id is derived from the alarm type. The payload is the JSON text after any
            // cid override.
            EventBus.getDefault().post(new MessageEvent(AlarmMessageHelper2.getEventId(alarmMsgInfo.getAlarmMessageType()), msgJson.toString()));
            return alarmMsgInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Re-checks the same four home-mode types, so it posts nothing for other types even when
     * called directly. The device id may be null when the push had no "did".
     */
    private void postHomeModeEvent(String alarmMsgType, String deviceId) {
        if (UniAlarmMessageType.Home.name().equalsIgnoreCase(alarmMsgType) || UniAlarmMessageType.Away.name().equalsIgnoreCase(alarmMsgType) || UniAlarmMessageType.Disarm.name().equalsIgnoreCase(alarmMsgType) || UniAlarmMessageType.Mute.name().equalsIgnoreCase(alarmMsgType)) {
            ActionEvent event = new ActionEvent(ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_SYNC_ACTION);
            Bundle bundle = new Bundle();
            bundle.putString("device_id", deviceId);
            event.setBundle(bundle);
            EventBus.getDefault().post(event);
        }
    }
}
