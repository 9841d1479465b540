/*
 * Lists message type names, which code matches against incoming strings by constant name, ignoring
 * case. match and UniAlarmMessageInfo.covert2DisplayType compare with name(), so renaming a
 * constant changes which strings it matches. The order of constants is not used in the code shown
 * here.
 */
package com.mm.android.mobilecommon.entity.message;

public enum UniAlarmMessageType {

    /**
     * Only part of these constants are mapped to a display category by covert2DisplayType; the
     * rest give -1 there.
     */
    alarmLocal,
    alarmPIR,
    videoMotion,
    sensorAbnormal,
    human,
    lowPower,
    moveAlarm,
    noMoveAlarm,
    noZigbeeAir,
    remoteControl,
    videoBlind,
    callBellEvent,
    callEvent,
    callNoAnswered,
    electricity,
    netArp,
    netAbort,
    netMonitorAbort,
    videoCall,
    mobileDetect,
    magnetomerAlarm,
    magnetomerAlarmClose,
    objectMoved,
    urgencyAlarm,
    wireLessDevLowPower,
    openDoorAbnormal,
    beOpenedDoor,
    pressTheDoor,
    smokeAlarm,
    waterAlarm,
    faultAlarm,
    checkAlarm,
    soundLightAlarm,
    /**
     * UpgradeSuccess and upgradeSuccess differ only in case, so match treats "upgradesuccess" as
     * either one; valueOf, which is case-sensitive, tells them apart.
     */
    UpgradeSuccess,
    Upgrading,
    UpgradeDownloadFail,
    UpgradePackageError,
    UpgradeInternalError,
    unknownAlarm,

    sosStopAlarm,

    Home,
    Away,
    Disarm,
    Mute,
    online,
    offline,
    sleep,
    onlineNotify,
    offlineNotify,
    cloudStorageStrategyExpire,
    systemMessage,

    findNewBoxZb,
    boxZbOnline,
    boxZbOffline,
    boxZbGwChange,
    boxZbAdd,
    boxZbEgAlarm,

    friendAddRequest,
    friendAddResult,
    userPasswordModified,
    bindDevice,
    unbindDevice,
    deviceShare,
    deviceShareCancel,
    deviceDeletedSharedCancel,
    modifyShareDeviceFunctions,
    deviceAuthorize,
    shareStrategyDueExpire,
    shareStrategyAlreadyExpire,
    shareStrategyNumLessDueClear,
    shareStrategyExpireAlreadyClear,
    transferDeviceNotifyFriend,
    transferDeviceSucccess,
    message,
    applyUnbindDevice,

    storageEmpty,
    storageNormal,
    storageReboot,
    storageAbnormal,
    storageRecovering,
    recoverStart,
    storageRecoverFail,
    storageRecoverOk,
    upgradeStart,
    upgradeRestart,
    upgradeFail,
    upgradeSuccess,
    accessUpgradeStart,
    accessUpgradeRestart,
    accessUpgradeFail,
    accessUpgradeSuccess,
    apUpgradeSuccess,
    apUpgradeFail,
    apUpgrading,
    closeCamera,
    openCamera,
    superWhiteLightOn,
    superWhiteLightOff,
    whiteLightOn,
    whiteLightOff,
    sirenOn,
    sirenOff,
    searchLightOff,
    searchLightOn,

    // 人脸比对相关
    aiAFaceCompa,
    aiSFaceCompa,
    aiFriendFaceCompa,      // 朋友
    aiStrangerFaceCompa,    // 陌生人

    // 人体检测相关
    aiHuman,    // 人体检测
    aiPerLine,  // 人员过线检测
    aiPerArea,  // 人员入侵检测

    // 车辆检测相关
    aiCar,      // 车辆检测
    aiVehDetect,    // 车辆检测
    aiVehLine,      // 车辆过线检测
    aiVehArea,      // 车辆入侵检测

    // 区域异常声音检测
    abAlarmSound,

    // 人体检测
    smdHuman,
    // 车辆检测
    smdVehicle,

    // 紧急报警
    sosAlarm,

    // 遗留物
    leftDetection,
    // 移动物
    goodsMove,
    // 人脸检测
    aiFaceDetect,

    //  人脸侦测
    HumanFace,

    //  可视对讲来电报警
    Doorbell,

    fullOfElec,

    //口罩报警
    faceMask,

    // 入侵检测（绊线入侵检测）
    crossLineDetection,

    // 入侵检测（区域入侵检测）
    crossRegionDetection,
    //  动物入侵检测
    aiAnimalArea,
    // 物品遗留检测
    objectPlacementDetection,
    // 物品搬移检测
    objectRemovalDetection;

    /**
     * Compares ignoring case; a null argument gives false, since equalsIgnoreCase(null) is false.
     */
    public boolean match(String from) {
        return name().equalsIgnoreCase(from);
    }
}
