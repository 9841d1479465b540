package com.mm.android.devicemodule.devicemanager.model;

import android.content.Context;
import android.os.Handler;
import android.util.SparseBooleanArray;

import com.mm.android.mobilecommon.base.mvp.Releasable;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.AiDetectionReqParams;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.DeviceInfo;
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
    void setSimInfo(String devSn, SIMInfo simInfo, Handler handler);

    void getTimestampList(String deviceId, Handler handler);

    void setDeviceStringValue(String deviceId, String devKey, String devValue, int deviceType, Handler handler);

    void setCruiseConfig(String deviceId, String chn, List<CruiseConfig> cruiseConfigs, Handler handler);

    void checkDeviceList(String deviceId, List<String> list, Handler handler);

    void setDeviceSetting(String deviceId, String password, int length, Handler handler);

    void bindDevice(String deviceId, String deviceKey, Handler handler);

    void getDeviceStr(String deviceId, String key, String jsonValue, Handler handler);

    void getDeviceUuid(String deviceId, Handler handler);

    void getDeviceStringList(String deviceId, String key, Handler handler);

    void getCloudStorageList(ChannelRequest channelRequest, Handler handler);

    void getChimeList(String deviceId, Handler handler);

    void getApGuardPlan(String deviceId, String apId, Handler handler);

    void setDeviceOption(String deviceId, String type, String json, Handler handler);

    void getTimeSliceAlarm(String deviceId, String chn, Handler handler);

    void getDeviceNames(String deviceId, Handler handler);

    /**
     * getUpgradeInfo below takes an extra method argument. Both keep the device id first and the
     * Handler last.
     */
    void checkUpgrade(String deviceId, Handler handler);

    /**
     * Answers synchronously without a Handler. The AP is looked up by the device id and the AP id
     * together.
     */
    DHAp getApInfo(String deviceId, String apId);

    /**
     * Takes no Handler and returns nothing, so this call gives the caller no completion signal.
     * It ends a running pollUpgradeStatus loop.
     */
    void stopPolling();

    void getDeviceNameList(String deviceId, Handler handler);

    void setDeviceAbilities(String deviceId, List<ChimeLinkedDoorbellBean> list, Handler handler);

    void isDeviceBound(String deviceId, String messageId, Handler handler);

    /**
     * Synchronous lookup keyed by the device id plus the channel id. It does not go through a
     * Handler.
     */
    DHChannel getChannel(String deviceId, String chn);

    void getSwitchStates(String deviceId, List<Integer> modes, Handler handler);

    void getUpgradeStatus(String deviceId, Handler handler);

    void updateDeviceInfo(String deviceId, DeviceInfo deviceInfo, Handler handler);

    void getDeviceSetValue(String deviceId, Handler handler);

    void setDeviceInt(String deviceId, int value, String key, Handler handler);

    void getCruiseConfig(String deviceId, String chn, Handler handler);

    void getDeviceDetailInfo(String id, Handler handler);

    void setAiDetection(String deviceId, String channelId, AiDetectionInfo aiDetectionInfo, Handler handler);

    /**
     * Keyed like checkUpgrade(deviceId, handler), with method added between the device id and the
     * Handler.
     */
    void getUpgradeInfo(String deviceId, String method, Handler handler);

    void setChannelMode(String deviceId, String chn, int mode, Handler handler);

    /**
     * The relate type comes first here, second in loadRingtone, and third in getRingtoneConfig and
     * deleteRelateDevice. Check the order at each call site, because these three positions are easy to
     * mix up.
     */
    void setRelateDevice(DHDevice.RelateType releated, String deviceId, String relatedDeviceId, int deviceIndex, Handler handler);

    void getRemoteChannelInfo(RemoteDeviceListBean remoteDeviceListBean, Handler handler);

    void getDeviceCount(String deviceId, String channelId, String status, Handler handler);

    /**
     * switches is a SparseBooleanArray, so each entry pairs an int index with a boolean.
     * The indices need not be contiguous.
     */
    void setChannelSwitches(String deviceId, int chn, int type, SparseBooleanArray switches, Handler handler);

    void setChannelSwitch(String deviceId, int chn, boolean enable, Handler handler);

    void verifySecretKey(String deviceId, String secretKey, Handler handler);

    void setEncryptPassword(String deviceId, String password, String code, Handler handler);

    void checkDeviceOn(String deviceId, String abilitykey, Handler handler);

    void checkDeviceBoolean(String deviceId, String devType, Handler handler);

    void setApGuardPlan(String deviceId, String apId, ApGuardPlanInfo apGuardPlanInfo, Handler handler);

    void resetEncryptMode(String deviceId, String password, Handler handler);

    void setDeviceAbilityValue(String devSn, String channelId, int status, String ability, Handler handler);

    /**
     * chn comes second here. setDeviceProperty takes the same leading arguments but has no
     * ability.
     */
    void setDeviceAbilityConfig(String deviceId, String chn, String ability, String key, String value, Handler handler);

    void setDeviceEnable(String deviceId, boolean enable, String key, Handler handler);

    void isDeviceStatusOn(String deviceId, String key, Handler handler);

    void getDeviceIntValue(String deviceId, String key, Handler handler);

    /**
     * Keyed by an int type and a list of device ids, not by a single device id like most methods
     * here.
     */
    void batchUpdateDevices(int type, List<String> deviceIds, Handler handler);

    void checkDeviceAbility(String deviceId, String key, int type, Handler handler);

    void setDeviceIntFlag(String deviceId, int value, Handler handler);

    void setDeviceIntFlag(String deviceId, String chn, int type, Handler handler);

    void queryDeviceIntValue(String deviceId, Handler handler);

    void getSoundVolume(String deviceId, String chn, DHDevice.SoundVolumeType type, Handler handler);

    void getPirAreaStatus(String deviceId, Handler handler);

    /**
     * Synchronous. It returns the AP list for one device id without a Handler.
     */
    List<DHAp> getApList(String deviceId);

    void setDeviceChannelConfig(String deviceId, String chn, String key, int value, Handler handler);

    void getDeviceDetail(String id, Handler handler);

    void setDeviceIntValue(String deviceId, String devInnerId, String device_type, Handler handler);

    void setChannelNames(String deviceId, List<String> channelNames, Handler handler);

    void getRingtoneConfig(String deviceId, String resourceId, DHDevice.RelateType relateType, Handler handler);

    void getShareInfo(String deviceID, String channelID, Handler handler);

    void getDeviceStringArray(String deviceId, String message, Handler handler);

    void getDeviceEntityList(String deviceId, Handler handler);

    void deleteDeviceItems(String deviceId, List<String> items, Handler handler);

    void setDeviceTrack(String deviceId, String chn, String key, boolean enable, Handler handler);

    void getTimeSliceArray(String deviceId, String message, Handler handler);

    void setDeviceRemote(String deviceId, String channelId, boolean enabled, Handler handler);

    void getDeviceModeValue(String deviceId, String id, Handler handler);

    void getDeviceSetting(String deviceId, String id, Handler handler);

    void setSmdDetection(String deviceId, String chn, SmdDetectionInfo info, Handler handler);

    void getDeviceTimeValue(String deviceId, String id, Handler handler);

    void queryFlag(String deviceId, Handler handler);

    void getElectricInfo(String id, String type, Handler handler);

    void setDeviceLevel(String deviceId, int level, Handler handler);

    /**
     * Takes a Context instead of a device id and returns nothing without a Handler. The caller
     * therefore gets no completion signal from this call.
     */
    void setNotificationDialogShown(Context context);

    void setDistanceFlag(String deviceId, DHDevice.Distance distance, Handler handler);

    void getRingsList(String deviceId, String alarmType, String ringType, Handler handler);

    void isLogDebugEnabled(String deviceId, Handler handler);

    void setChannelValue(String deviceId, String chn, String value, Handler handler);

    /**
     * The boolean comes first here. setDebugLog takes the device id first and the boolean second.
     */
    void verifyAccountCode(boolean fromAD, UniAccountUniversalInfo uniAccountUniversalInfo, Handler handler);

    void getDeviceSerialString(String deviceId, String id, Handler handler);

    void updateShareStatus(String deviceID, String channelID, Handler handler);

    void queryDeviceInfo(String deviceId, Handler handler);

    void getTimeSlices(String deviceId, String chn, Handler handler);

    /**
     * Keyed by the device id alone, while getChannel also takes a channel. Returns the list
     * directly without a Handler.
     */
    List<DHChannel> getChannels(String deviceId);

    void setPerformanceMode(String deviceId, String chn, PerformanceModeInfo performanceMode, Handler handler);

    void uploadRingtone(String deviceId, String relateuuid, UploadRingRequest request, Handler handler);

    void modifyDeviceName(String deviceId, String chn, String name, Handler handler);

    void checkChannelStatus(String deviceId, String chn, Handler handler);

    void getHoverAlarm(String deviceId, boolean cache, Handler handler);

    void setReplyFlag(String deviceId, String value, int replyListType, Handler handler);

    void pollUpgradeStatus(String deviceId, String chn, Handler handler);

    void upgradeDevice(String deviceId, String packageUrl, Handler handler);

    void upgradeChannel(String deviceId, String channelCode, String packageUrl, Handler handler);

    void upgradeAp(String deviceId, String apId, String packageUrl, Handler handler);

    /**
     * Synchronous. No device id and no Handler are involved.
     */
    UniUserInfo getUserInfo();

    /**
     * Returns the device object directly instead of reporting state through a Handler.
     */
    DHDevice getDevice(String id);

    void isOnOffEnabled(String id, Handler handler);

    void setDeviceSwitch(String deviceId, String switchKey, int switchValue, Handler handler);

    void getChannelIntValue(String deviceId, String chn, Handler handler);

    void getElectricValue(String id, Handler handler);

    /**
     * The argument order is devSn, channelId, no, Name, Number. The String values around the int
     * are easy to swap at a call site.
     */
    void setDeviceNumber(String devSn, String channelId, int no, String Name, String Number, Handler handler);

    void setAbilityStatus(String deviceId, String channelId, List<String> scheduleTypes, boolean enable, Handler handler);

    void getAiDetection(String deviceId, String chn, AiDetectionReqParams aiDetectionReqParams, Handler handler);

    void setDirection(String deviceId, String chn, boolean bReverse, Handler handler);

    void setDebugLog(String deviceId, boolean bEnable, Handler handler);

    /**
     * index comes before relateType here; setRelateDevice takes the relate type first.
     */
    void deleteRelateDevice(String deviceId, int index, DHDevice.RelateType relateType, Handler handler);

    void getDeviceChannelInfo(String devSn, List<String> channelList, String ability, Handler handler);

    void updateDeviceDetail(String deviceid, DeviceInfo deviceInfo, Handler handler);

    /**
     * switches has the same sparse index-to-boolean form as in setChannelSwitches. Here it is tied
     * to a type for the whole device instead of a channel plus a type.
     */
    void setDeviceSwitches(String deviceId, int type, SparseBooleanArray switches, Handler handler);

    void setDeviceAbilityStatus(String deviceId, String chn, String key, Handler handler);

    void getPirAreaInfo(String deviceId, int levels, Handler handler);

    void loadRingtone(String deviceId, DHDevice.RelateType relateType, Handler handler);

    void getElectricStatus(String deviceId, Handler handler);

    void getSimInfo(String devSn, Handler handler);

    void getDeviceLabel(String devSn, Handler handler);

    void setChannelItems(String deviceId, String chn, List<String> items, Handler handler);

    void setDeviceDisplayOption(String deviceId, String chn, String key, Handler handler);

    void getChannelEntityList(String deviceId, Handler handler);

    void getDeviceState(String deviceId, Handler handler);

    void setSoundVolume(String deviceId, String chn, DHDevice.SoundVolumeType type, int volume, Handler handler);

    void checkChannelFlag(String deviceId, String chn, Handler handler);

    /**
     * Turns the channel's wide dynamic range (WDR) on or off; message 1 carries the Boolean result.
     */
    void setWideDynamic(String deviceId, String chn, boolean open, Handler handler);

    void updateDeviceDetailFlag(String deviceid, DeviceInfo deviceInfo, Handler handler);

    void getMotionRegion(String deviceId, String chn, Handler handler);

    void setDeviceMode(String deviceId, boolean isCruise, Handler handler);

    void getSmdDetectionInfo(String deviceId, String chn, String itemID, Handler handler);

    /**
     * Synchronous and Context-based. No device id or Handler is involved.
     */
    boolean isNotificationDialogShown(Context context);

    void setTimeSliceAlarm(String deviceId, String chn, List<TimeSlice> timeSlices, Handler handler);

    void executeDeviceCommand(String deviceId, String chn, Handler handler);

    void getWifiState(String deviceId, int channelId, Handler handler);

    /**
     * The new password is rssd_password; the cache takes it only after the server accepts it.
     */
    void setDeviceRegion(String deviceId, String devInnerId, String device_type, String rssd_password, Handler handler);

    void setDeviceEnabledFlag(String deviceId, String key, String value, Handler handler);

    void modifyDeviceCover(String deviceId, String chn, String imagePath, String coverMode, Handler handler);

    void getWifiConfig(String deviceId, Handler handler);

    void setChannelProperty(String deviceId, String chn, String value, boolean enable, Handler handler);

    void getStorageMediaInfo(String deviceId, Handler handler);

    void modifyDeviceDetail(String deviceId, DeviceInfo deviceInfo, Handler handler);

    void getDeviceStatus(String deviceId, Handler handler);

    void getCurrentWifi(String deviceId, Handler handler);

    /**
     * Uses the same boolean-first argument order as verifyAccountCode.
     */
    void checkAccountExists(boolean fromAD, UniAccountUniversalInfo uniAccountUniversalInfo, Handler handler);

    void getDeviceStatusString(String deviceId, String chn, String devType, Handler handler);

    void getDeviceSerial(String id, Handler handler);

    void getSignalStrength(String deviceId, String channel, Handler handler);

    void setTimeSliceList(String deviceId, String chn, List<TimeSlice> timeSlicesList, Handler handler);

    void setDeviceDetectMode(String deviceId, int mode, Handler handler);

    void setApEnable(String deviceId, String apId, String enableType, boolean enable, Handler handler);

    void setRelateRing(String deviceId, String value, int index, String relateType, Handler handler);

    /**
     * The isChannel flag travels in the same call as the slice list. setTimeSliceList takes only
     * the list.
     */
    void setAlarmPlan(String deviceId, String chn, boolean isChannel, List<TimeSlice> timeSlices, Handler handler);

    void setDeviceProperty(String deviceId, String channel, String key, String value, Handler handler);

    void getPerformanceMode(String deviceId, String chn, Handler handler);

    void isReverseDirection(String deviceId, String chn, Handler handler);

    void setDeviceList(String deviceId, List<ChimeLinkedDoorbellBean> list, Handler handler);
}
