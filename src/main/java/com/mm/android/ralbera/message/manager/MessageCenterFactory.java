/*
 * Routes a raw push payload to the processor singleton that handles it. The checks run in a fixed
 * order and the first match wins. Payloads carrying both apType and linkage go first to the alarm
 * processor, then SYSTEM-source messages go to the system processor, then groups of msgType names
 * compared ignoring case, then the two snooze action types. Anything left, including a missing
 * msgType, falls through to AlarmMessageParser unless it is a track-follow toggle. Empty or
 * malformed JSON yields null.
 */
package com.mm.android.ralbera.message.manager;

import android.text.TextUtils;

import com.mm.android.mobilecommon.common.AppNotificationTag;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterFactory {
    private static MessageCenterFactory instance;

    /**
     * Lazily creates the shared factory; the method lock makes creation happen once.
     */
    public static synchronized MessageCenterFactory getInstance() {
        if (instance == null) {
            instance = new MessageCenterFactory();
        }
        return instance;
    }

    /**
     * Picks the processor for a push message by its source and message type.
     */
    public BaseMessageProcessor parseMessage(String json) {
        // The raw payload is logged at debug level before any check, so empty payloads are logged
        // too.
        LogUtils.debug("32752 push msg", "MessageCenterFactory push msg Json -> " + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // A payload without msgType keeps this initial value, matches none of the type groups, and
        // reaches the AlarmMessageParser fallback.
        String msgType = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("msgType")) {
                msgType = jsonObject.optString("msgType");
            }
            // Both keys must be present. This test runs before the source and type checks, so
            // {"apType":1,"linkage":1,"msgType":"sirenOn"} goes to AlarmMessageProcessor rather
            // than SoundCameraMessageCenter.
            boolean has = jsonObject.has("apType") & jsonObject.has("linkage");
            // The source is compared to the SYSTEM enum name ignoring case, so "system" and
            // "SYSTEM" both match.
            boolean isSystemMessage = jsonObject.has("msgSource") && AppNotificationTag.MsgSourceType.SYSTEM.name().equalsIgnoreCase(jsonObject.optString("msgSource"));
            if (has) {
                return AlarmMessageProcessor.getInstance();
            }
            if (isSystemMessage) {
                return SystemMessageCenter.getInstance();
            }
            // Start and restart types for device and access upgrades are routed here as well,
            // though the AP upgrade processor returns null for them without posting anything.
            if (UniAlarmMessageType.upgradeStart.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.upgradeRestart.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.upgradeFail.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.upgradeSuccess.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.accessUpgradeStart.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.accessUpgradeRestart.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.accessUpgradeFail.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.apUpgradeSuccess.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.apUpgradeFail.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.apUpgrading.name().equalsIgnoreCase(msgType)) {
                return ApUpgradeMessageCenter.getInstance();
            }
            if (UniAlarmMessageType.online.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.offline.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.sleep.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.onlineNotify.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.offlineNotify.name().equalsIgnoreCase(msgType)) {
                return DeviceStatusMessageProcessor.getInstance();
            }
            if (UniAlarmMessageType.storageEmpty.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.storageNormal.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.storageReboot.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.storageAbnormal.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.storageRecovering.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.recoverStart.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.storageRecoverFail.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.storageRecoverOk.name().equalsIgnoreCase(msgType)) {
                return SdCardMessageProcessor.getInstance();
            }
            if (UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.callEvent.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(msgType)) {
                return DoorbellMessageProcessor.getInstance();
            }
            // Light and siren toggles only cause an EventBus post in SoundCameraMessageCenter;
            // none of them produces a notification.
            if (UniAlarmMessageType.superWhiteLightOn.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.superWhiteLightOff.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.whiteLightOn.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.whiteLightOff.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.sirenOn.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.sirenOff.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.searchLightOn.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.searchLightOff.name().equalsIgnoreCase(msgType)) {
                return SoundCameraMessageCenter.getInstance();
            }
            if (UniAlarmMessageType.closeCamera.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.openCamera.name().equalsIgnoreCase(msgType)) {
                return CameraStatusMessageProcessor.getInstance();
            }
            // For the two share-cancellation types, UserPushMessageCenter also requests a device
            // list refresh.
            if (UniAlarmMessageType.unbindDevice.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.deviceShare.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.deviceShareCancel.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.deviceDeletedSharedCancel.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.cloudStorageStrategyExpire.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.modifyShareDeviceFunctions.name().equalsIgnoreCase(msgType)) {
                return UserPushMessageCenter.getInstance();
            }
            // The snooze names come from ActionEvent constants, while the track-follow names are
            // literals. Any other msgType, known or not, ends at AlarmMessageParser.
            if (!ActionEvent.CHANNEL_SNOOZE.equalsIgnoreCase(msgType) && !ActionEvent.USER_SNOOZE.equalsIgnoreCase(msgType)) {
                return "trackFollowOn".equalsIgnoreCase(msgType) || "trackFollowOff".equalsIgnoreCase(msgType) ? TrackFollowMessageCenter.Companion.getInstance() : AlarmMessageParser.getInstance();
            }
            return SnoozeStatusMessageCenter.getInstance();
        } catch (JSONException unused) {
            return null;
        }
    }
}
