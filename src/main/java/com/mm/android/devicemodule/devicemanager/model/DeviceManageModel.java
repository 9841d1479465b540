package com.mm.android.devicemodule.devicemanager.model;

import android.content.Context;
import android.os.Handler;
import android.util.SparseBooleanArray;

import com.mm.android.mobilecommon.base.mvp.Releasable;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.AiDetectionReqParams;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.PerformanceModeInfo;
import com.mm.android.mobilecommon.entity.RemoteDeviceListBean;
import com.mm.android.mobilecommon.entity.SIMInfo;
import com.mm.android.mobilecommon.entity.SmdDetectionInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.UploadRingRequest;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;

import java.util.List;

/**
 * Device management operations for the device module. Almost every method returns void and takes a
 * Handler last, so its outcome can only reach the caller through that Handler. The few methods
 * that return a value answer directly and take no Handler.
 */
public interface DeviceManageModel extends Releasable {
    void setSimInfo(String uuid, SIMInfo simInfo, Handler handler);

    void getAllAlbumBackupTask(String uuid, Handler handler);

    void setChannelProperty(String uuid, String channelId, String value, int type, Handler handler);

    void setCruiseConfig(String uuid, String channelId, List<CruiseConfig> cruiseConfigs, Handler handler);

    void addAccountWhiteList(String uuid, List<String> accountList, Handler handler);

    void checkPasswordState(String uuid, String accessToken, int areaId, Handler handler);

    void addCollectStar(String uuid, String accessToken, Handler handler);

    void getVideoPlayLink(String uuid, String accessToken, String channelId, Handler handler);

    void getAtHomeMustChannel(String uuid, Handler handler);

    void getAccountWhiteList(String uuid, String deviceSerial, Handler handler);

    void dropCard(ChannelRequest channel, Handler handler);

    void getChannelAlarmList(String uuid, Handler handler);

    void getApFreeAuthList(String uuid, String accessToken, Handler handler);

    void setStorageBucket(String uuid, String bucket, String value, Handler handler);

    void getChannelLinkRing(String uuid, String accountId, Handler handler);

    void getDeviceNotice(String uuid, Handler handler);

    /**
     * This is overloaded below with an extra deviceVer argument. Both forms keep uuid first and
     * the Handler last.
     */
    void getFrontDevicePro(String uuid, Handler handler);

    /**
     * Answers synchronously without a Handler. The AP is looked up by the device id and the AP id
     * together.
     */
    DHAp getApDeviceById(String deviceId, String apId);

    /**
     * Takes no Handler and returns nothing, so this call gives the caller neither a token nor a
     * completion signal.
     */
    void getAccessToken();

    void getMustChannel(String uuid, Handler handler);

    void setChimeLinkedDoorbell(String uuid, List<ChimeLinkedDoorbellBean> list, Handler handler);

    void getChimeLinkedDoorbell(String uuid, String accountId, Handler handler);

    /**
     * Synchronous lookup keyed by the device uuid plus the channel id. It does not go through a
     * Handler.
     */
    DHChannel getChannelById(String uuid, String channelId);

    void setAlarmChannels(String uuid, List<Integer> channelIds, Handler handler);

    void getOtaState(String uuid, Handler handler);

    void shareDevice(String uuid, DeviceShareInfo deviceShareInfo, Handler handler);

    void getAlbumBackupSetting(String uuid, Handler handler);

    void setDeviceOsdConfig(String uuid, int channel, String config, Handler handler);

    void getPatrolSimpleInfo(String deviceSn, String accessToken, Handler handler);

    void getAbilitySet(String uuid, Handler handler);

    void setAiDetectionInfo(String uuid, String channelId, AiDetectionInfo info, Handler handler);

    /**
     * Same call as getFrontDevicePro(uuid, handler), with deviceVer added between the uuid and the
     * Handler.
     */
    void getFrontDevicePro(String uuid, String deviceVer, Handler handler);

    void setVideoDefinition(String uuid, String channelId, int definition, Handler handler);

    /**
     * relateType comes first here, second in relateDevice and getRelateDevice, and third in
     * getRelateList. Check the order at each call site, because these three positions are easy to
     * mix up.
     */
    void getRelatedDevices(DHDevice.RelateType relateType, String uuid, String channelId, int pageSize, Handler handler);

    void getRemoteDeviceList(RemoteDeviceListBean request, Handler handler);

    void notifyClickCounted(String uuid, String accessToken, String recordId, Handler handler);

    /**
     * relayIndex is a SparseBooleanArray, so each entry pairs an int relay index with a boolean.
     * The indices need not be contiguous.
     */
    void setAlarmRelay(String uuid, int index, int type, SparseBooleanArray relayIndex, Handler handler);

    void lightingCtrlWhiteLight(String uuid, int channelId, boolean isOpen, Handler handler);

    void getRemoteDeviceInfo(String uuid, String accessToken, Handler handler);

    void modifyDevicePasswordRemind(String accessToken, String serial, String remindName, Handler handler);

    void sendDropCardMail(String uuid, String accessToken, Handler handler);

    void sendSms(String uuid, String accessToken, Handler handler);

    void setApDeviceGuardList(String uuid, String accessToken, ApGuardPlanInfo info, Handler handler);

    void unBindFromAp(String uuid, String accessToken, Handler handler);

    void setDeviceConfig(String uuid, String channelId, int type, String value, Handler handler);

    /**
     * channelId comes after timeStamp here. getVideoMessage takes the same leading arguments but
     * has no channelId.
     */
    void getImageMessage(String uuid, String accessToken, String deviceSerial, String timeStamp, String channelId, Handler handler);

    void setChannelSwitch(String uuid, boolean enable, String type, Handler handler);

    void setPicturePeopleFlow(String uuid, String serial, Handler handler);

    void queryOperateDevice(String uuid, String serial, Handler handler);

    /**
     * Keyed by an int device type and a list of device ids, not by a single uuid like most methods
     * here.
     */
    void queryDevicesByType(int type, List<String> deviceIds, Handler handler);

    void setChannelSensitivity(String uuid, String channelId, int value, Handler handler);

    void motionArm(String uuid, int index, Handler handler);

    void motionDisarm(String uuid, Handler handler);

    void getSoundVolume(String uuid, String channelId, DHDevice.SoundVolumeType soundVolumeType, Handler handler);

    void getArmingAreaInfo(String uuid, Handler handler);

    /**
     * Synchronous. It returns the AP list for one device uuid without a Handler.
     */
    List<DHAp> getAllApDevice(String uuid);

    void setChannelConfig(String uuid, String channelId, String config, int type, Handler handler);

    void getSubSystemSetting(String uuid, Handler handler);

    void modifyStarName(String accessToken, String starUuid, String starName, Handler handler);

    void cancelShare(String uuid, List<String> list, Handler handler);

    void relateDevice(String uuid, String channelId, DHDevice.RelateType relateType, Handler handler);

    void getShareUserAll(String uuid, String accessToken, Handler handler);

    void deleteAreaInfo(String uuid, String areaId, Handler handler);

    void getAllStayArmInfos(String uuid, Handler handler);

    void deleteAlarmInfos(String uuid, List<String> alarmInfoIds, Handler handler);

    void setChannelFunctionSwitch(String uuid, String channelId, String type, boolean enable, Handler handler);

    void deleteMessageClassification(String appAccessToken, String categoryIdStr, Handler handler);

    void setDefaultConfig(String uuid, String string, boolean b, Handler handler);

    void modifyMessageClassifyRead(String appAccessToken, String categoryIdStr, Handler handler);

    void deleteDeviceKeeper(String uuid, String strategyIds, Handler handler);

    void setSmdDetectionInfo(String uuid, String channelId, SmdDetectionInfo info, Handler handler);

    void updateCloudGoods(String uuid, String goodsUuid, Handler handler);

    void freshMotionList(String uuid, Handler handler);

    void getCloudPackageAffChannelAdditions(String uuid, String type, Handler handler);

    void setMotionAlarmRestore(String uuid, int waitTime, Handler handler);

    /**
     * Takes a Context instead of a uuid and returns nothing without a Handler. The caller
     * therefore gets no completion signal from this call.
     */
    void destroyApWifi(Context mContext);

    void setDistance(String uuid, DHDevice.Distance distance, Handler handler);

    void getAlbumImagePath(String albBackInfoId, String destPath, String uuid, Handler handler);

    void getAlarmLinkPti(String uuid, Handler handler);

    void setChannelName(String uuid, String channelId, String name, Handler handler);

    /**
     * The boolean comes first here. setSmsWarning takes the uuid first and the boolean second.
     */
    void enableSmsWarning(boolean b, UniAccountUniversalInfo user, Handler handler);

    void removeVideoApKeyById(String uuid, String apKeyId, Handler handler);

    void setDeviceChannelTitle(String serial, String string, Handler handler);

    void getAreaConfig(String uuid, Handler handler);

    void getChannelDetail(String uuid, String channelId, Handler handler);

    /**
     * Keyed by deviceId, while getChannelById takes a uuid. Returns the list directly without a
     * Handler.
     */
    List<DHChannel> getAllChannelsByDeviceId(String deviceId);

    void setPerfermanceMode(String uuid, String channelId, PerformanceModeInfo perInfo, Handler handler);

    void uploadRing(String uuid, String channelId, UploadRingRequest request, Handler handler);

    void setDeviceName(String uuid, String channelId, String name, Handler handler);

    void getChannelState(String uuid, String channelId, Handler handler);

    void setPushNotify(String uuid, boolean b, Handler handler);

    void setAlarmLinkRecord(String uuid, String channelId, int value, Handler handler);

    void getDeviceVersion(String uuid, String channelId, Handler handler);

    /**
     * Synchronous. No device uuid and no Handler are involved.
     */
    UniUserInfo getCurrentUserInfo();

    /**
     * Returns the device object directly instead of reporting state through a Handler.
     */
    DHDevice getDeviceState(String uuid);

    void getWhiteLightWarningState(String uuid, Handler handler);

    void setStorageTime(String uuid, String channelId, int value, Handler handler);

    void getChannelInfo(String uuid, String channelId, Handler handler);

    void registerAlarmEvent(String uuid, Handler handler);

    /**
     * The argument order is ssid, saveflag, password, encryption. The three String values around
     * the int are easy to swap at a call site.
     */
    void setWiFiConfig(String uuid, String ssid, int saveflag, String password, String encryption, Handler handler);

    void updateSmartPushList(String accessToken, String uuid, List<String> detectTypes, boolean isChecked, Handler handler);

    void setAiDetectionParams(String uuid, String channelId, AiDetectionReqParams aiDetectionReqParams, Handler handler);

    void setAlarmBellSetting(String uuid, String channelId, boolean workState, Handler handler);

    void setSmsWarning(String uuid, boolean b, Handler handler);

    /**
     * pageSize comes before relateType here, the reverse of getRelatedDevices.
     */
    void getRelateList(String uuid, int pageSize, DHDevice.RelateType relateType, Handler handler);

    void modifyVideoApKeyName(String uuid, List<String> list, String newName, Handler handler);

    void updateShareDevice(String uuid, DeviceShareInfo deviceShareInfo, Handler handler);

    /**
     * relayIndex has the same sparse index-to-boolean form as in setAlarmRelay. Here it is tied to
     * a single alarm-in index instead of an index plus a type.
     */
    void setWirelessAlarmInRelay(String uuid, int inIndex, SparseBooleanArray relayIndex, Handler handler);

    void setApGuardPlanId(String uuid, String apId, String planId, Handler handler);

    void getWirelessAlarmIn(String uuid, int index, Handler handler);

    void getRelateDevice(String uuid, DHDevice.RelateType relateType, Handler handler);

    void getSubSystemAlarmSetting(String uuid, Handler handler);

    void getAlarmInOutRecord(String uuid, Handler handler);

    void queryMotionAlarmRestore(String uuid, Handler handler);

    void deleteCollectStar(String uuid, String accessToken, List<String> listStar, Handler handler);

    void modifyChannelConfig(String uuid, String channelId, String config, Handler handler);

    void deleteAllApDeviceGuardList(String uuid, Handler handler);

    void getDeviceChannelInfo(String uuid, Handler handler);

    void setSoundVolume(String uuid, String channelId, DHDevice.SoundVolumeType soundVolumeType, int volume, Handler handler);

    void getChannelAbility(String uuid, String channelId, Handler handler);

    void deleteShareDevice(String uuid, DeviceShareInfo deviceShareInfo, Handler handler);

    void getChannelConfig(String uuid, String channelId, Handler handler);

    void setIpv6SwitchCfg(String uuid, boolean isEnable, Handler handler);

    void bindDeviceToAp(String uuid, String apId, String channelId, Handler handler);

    /**
     * Synchronous and Context-based. No uuid or Handler is involved.
     */
    boolean isTestUser(Context context);

    void setAlarmLinkPtiTimeSlice(String uuid, String channelId, List<TimeSlice> timeSliceList, Handler handler);

    void getPatrolDetails(String deviceSn, String accessToken, Handler handler);

    void getAllZoneList(String uuid, int index, Handler handler);

    /**
     * The guard entry is identified by id together with its start and end time strings.
     */
    void deleteApDeviceGuardList(String uuid, String id, String startTime, String endTime, Handler handler);

    void setDeviceProperty(String uuid, String name, String value, Handler handler);

    void bindApWifi(String uuid, String accessToken, String ssid, String pwd, Handler handler);

    void getApFrequency(String uuid, Handler handler);

    void setChannelAlarmState(String uuid, String channelId, String type, boolean enable, Handler handler);

    void getCloudStorageStatus(String uuid, Handler handler);

    void addShareDevice(String uuid, DeviceShareInfo deviceShareInfo, Handler handler);

    void queryDeviceSleepStatus(String uuid, Handler handler);

    void getCloudOperations(String uuid, Handler handler);

    /**
     * Uses the same boolean-first argument order as enableSmsWarning.
     */
    void setAlarmUploadInfo(boolean b, UniAccountUniversalInfo universalInfo, Handler handler);

    void setDeviceParam(String uuid, String name, String value, Handler handler);

    void getIntercomStatus(String uuid, Handler handler);

    void getShareUserInfo(String uuid, String name, Handler handler);

    void setChannelTimeSlices(String uuid, String channelId, List<TimeSlice> timeSliceList, Handler handler);

    void getZoneDelaySetting(String uuid, int index, Handler handler);

    void setDeviceFunctionSwitch(String uuid, String channelId, String type, boolean enable, Handler handler);

    void setChannelOsd(String uuid, String channelId, int type, String text, Handler handler);

    /**
     * The enable flag travels in the same call as the slice list. setChannelTimeSlices takes only
     * the list.
     */
    void setPlanTimeSlices(String uuid, String channelId, boolean enable, List<TimeSlice> timeSliceList, Handler handler);

    void getVideoMessage(String uuid, String accessToken, String deviceSerial, String timeStamp, Handler handler);

    void getFirmwareInfo(String uuid, String channelId, Handler handler);

    void getShareDeviceLink(String uuid, String accessToken, Handler handler);

    void deleteChimeLinkedDoorbell(String uuid, List<ChimeLinkedDoorbellBean> list, Handler handler);
}
