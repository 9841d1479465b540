/*
 * Keeps the alarm-message state shared across the app in static fields. A set of message types is
 * flagged through `typeMap`, and its size is the unread count. `nextId` hands out notification
 * ids, either reusing one found in `idMap` or cycling through 1 to 10. Per-key timestamps are
 * saved in `PrefsStore` so a message can be compared with the last one seen. Query-flag bits on a
 * `UniAlarmMessageInfo` are set or masked, and alarm type strings are mapped to a `MsgType`
 * category. Calling `init` resets the type set, the id map and the id counter.
 */
package com.mm.android.mobilecommon.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo.MsgType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AlarmMessageUtils {

    /**
     * Map whose entry values `nextId` reuses as notification ids; it is emptied whenever all
     * notifications are cancelled.
     */
    private static final Map<Integer, Integer> idMap = new HashMap<>();
    private static final int MAX_ID = 10;
    /**
     * Used as a set: every value put is 1, so only the keys (`MsgType` names) and the size matter.
     * It is not final because `init` replaces it, which is why the other methods null-check it.
     */
    private static Map<String, Integer> typeMap = new HashMap<>();
    /**
     * Last id returned by `nextId`; in the cycling branch it stays between 1 and 10.
     */
    private static int lastId;

    /**
     * Putting the same type twice leaves one key, so the count does not grow on duplicates.
     */
    public static void addMsgType(MsgType msgType) {
        if (msgType == null) {
            return;
        }
        if (typeMap == null) {
            typeMap = new HashMap<>();
        }
        typeMap.put(msgType.name(), 1);
    }

    /**
     * `idMap` is cleared together with the system notifications, so `nextId` falls back to cycling
     * rather than returning ids of cancelled notifications.
     */
    public static void cancelAllNotifications(Context context) {
        if (context == null) {
            return;
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        idMap.clear();
    }

    public static void clearMsgTypes() {
        if (typeMap == null) {
            return;
        }
        typeMap.clear();
    }

    public static int getMsgTypeCount() {
        if (typeMap == null) {
            return 0;
        }
        return typeMap.size();
    }

    /**
     * Reads the timestamp stored by `saveMessageTime` under the same key. The comparison is
     * reversed for the NiceDay key: with 100 stored and 200 current, other keys give true but
     * NiceDay gives false.
     */
    public static boolean isMessageNewer(String key, long currentTimestamp, Context context) {
        long lastTimestamp = PrefsStore.getInstance(context).getLong(key);
        if (TextUtils.equals(key, MsgType.NiceDay.name())) {
            return lastTimestamp > currentTimestamp;
        }
        return currentTimestamp > lastTimestamp;
    }

    /**
     * Case-insensitive, and a null type gives false because `equalsIgnoreCase(null)` is false.
     */
    public static boolean isWirelessLowPower(String type) {
        return UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(type);
    }

    /**
     * Masks the query flag down to bit value 1, for example 3 becomes 1 and 2 becomes 0.
     */
    public static void keepOnlyFlag1(UniAlarmMessageInfo alarmMessageInfo) {
        if (alarmMessageInfo == null) {
            return;
        }
        alarmMessageInfo.setQueryFlag(alarmMessageInfo.getQueryFlag() & 1);
    }

    /**
     * Masks the query flag down to bit value 2, for example 3 becomes 2 and 1 becomes 0.
     */
    public static void keepOnlyFlag2(UniAlarmMessageInfo alarmMessageInfo) {
        if (alarmMessageInfo == null) {
            return;
        }
        alarmMessageInfo.setQueryFlag(alarmMessageInfo.getQueryFlag() & 2);
    }

    /**
     * Sets bit value 2 and leaves the others, for example 1 becomes 3.
     */
    public static void markAsHandled(UniAlarmMessageInfo alarmMessageInfo) {
        if (alarmMessageInfo == null) {
            return;
        }
        alarmMessageInfo.setQueryFlag(alarmMessageInfo.getQueryFlag() | 2);
    }

    /**
     * Sets bit value 1 and leaves the others, for example 2 becomes 3.
     */
    public static void markAsRead(UniAlarmMessageInfo alarmMessageInfo) {
        if (alarmMessageInfo == null) {
            return;
        }
        alarmMessageInfo.setQueryFlag(alarmMessageInfo.getQueryFlag() | 1);
    }

    /**
     * Case-insensitive match against the enum names; with no types passed the loop does not run
     * and the result is false.
     */
    public static boolean matchesAnyType(String eventType, UniAlarmMessageType... alarmTypes) {
        for (UniAlarmMessageType alarmType : alarmTypes) {
            if (alarmType.name().equalsIgnoreCase(eventType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When `idMap` has entries, the loop leaves `lastId` holding the value of the final entry in
     * iteration order. The entry whose key equals that value is then removed, and the value is
     * returned. Otherwise ids cycle: with `lastId` at 10 it resets to 0 and 1 is returned, so the
     * sequence is 1, 2, …, 10, 1, ….
     */
    public static int nextId() {
        if (idMap.size() != 0) {
            Iterator<Map.Entry<Integer, Integer>> it = idMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, Integer> entry = it.next();
                lastId = entry.getValue();
            }
            idMap.remove(lastId);
            return lastId;
        }
        if (lastId >= MAX_ID) {
            lastId = 0;
        }
        return ++lastId;
    }

    /**
     * All comparisons ignore case. The first group of names (sharing and storage-strategy types)
     * gives `UserPushMessage`. Otherwise `systemMessage` gives `SystemMessage`, `message` gives
     * `VideoMessage`, and any name in the long alarm list gives `GeneralAlarmMessage`, for example
     * "VIDEOMOTION". Any other string, including null, gives null.
     */
    public static UniMessageInfo.MsgType parseMsgType(String alarmType) {
        if (!UniAlarmMessageType.cloudStorageStrategyExpire.name().equalsIgnoreCase(alarmType) &&
                !UniAlarmMessageType.deviceShare.name().equalsIgnoreCase(alarmType) &&
                !UniAlarmMessageType.deviceShareCancel.name().equalsIgnoreCase(alarmType) &&
                !UniAlarmMessageType.deviceDeletedSharedCancel.name().equalsIgnoreCase(alarmType) &&
                !UniAlarmMessageType.deviceAuthorize.name().equalsIgnoreCase(alarmType) &&
                !UniAlarmMessageType.transferDeviceNotifyFriend.name().equalsIgnoreCase(alarmType) &&
                !UniAlarmMessageType.shareStrategyDueExpire.name().equalsIgnoreCase(alarmType) &&
                !UniAlarmMessageType.shareStrategyNumLessDueClear.name().equalsIgnoreCase(alarmType) &&
                !UniAlarmMessageType.shareStrategyExpireAlreadyClear.name().equalsIgnoreCase(alarmType) &&
                !UniAlarmMessageType.shareStrategyAlreadyExpire.name().equalsIgnoreCase(alarmType)) {
            // Only reached when `alarmType` is none of the user-push types, so these checks run in
            // this order.
            if (UniAlarmMessageType.systemMessage.name().equalsIgnoreCase(alarmType)) {
                return MsgType.SystemMessage;
            }
            if (UniAlarmMessageType.message.name().equalsIgnoreCase(alarmType)) {
                return MsgType.VideoMessage;
            }
            if (!UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.videoMotion.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.unknownAlarm.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.lowPower.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.moveAlarm.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.noMoveAlarm.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.noZigbeeAir.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.magnetomerAlarmClose.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.objectMoved.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.sensorAbnormal.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.human.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.openDoorAbnormal.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.pressTheDoor.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.urgencyAlarm.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.waterAlarm.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.faultAlarm.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.checkAlarm.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.smokeAlarm.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.alarmLocal.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.callEvent.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.mobileDetect.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.electricity.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.aiFaceDetect.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.aiAFaceCompa.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.aiSFaceCompa.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.aiFriendFaceCompa.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.aiStrangerFaceCompa.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.aiHuman.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.aiVehDetect.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.aiPerLine.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.aiVehLine.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.aiPerArea.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.aiVehArea.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.storageEmpty.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.storageAbnormal.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.storageRecoverOk.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.storageRecoverFail.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.abAlarmSound.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.smdHuman.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.smdVehicle.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.crossLineDetection.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.crossRegionDetection.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.aiAnimalArea.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.objectRemovalDetection.name().equalsIgnoreCase(alarmType) &&
                    !UniAlarmMessageType.objectPlacementDetection.name().equalsIgnoreCase(alarmType)) {
                // Unrecognised types reach here, so callers must handle a null category.
                return null;
            }
            return MsgType.GeneralAlarmMessage;
        }
        return MsgType.UserPushMessage;
    }

    public static void removeMsgType(MsgType msgType) {
        if (msgType == null) {
            return;
        }
        if (typeMap == null) {
            return;
        }
        typeMap.remove(msgType.name());
    }

    /**
     * Overwrites the previous value for the key; `isMessageNewer` reads it back.
     */
    public static void saveMessageTime(String key, long currentTimestamp, Context context) {
        PrefsStore.getInstance(context).putLong(key, currentTimestamp);
    }

    /**
     * Starts with no message type flagged new and no notification ids in use.
     */
    public static void init() {
        // A fresh map is assigned rather than cleared, which also restores a map that was null.
        typeMap = new HashMap<>();
        idMap.clear();
        lastId = 0;
    }

    /**
     * The number of message types flagged new.
     */
    public static int getUnreadCount() {
        return getMsgTypeCount();
    }

    public static UniMessageInfo.MsgType getMessageCategory(String msgType) {
        // Same result as `parseMsgType`, including null for unrecognised types.
        return parseMsgType(msgType);
    }

    public static void addUnread(MsgType msgType) {
        // Same as `addMsgType`: null is ignored and duplicates are not counted twice.
        addMsgType(msgType);
    }
}
