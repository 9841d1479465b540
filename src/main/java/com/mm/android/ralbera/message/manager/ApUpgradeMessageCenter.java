/*
 * Turns firmware-upgrade push payloads into an EventBus storage event and, for the three AP
 * upgrade types, into an alarm message with a notification bundle. parseMessage checks the JSON
 * and posts a StorageEvent for every accepted upgrade type. It builds a UniAlarmMessageInfo only
 * for apUpgradeSuccess, apUpgradeFail and apUpgrading. buildNotificationBundle casts its argument
 * back to UniAlarmMessageInfo, so it expects the object parseMessage returned. parseMap always
 * returns null, and getInstance shares one lazily created instance.
 */
package com.mm.android.ralbera.message.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.devicemodule.storage.StorageEvent;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class ApUpgradeMessageCenter extends BaseMessageProcessor {
    private static ApUpgradeMessageCenter instance;

    /**
     * Map input is not handled: this processor always yields null for it.
     */
    @Override
    protected UniMessageInfo parseMap(Context context, Map<String, String> map) {
        return null;
    }

    /**
     * Creates the single instance on the first call. The static method lock and the inner block
     * lock are the same class monitor, so creation happens once even when threads race.
     */
    public static synchronized ApUpgradeMessageCenter getInstance() {
        ApUpgradeMessageCenter apUpgradeMessageCenter;
        synchronized (ApUpgradeMessageCenter.class) {
            if (instance == null) {
                instance = new ApUpgradeMessageCenter();
            }
            apUpgradeMessageCenter = instance;
        }
        return apUpgradeMessageCenter;
    }

    @Override
    protected Bundle buildNotificationBundle(Context context, String msgType, UniMessageInfo uniMessageInfo) {
        UniAlarmMessageInfo uniAlarmMessageInfo = (UniAlarmMessageInfo) uniMessageInfo;
        String alertBody = null;
        // A null info gives a null type, which matches no branch below, so the method returns null
        // at the text check before the info is used.
        String alarmMessageType = uniAlarmMessageInfo == null ? null : uniAlarmMessageInfo.getAlarmMessageType();
        // Only AP upgrade messages get a notification; a missing body falls back to a local template
        if (UniAlarmMessageType.apUpgradeSuccess.name().equalsIgnoreCase(alarmMessageType) || UniAlarmMessageType.apUpgradeFail.name().equalsIgnoreCase(alarmMessageType) || UniAlarmMessageType.apUpgrading.name().equalsIgnoreCase(alarmMessageType)) {
            alertBody = uniMessageInfo.getAlertBody();
            if (TextUtils.isEmpty(alertBody)) {
                if (UniAlarmMessageType.apUpgradeSuccess.name().equalsIgnoreCase(alarmMessageType)) {
                    // The template gets the device name from dname and the AP name from cname, in
                    // that order, as parseMessage copied them.
                    alertBody = context.getString(R.string.mobile_common_push_content_ap_upgrade_success_templet, new Object[]{uniAlarmMessageInfo.getName(), uniAlarmMessageInfo.getcName()});
                } else if (UniAlarmMessageType.apUpgradeFail.name().equalsIgnoreCase(alarmMessageType)) {
                    alertBody = context.getString(R.string.mobile_common_push_content_ap_upgrade_fail_templet, new Object[]{uniAlarmMessageInfo.getName(), uniAlarmMessageInfo.getcName()});
                } else if (UniAlarmMessageType.apUpgrading.name().equalsIgnoreCase(alarmMessageType)) {
                    alertBody = context.getString(R.string.mobile_common_push_content_ap_upgrading_templet, new Object[]{uniAlarmMessageInfo.getName(), uniAlarmMessageInfo.getcName()});
                }
            }
        }
        // For the three AP types the text is never null, because a blank body is replaced by a
        // template string; any other type leaves it null and no bundle is built.
        String notificationText = alertBody;
        if (notificationText == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        // The bundle carries the whole message, the device id as devSN, the AP id as channelNum, a
        // push flag and a fixed title.
        bundle.putSerializable("message", uniAlarmMessageInfo);
        bundle.putString("devSN", uniAlarmMessageInfo.getDeviceId());
        bundle.putString("channelNum", uniAlarmMessageInfo.getChildId());
        bundle.putBoolean("isPush", true);
        bundle.putString("notificationTitle", "Acme Cam");
        bundle.putString("notificationText", notificationText);
        return bundle;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String msgType = jsonObject.optString("msgType");
            // Seven names are accepted, ignoring case: device, access and AP upgrade results plus
            // apUpgrading. The start and restart types that the factory also routes here stop at
            // this check, so they post no event.
            if (!UniAlarmMessageType.upgradeSuccess.name().equalsIgnoreCase(msgType) && !UniAlarmMessageType.upgradeFail.name().equalsIgnoreCase(msgType) && !UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase(msgType) && !UniAlarmMessageType.accessUpgradeFail.name().equalsIgnoreCase(msgType) && !UniAlarmMessageType.apUpgradeSuccess.name().equalsIgnoreCase(msgType) && !UniAlarmMessageType.apUpgradeFail.name().equalsIgnoreCase(msgType) && !UniAlarmMessageType.apUpgrading.name().equalsIgnoreCase(msgType)) {
                return null;
            }
            String deviceId = jsonObject.optString("did");
            String apId = jsonObject.optString("cid");
            // Both ids must be present and non-empty; msgType already matched one of the seven
            // names here.
            if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(apId) || TextUtils.isEmpty(msgType)) {
                return null;
            }
            Bundle bundle = new Bundle();
            bundle.putString("device_id", deviceId);
            bundle.putString("ap_id", apId);
            // The StorageEvent is posted for every accepted type before the AP-only filter. Device
            // and access upgrade results therefore still reach EventBus subscribers, even though
            // no message info is returned for them.
            StorageEvent storageEvent = new StorageEvent(msgType, bundle);
            EventBus.getDefault().post(storageEvent);
            // Only AP upgrade messages are turned into a message info
            if (!UniAlarmMessageType.apUpgradeSuccess.name().equalsIgnoreCase(msgType) && !UniAlarmMessageType.apUpgradeFail.name().equalsIgnoreCase(msgType) && !UniAlarmMessageType.apUpgrading.name().equalsIgnoreCase(msgType)) {
                return null;
            }
            UniAlarmMessageInfo uniAlarmMessageInfo = new UniAlarmMessageInfo();
            uniAlarmMessageInfo.setDeviceId(deviceId);
            uniAlarmMessageInfo.setChildId(apId);
            // The cid value becomes the child id with child type Ap; buildNotificationBundle later
            // exposes it as channelNum.
            uniAlarmMessageInfo.setChildType(UniChannelLatestMessageInfo.ChildType.Ap.name());
            uniAlarmMessageInfo.setAlarmMessageType(msgType);
            if (jsonObject.has("dname")) {
                uniAlarmMessageInfo.setName(jsonObject.optString("dname"));
            }
            if (jsonObject.has("cname")) {
                uniAlarmMessageInfo.setcName(jsonObject.getString("cname"));
            }
            if (jsonObject.has("id")) {
                uniAlarmMessageInfo.setToken(jsonObject.getString("id"));
            }
            if (jsonObject.has("messageID")) {
                uniAlarmMessageInfo.setId(Long.parseLong(jsonObject.getString("messageID")));
            }
            if (jsonObject.has("alert")) {
                // has is already true inside this branch, so the flag is always set to true.
                // getJSONObject throws if alert is not an object, which ends in the catch with a
                // null result.
                uniAlarmMessageInfo.setHasAlert(jsonObject.has("alert"));
                JSONObject alertObject = jsonObject.getJSONObject("alert");
                if (alertObject.has("launch-image")) {
                    uniAlarmMessageInfo.setAlertLaunchImage(alertObject.getString("launch-image"));
                }
                if (alertObject.has("body")) {
                    uniAlarmMessageInfo.setAlertBody(alertObject.getString("body"));
                }
            }
            uniAlarmMessageInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
            return uniAlarmMessageInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
