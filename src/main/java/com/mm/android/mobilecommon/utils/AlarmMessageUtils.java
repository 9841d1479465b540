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

    private static final Map<Integer, Integer> idMap = new HashMap<>();
    private static final int MAX_ID = 10;
    private static Map<String, Integer> typeMap = new HashMap<>();
    private static int lastId;

    public static void addMsgType(MsgType msgType) {
        if (msgType == null) {
            return;
        }
        if (typeMap == null) {
            typeMap = new HashMap<>();
        }
        typeMap.put(msgType.name(), 1);
    }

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

    public static boolean isMessageNewer(String key, long currentTimestamp, Context context) {
        long lastTimestamp = PrefsStore.getInstance(context).getLong(key);
        if (TextUtils.equals(key, MsgType.NiceDay.name())) {
            return lastTimestamp > currentTimestamp;
        }
        return currentTimestamp > lastTimestamp;
    }

    public static boolean isWirelessLowPower(String valueOf) {
        return UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(valueOf);
    }

    public static void keepOnlyFlag1(UniAlarmMessageInfo alarmMessageInfo) {
        if (alarmMessageInfo == null) {
            return;
        }
        alarmMessageInfo.setQueryFlag(alarmMessageInfo.getQueryFlag() & 1);
    }

    public static void keepOnlyFlag2(UniAlarmMessageInfo alarmMessageInfo) {
        if (alarmMessageInfo == null) {
            return;
        }
        alarmMessageInfo.setQueryFlag(alarmMessageInfo.getQueryFlag() & 2);
    }

    public static void markAsHandled(UniAlarmMessageInfo alarmMessageInfo) {
        if (alarmMessageInfo == null) {
            return;
        }
        alarmMessageInfo.setQueryFlag(alarmMessageInfo.getQueryFlag() | 2);
    }

    public static void markAsRead(UniAlarmMessageInfo alarmMessageInfo) {
        if (alarmMessageInfo == null) {
            return;
        }
        alarmMessageInfo.setQueryFlag(alarmMessageInfo.getQueryFlag() | 1);
    }

    public static boolean matchesAnyType(String eventType, UniAlarmMessageType... alarmTypes) {
        for (UniAlarmMessageType alarmType : alarmTypes) {
            if (alarmType.name().equalsIgnoreCase(eventType)) {
                return true;
            }
        }
        return false;
    }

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

    public static UniMessageInfo.MsgType parseMsgType(String str) {
        if (!UniAlarmMessageType.cloudStorageStrategyExpire.name().equalsIgnoreCase(str) &&
                !UniAlarmMessageType.deviceShare.name().equalsIgnoreCase(str) &&
                !UniAlarmMessageType.deviceShareCancel.name().equalsIgnoreCase(str) &&
                !UniAlarmMessageType.deviceDeletedSharedCancel.name().equalsIgnoreCase(str) &&
                !UniAlarmMessageType.deviceAuthorize.name().equalsIgnoreCase(str) &&
                !UniAlarmMessageType.transferDeviceNotifyFriend.name().equalsIgnoreCase(str) &&
                !UniAlarmMessageType.shareStrategyDueExpire.name().equalsIgnoreCase(str) &&
                !UniAlarmMessageType.shareStrategyNumLessDueClear.name().equalsIgnoreCase(str) &&
                !UniAlarmMessageType.shareStrategyExpireAlreadyClear.name().equalsIgnoreCase(str) &&
                !UniAlarmMessageType.shareStrategyAlreadyExpire.name().equalsIgnoreCase(str)) {
            if (UniAlarmMessageType.systemMessage.name().equalsIgnoreCase(str)) {
                return MsgType.SystemMessage;
            }
            if (UniAlarmMessageType.message.name().equalsIgnoreCase(str)) {
                return MsgType.VideoMessage;
            }
            if (!UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.videoMotion.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.unknownAlarm.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.lowPower.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.moveAlarm.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.noMoveAlarm.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.noZigbeeAir.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.magnetomerAlarmClose.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.objectMoved.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.sensorAbnormal.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.human.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.openDoorAbnormal.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.pressTheDoor.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.urgencyAlarm.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.waterAlarm.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.faultAlarm.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.checkAlarm.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.smokeAlarm.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.alarmLocal.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.callEvent.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.mobileDetect.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.electricity.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.aiFaceDetect.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.aiAFaceCompa.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.aiSFaceCompa.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.aiFriendFaceCompa.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.aiStrangerFaceCompa.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.aiHuman.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.aiVehDetect.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.aiPerLine.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.aiVehLine.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.aiPerArea.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.aiVehArea.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.storageEmpty.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.storageAbnormal.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.storageRecoverOk.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.storageRecoverFail.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.abAlarmSound.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.smdHuman.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.smdVehicle.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.crossLineDetection.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.crossRegionDetection.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.aiAnimalArea.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.objectRemovalDetection.name().equalsIgnoreCase(str) &&
                    !UniAlarmMessageType.objectPlacementDetection.name().equalsIgnoreCase(str)) {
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

    public static void saveMessageTime(String key, long currentTimestamp, Context context) {
        PrefsStore.getInstance(context).putLong(key, currentTimestamp);
    }

    /**
     * Starts with no message type flagged new and no notification ids in use.
     */
    public static void init() {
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
        return parseMsgType(msgType);
    }

    public static void addUnread(MsgType msgType) {
        addMsgType(msgType);
    }
}
