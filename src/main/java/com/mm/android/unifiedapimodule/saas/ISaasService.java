package com.mm.android.unifiedapimodule.saas;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.telberen.client.api.cloud.message.GetUserScore;
import com.telberen.client.api.cloud.message.SetUserFeedback;
import com.telberen.client.api.device.list.DeviceDetailsInfoPageGet;
import com.telberen.client.api.user.push.GetSuggestFeature;
import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.AISoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.AiDetectionReqParams;
import com.mm.android.mobilecommon.entity.ApDeviceInfo;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.ChannelSirenLightStatusInfo;
import com.mm.android.mobilecommon.entity.CloudStorageInfo;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.ConfigurableData;
import com.mm.android.mobilecommon.entity.DeviceDetailInfo;
import com.mm.android.mobilecommon.entity.DeviceLabelInfo;
import com.mm.android.mobilecommon.entity.GeofencePresetInfo;
import com.mm.android.mobilecommon.entity.InstallLocationInfo;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.Mode;
import com.mm.android.mobilecommon.entity.NiceDayVideoInfo;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.PerformanceModeInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.entity.RemoteChannelInfo;
import com.mm.android.mobilecommon.entity.RemoteDeviceListBean;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.SIMInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.SignalStrengthInfo;
import com.mm.android.mobilecommon.entity.SirenDurationInfo;
import com.mm.android.mobilecommon.entity.SmdDetectionInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.StroageMediaInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.entity.UniqueIDs;
import com.mm.android.mobilecommon.entity.UploadInfo;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceSort;
import com.mm.android.mobilecommon.entity.device.DeterrenceLightConfig;
import com.mm.android.mobilecommon.entity.device.DeterrenceLightStripConfig;
import com.mm.android.mobilecommon.entity.device.HomeAlarmMessage;
import com.mm.android.mobilecommon.entity.device.LightStripModeInfo;
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean;
import com.mm.android.mobilecommon.entity.ShareInfoList;
import com.mm.android.mobilecommon.entity.SearchParams;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.entity.message.MessageTargets;
import com.mm.android.mobilecommon.entity.DeviceInfo;
import com.mm.android.mobilecommon.entity.DeviceItem;
import com.mm.android.mobilecommon.entity.r.AlarmPicInfo;
import com.mm.android.mobilecommon.entity.r.RecordInfo2;
import com.mm.android.mobilecommon.entity.DeviceFeature;
import com.mm.android.mobilecommon.entity.service.UpgradeInfo2;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.entity.ring.UploadRingRequest;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.entity.share.ShareInfo;
import com.mm.android.mobilecommon.entity.share.UserInviteInfo;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.HoverAlarmInfo;
import com.mm.android.mobilecommon.entity.things.ModeQueryInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniClientLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thirdPart.AlexaAskLinkUrls;
import com.mm.android.mobilecommon.thirdPart.RequestFromAlexa;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * Provider of account, device, message and share calls. Nearly every method declares
 * BusinessException, so failures come back as a checked exception, not as a false or null return.
 * The five void notify, report and log methods without a throws clause are the exception to this.
 * Most methods end with an int named timeoutMs, but some name that int timeoutSec, timeoutSeconds,
 * rpcTimeoutSeconds or socketTimeoutMs, and others use the last int for status, code, mode or a
 * count. The trailing int therefore has no single meaning or unit across this interface.
 */
public interface ISaasService extends IBaseProvider {

    void reset();

    VideoMessageInfo getVideoMessage(long id, int timeoutMs) throws BusinessException;

    boolean getDeviceSwitchStatus(String deviceId, String settingName, String settingValue, int timeoutMs) throws BusinessException;

    UpgradeStatusInfo getApUpgradeStatus(String deviceId, String data, int timeoutMs) throws BusinessException;

    /**
     * SparseBooleanArray.get(key) returns false for a key that was never put, so a channel left
     * out of channelStates reads as off to any reader that uses get without a default.
     */
    boolean setDeviceSwitches(String deviceId, int channelMask, SparseBooleanArray channelStates, int timeoutMs) throws BusinessException;

    boolean modifyDeviceName(String deviceId, String deviceName, String deviceValue, int timeoutMs) throws BusinessException;

    boolean saveRecordList(List<RecordInfo> recordList, String deviceId, String channelId, String extra, int timeoutMs) throws BusinessException;

    boolean bindDevice(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    boolean deleteVideoMessages(List<Long> messageIds, int timeoutMs) throws BusinessException;

    /**
     * Here timeoutMs is the fourth argument and modeValue the last, the reverse of the usual
     * trailing timeout. Both are int, so swapping them still compiles.
     */
    boolean setDeviceChannelConfig(String deviceId, String channelId, String groupId, int timeoutMs, int modeValue) throws BusinessException;

    boolean checkChannelFlag(String currentToken, String groupId, String deviceId, int timeoutMs) throws BusinessException;

    boolean setAiDetectionConfig(String deviceId, String channelId, AiDetectionInfo config, int timeoutMs) throws BusinessException;

    UniPublicLiveInfo seekChannelPlayback(String deviceId, String channelId, long time, int timeoutMs) throws BusinessException;

    boolean setRelateDevice(DHDevice.RelateType relateType, String deviceId, String channelId, int type, int timeoutMs) throws BusinessException;

    boolean modifyLightSchedule(String deviceId, LightTimeSectionInfo lightTimeSectionInfo, int timeoutMs) throws BusinessException;

    List<LinkageInfo> getLinkageList(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    boolean bindAccountInfo(UniAccountUniversalInfo accountInfo, String mode, int timeoutMs) throws BusinessException;

    UpgradeInfo getUpgradeInfo(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * SparseArray takes int keys and, through keyAt, walks them in ascending key order. Each key
     * holds its own list of slices.
     */
    boolean setTimeSlicesByChannel(String deviceId, SparseArray<List<TimeSlice>> timeSlicesMap, int timeoutMs) throws BusinessException;

    DeviceInfo getDeviceDetailInfo(String deviceId, int timeoutMs) throws BusinessException;

    List<UniChannelLatestMessageInfo> getChannelLatestMessages(List<MessageTargets> targets, int timeoutMs) throws BusinessException;

    /**
     * This call takes no timeout parameter, and channelId is an int here, while most other methods
     * take it as a String.
     */
    boolean checkMotionState(String productId, String deviceId, int isShared, int channelId) throws BusinessException;

    boolean setDurationConfig(String userId, String deviceId, int timeoutMs) throws BusinessException;

    /**
     * The attachments are typed as the nested element class of the SetUserFeedback request, which
     * ties callers to that request class.
     */
    boolean submitUserFeedback(String userId, String content, String phoneNumber, String language, String contactInfo, String problemType, List<SetUserFeedback.RequestData.DevicesElement> attachments, int timeoutMs) throws BusinessException;

    boolean submitAppRating(String deviceId, int timeoutMs) throws BusinessException;

    boolean setSecretKey(String linkId, SecretKeyInfo secretKeyInfo, int timeoutMs) throws BusinessException;

    boolean setDirection(String linkCode, String thirdAccountId, String linkType, int timeoutMs) throws BusinessException;

    List<String> getBackupCodes() throws BusinessException;

    boolean setDeviceFlag(String deviceId, String value, boolean flag, int timeoutMs) throws BusinessException;

    boolean uploadRingtone(String deviceId, String resultUrl, UploadRingRequest request, int timeoutMs) throws BusinessException;

    boolean isMotionEnabled(String deviceId, String accountId, int activateFlag, int timeoutMs) throws BusinessException;

    List<UniLinkageMessageInfo> getLinkageMessages(String identifier, String targetId, long timestamp, int timeoutMs) throws BusinessException;

    List<RecordInfo> searchRecords(SearchParams searchParams, int timeoutMs) throws BusinessException;

    List<String> fetchList(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    UniSystemMessageInfo getSystemMessageDetail(long timestamp, int timeoutMs) throws BusinessException;

    /**
     * Latitude comes before longitude, the same order as loginByCoordinates.
     */
    UniLoginInfo login(double latitude, double longitude, String region, int timeoutMs) throws BusinessException;

    /**
     * The timeout is the second argument and status the last. Both are int, so swapping them still
     * compiles.
     */
    DeviceEletricInfo getElectricInfo(String deviceId, int timeoutMs, int status) throws BusinessException;

    String getAlarmSoundType(String deviceId, int status) throws BusinessException;

    ApGuardPlanInfo getApGuardPlan(String deviceId, String iotId, int timeoutMs) throws BusinessException;

    boolean setSmdDetection(String productId, String deviceId, SmdDetectionInfo detectionInfo, int timeoutMs) throws BusinessException;

    boolean setDeviceStringValue(String userId, String capability, String flag, int authParam, int timeoutMs) throws BusinessException;

    /**
     * Pair.second is a boxed Integer. If it is null, unboxing it into an int throws
     * NullPointerException.
     */
    Pair<String, Integer> queryChannelOption(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    boolean updateMessageStatus(String deviceId, String userId, long messageId, String token, int status) throws BusinessException;

    UniPushConfigInfo getPushConfig(String userId, String deviceId, int timeoutMs) throws BusinessException;

    DeterrenceLightStripConfig getLightStripConfig(UniqueIDs uniqueIds, String deviceId) throws BusinessException;

    boolean modifyNickName(String deviceId, int status) throws BusinessException;

    String getSwitchStatus(String deviceId, String nonce, int code) throws BusinessException;

    /**
     * The last int is named code, not timeoutMs.
     */
    boolean setGeofencePresets(String deviceId, List<GeofencePresetInfo.PresetItem.PresetSegment> presetSegments, int code) throws BusinessException;

    String getDeviceSetting(String deviceId, String moduleId, int timeout) throws BusinessException;

    boolean updateDeviceAlias(String deviceId, String channelName, String channelAlias, int timeout) throws BusinessException;

    List<String> getChannelNames(String nonce, String token, int timeoutMs) throws BusinessException;

    String getDateFormat(String deviceId, int timeoutMs) throws BusinessException;

    List<UniClientLoginInfo> getClientLoginList(int pageIndex, int pageSize) throws BusinessException;

    DHDevice.Distance getDistance(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * startTime is a long and limit an int, so neither can be passed in the other's slot.
     * channelIds is a single String, not a list.
     */
    List<VideoMessageInfo> getVideoMessages(long startTime, String deviceId, String channelIds, int limit, int timeoutMs) throws BusinessException;

    boolean setDeviceMute(String deviceId, int muteFlag, int timeoutMs) throws BusinessException;

    VerifyEncryptInfo getVerifyEncryptInfo(String deviceId, String appId, int timeoutMs) throws BusinessException;

    boolean setDeviceProperty(String userId, String deviceId, String sign, String extra, int sourceType) throws BusinessException;

    UniLoginInfo loginByCoordinates(double latitude, double longitude, int timeoutMs) throws BusinessException;

    boolean deleteApAlarmMessagesInRange(String productId, String deviceId, String uuid, String ownerName, int sourceType) throws BusinessException;

    String getDeviceCredential(String deviceId, String moduleId, int timeoutMs) throws BusinessException;

    /**
     * The timeout here is named timeoutSec, unlike the millisecond-named timeouts on most methods.
     */
    boolean setDeviceNetworkConfig(String deviceId, String networkName, String serialNumber, String password, String securityType, int timeoutSec) throws BusinessException;

    boolean clearDeviceAlarm(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    SoundCameraStatusInfo getSoundCameraStatus(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    boolean updateDeviceDetailFlag(String deviceId, String alias, String country, String location, String ssid, String password, int sourceType) throws BusinessException;

    /**
     * startTime and endTime are both long and sit next to each other. Passing them in the wrong
     * order still compiles.
     */
    boolean deleteMessagesInRange(String currentToken, long startTime, long endTime, String alarmTypes, String channelId, int timeoutMs) throws BusinessException;

    int getDeviceVersionCode(String token, String apiKey, int versionCode) throws BusinessException;

    String getOnOffStatus(String appId, int timeoutMs) throws BusinessException;

    DeviceInfo getDeviceDetail(String deviceId, int timeoutMs) throws BusinessException;

    boolean upgradeChannel(String deviceId, String productKey, String deviceSecret, int expireHours) throws BusinessException;

    boolean setAlarmSoundType(String deviceId, String channelId, int alarmSwitch) throws BusinessException;

    /**
     * Returns an int-keyed map of slice lists. getTimeSlicesByChannel, getTimeSlicesByDate and
     * getTimeSlicesByDevice return the same shape.
     */
    SparseArray<List<TimeSlice>> getTimeSliceArray(String deviceId, int timeoutMs) throws BusinessException;

    boolean shareDevices(String deviceId, String channelId, List<ShareInfo> shareInfos, int timeoutMs) throws BusinessException;

    boolean setApName(String deviceId, String userId, String remark, int status) throws BusinessException;

    /**
     * currentTime is a long and pageSize and timeoutMs are both int. Swapping the last two still
     * compiles.
     */
    List<RecordInfo2> queryRecordItems(String currentToken, String productKey, String alarmType, String referenceTime, long currentTime, int pageSize, int timeoutMs) throws BusinessException;

    boolean setDeviceIntValue(String deviceId, String linkageId, String value, int timeoutMs) throws BusinessException;

    List<UniPushCenterMessageInfo> getPushCenterMessages(List<String> messageIds, int timeoutMs) throws BusinessException;

    SecretKeyInfo getSecretKey(String linkId, String kaId, String thingType, int authParam) throws BusinessException;

    boolean setTimeSliceAlarm(String productId, String deviceName, List<TimeSlice> timeSlices, int uploadType) throws BusinessException;

    LightTimeSectionInfo getLightTimeSections(UniqueIDs uniqueIds, String deviceId, String productId) throws BusinessException;

    boolean checkValidCode(UniAccountUniversalInfo accountInfo, int timeoutMs) throws BusinessException;

    String getDeviceStr(String deviceId, String channelId, String userId, int timeoutMs) throws BusinessException;

    GetUserScore.ResponseData queryScoreInfo(int score) throws BusinessException;

    boolean setLightStripConfigs(UniqueIDs uniqueIds, List<DeterrenceLightStripConfig> configs) throws BusinessException;

    boolean setDeviceLevel(String deviceId, int level, int timeoutMs) throws BusinessException;

    boolean setChannelSwitches(String deviceId, int channelId, int type, SparseBooleanArray switchStates, int timeoutMs) throws BusinessException;

    boolean enableDeviceNotify(String deviceId, int timeoutMs) throws BusinessException;

    boolean setAiFunctionState(String deviceId, String token, String url, String extra, int timeoutMs) throws BusinessException;

    boolean unlinkDevice(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    boolean modifyUniqueLightSchedule(UniqueIDs uniqueIds, String deviceId, String productId, LightTimeSectionInfo timeSection) throws BusinessException;

    List<DHDevice> getDeviceList(long timestamp, int type, String productType, String source, int timeoutMs) throws BusinessException;

    String getDuration(String deviceId, int timeoutMs) throws BusinessException;

    List<DeviceItem> sortChannels(String productId, List<Integer> channelIds, int flags) throws BusinessException;

    WifiStateInfo getWifiState(String deviceId, int channel) throws BusinessException;

    /**
     * params maps each String key to a list of Strings, and mode is the trailing int, not a
     * timeout.
     */
    AbilityStatusInfo getAbilityStatus(String deviceId, List<String> abilities, Map<String, List<String>> params, int mode) throws BusinessException;

    boolean deleteAlarmMessages(String deviceId, String channelId, List<Long> messageIds, int timeoutMs) throws BusinessException;

    int getDeviceOnlineState(String deviceId, int timeoutMs) throws BusinessException;

    boolean setDateFormat(String userId, String deviceId, int favorite) throws BusinessException;

    List<String> getNewBackupCodes() throws BusinessException;

    SmdDetectionInfo getSmdDetectionInfo(String productId, String deviceId, List<String> detectTypes, int timeoutMs) throws BusinessException;

    boolean setTimeSliceList(String currentToken, String productKey, List<TimeSlice> timeSlices, int timeoutMs) throws BusinessException;

    boolean setLinkageInfo(String productKey, String featureName, LinkageInfo linkageInfo, int timeoutMs) throws BusinessException;

    List<WifiStateInfo> getWifiStates(String deviceId, List<Integer> channels, int flags) throws BusinessException;

    boolean unbindDevice(UniqueIDs uniqueIds, String deviceId) throws BusinessException;

    UniUserInfo getUserInfo(int flag) throws BusinessException;

    boolean setDuration(String deviceId, String appId, int lockState) throws BusinessException;

    WifiConfig getWifiConfig(String nonce, int timeoutMs) throws BusinessException;

    boolean setDeviceOwnerName(String deviceId, String channelId, String ownerName, int timeoutMs) throws BusinessException;

    void setAutoLogin(boolean enable, int timeoutMs) throws BusinessException;

    PIRAreaInfo getPirAreaInfo(String deviceId, int channelId, int timeoutMs) throws BusinessException;

    String getDeviceSerialString(String deviceId, String nonce, int timeoutMs) throws BusinessException;

    ResponseMapInfo getLightDuration(String deviceId, int timeoutMs) throws BusinessException;

    boolean setDeviceSwitch(String deviceId, String channelId, String modeId, String switchId, int timeoutMs) throws BusinessException;

    boolean setDeviceSchedule(String deviceId, String featureId, int enable, int timeoutMs) throws BusinessException;

    /**
     * total and offset are both long and come in that order, total first. Swapping them compiles
     * silently. limit and timeoutMs are both int.
     */
    List<UniAlarmMessageInfo> queryAlarmMessages(String deviceId, String channelId, String timeRange, String platform, long total, long offset, int limit, int timeoutMs) throws BusinessException;

    List<UniUserPushMessageInfo> getUserPushMessages(long timestamp, int limit, int timeoutMs) throws BusinessException;

    /**
     * Same parameter list and return type as getSoundCameraStatus. These are separate methods, so
     * changing one implementation does not change the other.
     */
    SoundCameraStatusInfo addChannel(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    List<SignalStrengthInfo> getSignalStrength(String deviceId, List<String> channels, int signalType) throws BusinessException;

    int getDeviceChannelCount(String token, int channelCount) throws BusinessException;

    boolean setDeviceGroupName(String productId, String cameraIds, String channelId, String groupName, int timeoutMs) throws BusinessException;

    boolean modifyCountry(String deviceId, int timeoutMs) throws BusinessException;

    boolean setDeviceSetting(String deviceId, String channelId, int mode, int timeoutMs) throws BusinessException;

    String getDeviceStreamUrl(String deviceId, int timeoutMs) throws BusinessException;

    boolean setDeviceAlarmPlan(String deviceId, List<TimeSlice> timeSlices, int timeoutMs) throws BusinessException;

    boolean disableDeviceRecord(String deviceId, int timeoutMs) throws BusinessException;

    boolean setDistance(String deviceId, DHDevice.Distance distance, int timeoutMs) throws BusinessException;

    CurWifiInfo getCurrentWifi(String deviceId, int timeoutMs) throws BusinessException;

    boolean updateDeviceDetail(String currentToken, String productKey, String deviceId, String deviceSn, String thingToken, String channelId, boolean updateFields, int timeoutMs) throws BusinessException;

    String queryDeviceInfo(int timeoutMs) throws BusinessException;

    boolean updateParam(String thingToken, String deviceSn, String shareUsername, String sharePassword, int accessLevel) throws BusinessException;

    String getDirection(String userId, String shareToken, int strength) throws BusinessException;

    boolean setDeviceShareNotify(String deviceId, String channelId, String value, int timeoutMs) throws BusinessException;

    /**
     * No checked exception is declared, so callers cannot catch BusinessException here.
     */
    void initSaasClient(String productId, String deviceId, String eventName, String eventValue, String modelToken, String category, int connectionId);

    WifiStateInfo getWifiState(String deviceId, int channelId, int timeoutMs) throws BusinessException;

    String fetchString(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    boolean uploadRingtone(String deviceId, UploadRingRequest request, int timeoutMs) throws BusinessException;

    boolean resetEncryptMode(String deviceId, String timeout, int status) throws BusinessException;

    boolean setDeviceMotionEnabled(String deviceId, String isEnable, String channelId, int timeoutMs) throws BusinessException;

    Pair<String, List<String>> getLightColourTemperature(String productKey, String deviceSecret) throws BusinessException;

    List<String> getDeviceNames(String productKey, int rpcTimeoutMs) throws BusinessException;

    /**
     * The last int is named mode, not a timeout.
     */
    boolean setDeviceAlarmLevel(String deviceId, int alarmLevel, int mode) throws BusinessException;

    SoundCameraStatusInfo getChannelSetting(String deviceId, String channelId, int code) throws BusinessException;

    PIRAreaInfo getPirAreaStatus(String token, int category) throws BusinessException;

    boolean setChannelSwitch(String channelId, int enableType, boolean isEnable, int rpcTimeoutMs) throws BusinessException;

    String fetchAuthorizedCode(RequestFromAlexa linkUrls) throws BusinessException;

    List<RingsInfo> getRingsInfoList(String rawTime, String timestamp, String accessKey, int sourceType) throws BusinessException;

    boolean setChannelSnoozeStatus(String deviceId, String processingCode, String paramType, String value, String name, String extra, int timeoutMs) throws BusinessException;

    boolean setDeviceAddress(String deviceId, String channelId, String address, String extra, int timeoutMs) throws BusinessException;

    boolean modifyDeviceStream(String productId, String deviceName, String platformCode, int timeoutMs) throws BusinessException;

    boolean updateShareInfo(ShareInfoList.ShareInfo2 shareInfo, int code) throws BusinessException;

    boolean setAbilityStatus(String deviceId, String productKey, AbilityStatusInfo abilityStatus, int prefixType) throws BusinessException;

    /**
     * The timeout is named rpcTimeoutSeconds, not timeoutMs.
     */
    List<DeviceDetailInfo> queryDeviceDetailList(int rpcTimeoutSeconds) throws BusinessException;

    boolean setLightStripMode(UniqueIDs uniqueIds, String deviceId, String productKey, LightStripModeInfo modeInfo) throws BusinessException;

    /**
     * The timeout is named rpcTimeoutSeconds, like getDeviceDetails.
     */
    String getDeviceAlarmSoundType(String productKey, int rpcTimeoutSeconds) throws BusinessException;

    AccountCancellationInfo getCancellationStatus(int callType) throws BusinessException;

    /**
     * policy and policyType are both int and sit next to each other.
     */
    UploadInfo getUploadInfo(UploadInfo.UploadType uploadType, int policy, int policyType) throws BusinessException;

    boolean setPerformanceMode(String deviceId, String productKey, PerformanceModeInfo performanceMode, int timeoutMs) throws BusinessException;

    ChannelSirenLightStatusInfo bindChannelItems(String deviceId, String productKey, List<Integer> channels, int strategy) throws BusinessException;

    List<ChimeLinkedDoorbellBean> getDeviceEntityList(String deviceId) throws BusinessException;

    boolean setDeviceNumber(String deviceId, String chan, int index, String relateType, String play, int timeout) throws BusinessException;

    /**
     * The order is horizontal, vertical, zoom, all double, so any two can be swapped without a
     * compile error. duration is a long and timeout an int.
     */
    void controlPtz(String deviceId, String channelId, String host, double horizontal, double vertical, double zoom, long duration, int timeout) throws BusinessException;

    boolean bindAccount(UniAccountUniversalInfo accountInfo, int unbindReason) throws BusinessException;

    TwoVerifyStatusInfo verifyAccountCode(String userId, String ssoToken, int timeoutMs) throws BusinessException;

    SparseArray<List<TimeSlice>> getChannelTimeSlices(String deviceId, int channelId, int timeoutMs) throws BusinessException;

    int getDeviceModeValue(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    boolean setDeviceOwnerFlag(String productId, String token, String deviceName, String scopeParam, String ownerName, int mode) throws BusinessException;

    /**
     * No checked exception is declared, so callers cannot catch BusinessException here.
     */
    void logDeviceError(String deviceId);

    DeviceItem setChannelVolume(String deviceId, String channelId, String type, double value, int timeoutMs) throws BusinessException;

    boolean batchUpdateDevices(int status, List<String> deviceIds, int timeoutMs) throws BusinessException;

    UpgradeInfo queryUpgradeInfo(String deviceSn, int rpcTimeout) throws BusinessException;

    boolean unlinkAlexaAccount() throws BusinessException;

    List<CloudStorageInfo> getCloudStorageList(ChannelRequest channelRequest, int storageType) throws BusinessException;

    boolean setEncryptPassword(String deviceId, String productKey, String secretStr, int expireTime) throws BusinessException;

    ConfigurableData<Mode> getConfigurableMode(UniqueIDs uniqueIds) throws BusinessException;

    boolean enableDeviceStream(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * This method takes ten parameters, three of them int (buildNumber, configId, timeoutMs)
     * placed apart. The order must match the implementation exactly.
     */
    boolean setDeviceExtendedConfig(String deviceId, String channelId, String cmd, String data, String version, int buildNumber, int configId, List<String> logInfos, String from, int timeoutMs) throws BusinessException;

    boolean inviteUsers(String deviceId, List<UserInviteInfo> invitedUsers, int timeoutMs) throws BusinessException;

    int getDeviceCount(String deviceId, String channelId, String extra, int timeoutMs) throws BusinessException;

    boolean setDeviceConfigValue(String deviceId, String deviceName, String deviceValue, int timeoutMs) throws BusinessException;

    boolean setDeviceLanguage(String deviceId, String channelId, String language, int rpcId) throws BusinessException;

    List<LinkageInfo> getApLinkageList(String token, String productKey, int timeoutMs) throws BusinessException;

    boolean verifyAccount(UniAccountUniversalInfo accountInfo, int timeoutMs) throws BusinessException;

    List<LinkageInfo> getLinkageInfos(int timeoutMs) throws BusinessException;

    boolean setApLinkage(String authCode, String deviceName, List<LinkageInfo> linkageList, int timeoutMs) throws BusinessException;

    boolean setDeviceContact(String deviceId, String channelId, String name, String contact, String extra, int timeoutMs) throws BusinessException;

    boolean setDeviceAbilityValue(String deviceId, String authData, int mode, String extra, int timeoutMs) throws BusinessException;

    List<RecordInfo> getRecordsByQuery(SearchParams searchParams, int timeoutMs) throws BusinessException;

    DeviceEletricInfo getElectricValue(String deviceId, int timeoutMs) throws BusinessException;

    boolean setSirenDuration(String deviceId, int brightness, int timeoutMs) throws BusinessException;

    boolean deleteAlarmMessagesInRange(String deviceId, String current_user, String deviceName, String securityToken, int loginType) throws BusinessException;

    int getDeviceState(String deviceId, String channelId, int timeout) throws BusinessException;

    boolean setDeviceVolume(String deviceId, int volume, int timeout) throws BusinessException;

    /**
     * No checked exception is declared, so callers cannot catch BusinessException here.
     */
    void notifyDeviceChange(String productId, int seconds);

    boolean bindAlexaAccount(String deviceId) throws BusinessException;

    boolean setDeviceAlarmSoundType(String token, String productKey, int timeoutMs) throws BusinessException;

    DeterrenceLightConfig getDeterrenceLightConfig(UniqueIDs uniqueIds, String deviceId) throws BusinessException;

    DeviceLabelInfo getDeviceLabel(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * No checked exception is declared, so callers cannot catch BusinessException here.
     */
    void setToken(String productId, String deviceAsid);

    LightStripModeInfo getLightStripMode(UniqueIDs uniqueIds, String deviceId) throws BusinessException;

    boolean setDeviceAutoUpdate(String deviceId, String productKey, String statusValue, String devCode, boolean allowedFlag, int timeoutMs) throws BusinessException;

    boolean checkDeviceBoolean(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    ShareInfoList getAccountsByIds(List<String> productIds, int timeoutMs) throws BusinessException;

    /**
     * No checked exception is declared, so callers cannot catch BusinessException here.
     */
    void setAccountToken(String productId, String deviceAsid);

    List<DeviceFeature> getDeviceItemsStatus(String productId, List<String> payloadList, String currentSignature, int timeoutMs) throws BusinessException;

    boolean setDeviceTimeRange(String deviceId, int dataType, int timeSliceId, int timeoutMs) throws BusinessException;

    boolean setChannelList(String productKey, List<Integer> channels, int strategy) throws BusinessException;

    UpgradeInfo getApUpgradeInfo(String deviceId, String version, int status) throws BusinessException;

    List<UniSystemMessageInfo> getSystemMessages(long timestamp, int limit, int total) throws BusinessException;

    /**
     * The timeout is named socketTimeoutMs.
     */
    UniLoginInfo thirdAccountLogin(UniAccountUniversalInfo.ThirdAccountType accountType, String clientType, int socketTimeoutMs) throws BusinessException;

    boolean modifyInstallLocation(String deviceId, InstallLocationInfo locationInfo, int timeoutMs) throws BusinessException;

    boolean deleteAp(String appId, String token, int retryId) throws BusinessException;

    MotionRegionInfo getMotionRegion(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    InstallLocationInfo queryInstallLocation(String deviceId, int timeoutMs) throws BusinessException;

    boolean setChannelItems(String deviceId, String subnationId, List<String> tags, int timeoutMs) throws BusinessException;

    /**
     * The order is altitude, longitude, latitude, so latitude comes third. All three are double,
     * so mixing their order compiles.
     * reportIntervalMs is a long in milliseconds, while reportTimeoutSeconds is an int named in
     * seconds.
     */
    void reportDeviceGps(String phoneProcessName, String systemVersion, double altitude, double longitude, double latitude, long reportIntervalMs, int reportTimeoutSeconds) throws BusinessException;

    boolean setChimeLinkedDoorbells(String currentToken, List<ChimeLinkedDoorbellBean> alarmItems) throws BusinessException;

    UniUserInfo.UserIcon uploadUserIcon(String userId, int timeoutMs) throws BusinessException;

    boolean shareWithFriends(String currentToken, String productKey, List<ShareFriendInfo> friends, int retryTimes) throws BusinessException;

    boolean setCruiseConfig(String appNameOrAuth, String nonce, List<CruiseConfig> request, int timeoutMs) throws BusinessException;

    /**
     * The trailing int is named retryCount, not a timeout.
     */
    AiDetectionInfo getAiDetectionInfo(String productId, String deviceId, AiDetectionReqParams params, int retryCount) throws BusinessException;

    List<AlarmPicInfo> queryAlarmMessages(String deviceId, String eventId, long time, int timeoutMs) throws BusinessException;

    List<UserInviteInfo> getInvitedUsers(String userId, List<UserInviteInfo> invitedUsers, int timeoutMs) throws BusinessException;

    boolean mergeAccounts(UniAccountUniversalInfo sourceAccount, UniAccountUniversalInfo targetAccount, int timeoutMs) throws BusinessException;

    boolean deleteDeviceRecord(String productId, int timeoutMs) throws BusinessException;

    UpgradeStatusInfo queryUpgradeStatus(String token, int timeoutMs) throws BusinessException;

    boolean setMotionRegion(String deviceId, String channelId, String value, int timeoutMs) throws BusinessException;

    SparseArray<List<TimeSlice>> getTimeSliceAlarm(String deviceId, String date, int timeoutMs) throws BusinessException;

    List<CruiseConfig> getCruiseConfigs(String productKey, String channelId, int timeoutMs) throws BusinessException;

    boolean unshareWithFriends(String currentToken, String productKey, List<ShareFriendInfo> friends, int retryCount) throws BusinessException;

    String getDeviceHardwareVersion(String deviceIp, int timeoutMs) throws BusinessException;

    boolean modifyDeviceDetail(String deviceId, String data, String deviceType, String reportToken, String sign, String signType, boolean enable, int timeoutMs) throws BusinessException;

    List<ModeQueryInfo> queryModes(String currentUser, String localeCode, List<String> modes, int timeoutMs) throws BusinessException;

    boolean setDeviceRemoteLock(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    /**
     * Pair.first is a boxed Integer and Pair.second the link URLs. Unboxing a null first throws
     * NullPointerException.
     */
    Pair<Integer, AlexaAskLinkUrls> getAlexaAskLinkUrls() throws BusinessException;

    boolean setDeviceAlarmSound(String deviceId, String productId, boolean enable, String deviceName, int channelId) throws BusinessException;

    /**
     * Same parameter list and return type as getResponseMap.
     */
    ResponseMapInfo getDeviceResponseMap(String deviceId, int timeoutMs) throws BusinessException;

    boolean setSearchLightDuration(String deviceId, int code, int value) throws BusinessException;

    /**
     * deviceId is an int here, while almost every other method takes it as a String.
     */
    boolean removeDeviceTask(String uuidProvider, int deviceId) throws BusinessException;

    /**
     * Same signature as getDeviceAlarmItems.
     */
    List<ChimeLinkedDoorbellBean> getChannelEntityList(String deviceId) throws BusinessException;

    String queryAlarmMessageBitmap(String deviceId, String channelId, String currentSignature, boolean useSafeMode, int timeoutMs) throws BusinessException;

    boolean isAccountBound(UniAccountUniversalInfo accountInfo, int timeoutMs) throws BusinessException;

    boolean getAiFunctionState(String productId, String deviceSecret, String currentSignature, int timeoutMs) throws BusinessException;

    boolean setDeviceRebootFlag(String deviceId, String cmd, int timeoutMs) throws BusinessException;

    List<ApKeyInfo> getApKeys(String deviceId, String productKey, int timeoutMs) throws BusinessException;

    LightTimeSectionInfo getChannelLightTimeSections(String deviceId, List<Integer> channels, int timeoutMs) throws BusinessException;

    UniUserPushMessageInfo getUserPushMessageDetail(long timestamp, int times) throws BusinessException;

    SparseArray<List<TimeSlice>> getDeviceTimeSlices(String deviceId, int timeoutMs) throws BusinessException;

    int getDeviceRank(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    /**
     * startTime and endTime are long, pageSize and pageIndex are int, and each pair can be swapped
     * within itself without a compile error.
     */
    List<DHDevice> getDevicesByTime(long startTime, long endTime, int pageSize, int pageIndex) throws BusinessException;

    List<UnlockRecordInfo> getUnlockRecords(String productId, long timeStamp, int modeId, int modeState, int timeoutMs) throws BusinessException;

    boolean upgradeDevice(String currentToken, String deviceId, int mode) throws BusinessException;

    UpgradeStatusInfo remoteQueryUpgradeStatus(String deviceId, String channelId, int requestId) throws BusinessException;

    /**
     * timestamp and pageNum are both long and pageSize and timeoutMs both int, so each pair can be
     * swapped silently.
     */
    List<UniAlarmMessageInfo> queryApAlarmMessages(String deviceId, String channelId, String sourceId, String layoutId, long timestamp, long pageNum, int pageSize, int timeoutMs) throws BusinessException;

    DHDevice getDeviceById(String deviceId, int timeoutMs) throws BusinessException;

    boolean deleteAccount(UniAccountUniversalInfo accountInfo, int timeoutMs) throws BusinessException;

    boolean setSimInfo(String deviceId, SIMInfo simInfo, int timeoutMs) throws BusinessException;

    String addCollectionPoint(String deviceId, String modelId, CollectionPointInfo collectionPointInfo, int source, boolean state, String platform, int timeout) throws BusinessException;

    RingstoneConfig getRingtoneConfig(String countOrType, String topicName, int strategy) throws BusinessException;

    boolean setDeviceCoverFlag(String deviceId, String url, String productKey, String deviceSecret, int timeoutMs) throws BusinessException;

    List<TimeSlice> getTimeSlices(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    boolean setColourTemperature(String productId, String deviceId, String deviceName) throws BusinessException;

    RingstoneConfig getRingstoneConfigByName(String currentSignature, String requestJson, String region, int countryCode) throws BusinessException;

    boolean setDeviceShareFlag(String productName, String token, int timeoutMs) throws BusinessException;

    String getDurationConfig(String appId, int timeoutMs) throws BusinessException;

    String getAccountToken(UniAccountUniversalInfo accountInfo, int timeoutMs) throws BusinessException;

    boolean setDeviceCountry(String deviceId, String channelId, String countryCode, int timeoutMs) throws BusinessException;

    UpgradeInfo2 getUpgradeInfo(int timeoutMs) throws BusinessException;

    List<CallRecordInfo> getCallRecords(String appId, long expireTime, int batchSize, int timestamp, int timeout) throws BusinessException;

    UniPublicLiveInfo setChannelStreamType(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    boolean bindLinkageDevices(String deviceId, String channelId, List<LinkageDeviceInfo> linkageDevices, int timeoutMs) throws BusinessException;

    /**
     * The timeout is named timeoutSec.
     */
    SetUserFeedback.Response setUserFeedback(SetUserFeedback.RequestData requestData, int timeoutSec) throws BusinessException;

    String getDeviceStatusString(String deviceId, String channelId, String type, int valueType) throws BusinessException;

    List<DevKeyInfo> getDevKeys(String deviceId, int time) throws BusinessException;

    boolean checkPassword(String token, String userId, int type) throws BusinessException;

    PerformanceModeInfo getPerformanceMode(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    String getGoogleAuthUrl() throws BusinessException;

    /**
     * The result is a bare boolean array. Its length and index meaning are fixed by the
     * implementation, not by this signature.
     */
    boolean[] getRecordEventFlags(String identity, String recordType, int type, int pageNum, RecordInfo.RecordEventType eventType, int day) throws BusinessException;

    boolean setDevicePushEnabled(String deviceId, String accountName, boolean enabled, int retryCount) throws BusinessException;

    boolean setRelateRing(String deviceSerial, String deviceName, int channelId, String roomName, int timeoutMs) throws BusinessException;

    boolean setDeterrenceLightConfigs(UniqueIDs uniqueIds, List<DeterrenceLightConfig> configs) throws BusinessException;

    boolean setSoundVolume(String deviceId, String channelId, DHDevice.SoundVolumeType volumeType, String value, int timeoutMs) throws BusinessException;

    String getDeviceIp(String deviceId, int timeoutMs) throws BusinessException;

    String getCountryCode(int timeoutMs) throws BusinessException;

    List<NiceDayVideoInfo> getNiceDayVideos(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    List<Long> getTimestampList(String deviceId, int timeoutMs) throws BusinessException;

    boolean setDeviceMode(String deviceId, String deviceSn, int timeoutMs) throws BusinessException;

    List<DeviceEletricInfo> getElectricInfoList(String deviceId, List<Integer> batteryIds, int timeoutMs) throws BusinessException;

    AISoundCameraStatusInfo setChannelPermissions(String productId, String bssid, List<Integer> channels, int timeoutMs) throws BusinessException;

    boolean deleteApAlarmRecord(String devId, String apId, int timeout) throws BusinessException;

    boolean setApLinkageItem(String deviceId, String channelId, LinkageInfo linkageInfo, int timeoutMs) throws BusinessException;

    /**
     * Returns the raw response type of the page request, not a mapped entity.
     */
    DeviceDetailsInfoPageGet.Response getDeviceDetailsPage(long accountBindTime, int pageNum, String region, String countryCode, int timeoutMs) throws BusinessException;

    boolean setChannelAlarm(String deviceId, int channelId, boolean enable, String value, int timeoutMs) throws BusinessException;

    int getSoundVolume(String deviceId, String channelId, DHDevice.SoundVolumeType soundType, int timeoutMs) throws BusinessException;

    DeviceShareInfo queryDeviceShareInfo(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    AccountCancellationInfo getCancellationStatus(UniAccountUniversalInfo request, int timeoutMs) throws BusinessException;

    HoverAlarmInfo getHoverAlarm(String bssid, int timeoutMs) throws BusinessException;

    String[] getDeviceStringArray(String deviceName, String productKey, int timeoutMs) throws BusinessException;

    RemoteChannelInfo getRemoteChannelInfo(RemoteDeviceListBean remoteDeviceList, int channelId) throws BusinessException;

    boolean deleteApAlarmMessages(String deviceId, String channelId, List<Long> messageIds, int timeoutMs) throws BusinessException;

    SIMInfo getSimInfo(String deviceId, int timeoutMs) throws BusinessException;

    boolean modifyDeviceSettings(String deviceId, String channelId, String homeId, String value, int timeoutMs) throws BusinessException;

    boolean setDeviceList(String currentToken, List<ChimeLinkedDoorbellBean> alarms) throws BusinessException;

    List<String> getDeviceNameList(String deviceId, int timeoutMs) throws BusinessException;

    UniUserInfo queryUserByAccount(UniAccountUniversalInfo account, int timeoutMs) throws BusinessException;

    boolean checkDeviceList(String currentToken, List<String> deviceIds, int timeoutMs) throws BusinessException;

    boolean setChannelMode(String deviceId, String channelId, int rotation, int timeoutMs) throws BusinessException;

    boolean setDeviceInt(String currentToken, int interval, int timeoutMs) throws BusinessException;

    AccountCancellationInfo getAccountCancelRecord(UniAccountUniversalInfo accountInfo, int timeoutMs) throws BusinessException;

    AppVersionInfo getAppVersion(int timeoutMs) throws BusinessException;

    boolean updateRelate(String deviceId, int channelId, String channelName, int timeoutMs) throws BusinessException;

    boolean updateDeviceInfo(String deviceId, String productKey, String cameraKey, String deviceSn, String channelKey, String iotToken, int timeout) throws BusinessException;

    UniPublicLiveInfo queryChannelRecords(String token, String userId, long time, int timeoutMs) throws BusinessException;

    List<String> getDeviceStringList(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    /**
     * Returns the alarm messages grouped under String keys.
     */
    Map<String, List<UniAlarmMessageInfo>> groupHomeAlarms(List<HomeAlarmMessage> homeAlarmMessages, int timeoutMs) throws BusinessException;

    /**
     * current_user and securityToken are both int here and are used as named.
     */
    boolean setDeviceWakeup(String deviceId, int current_user, int securityToken) throws BusinessException;

    boolean setDeviceSecurity(String deviceId, String channelId, String type, String value, int timeoutMs) throws BusinessException;

    boolean sendValidCode(UniAccountUniversalInfo accountInfo, int timeoutMs) throws BusinessException;

    String modifyDeviceCover(String deviceId, String channelId, String type, String value, int timeoutMs) throws BusinessException;

    String getDeviceTimeValue(String token, String current_user, int securityToken) throws BusinessException;

    MotionRegionInfo getMotionRegionSettings(String nonce, String deviceName, int timeoutMs) throws BusinessException;

    boolean executeDeviceCommand(String deviceId, String timeZone, int timeoutMs) throws BusinessException;

    ResponseMapInfo getLightMode(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    int getDeviceStatusCode(String deviceId, int connectionTimeout) throws BusinessException;

    DeviceShareInfo getShareStatus(String token, String alias, int status) throws BusinessException;

    /**
     * For a channel id with no entry, the returned SparseBooleanArray's get(key) yields false.
     */
    SparseBooleanArray getSwitchStates(String deviceId, List<Integer> channelIds, int timeoutMs) throws BusinessException;

    boolean wakeUpDevice(String currentToken, int timeoutMs) throws BusinessException;

    boolean deleteDeviceItems(String productId, List<String> cameraIds, int timeoutMs) throws BusinessException;

    List<CollectionPointInfo> getCollectionPoints(String deviceName, String platform, int phoneId) throws BusinessException;

    boolean setDeviceStandby(String currentToken, String deviceName, int pageNum) throws BusinessException;

    WifiStateInfo getWifiStateByDevice(String deviceId, int channelId) throws BusinessException;

    boolean checkChannelFlag(String currentToken, String savedToken, int mode) throws BusinessException;

    int getLightBrightness(String deviceId, String asid, String platform) throws BusinessException;

    boolean setChannelNames(String productId, List<String> deviceIds, int total) throws BusinessException;

    List<UniSystemMessageInfo> getLatestSystemMessages(int timeOut) throws BusinessException;

    List<ServerInfo> queryServerInfoList(int domain) throws BusinessException;

    boolean setDeviceRelateType(UniDeviceInfo.RelateType relateType, String deviceId, int channelId, int timeoutMs) throws BusinessException;

    boolean setDeviceAlias(String token, String deviceId, String current_user, int validateYear) throws BusinessException;

    UniImageValidCodeInfo getImageValidCode(int count, int pageSize, int pageNumber) throws BusinessException;

    boolean setApEnable(String currentToken, String savedToken, String deviceId, String channelId, int timeoutMs) throws BusinessException;

    GetSuggestFeature.Response getSuggestFeature(GetSuggestFeature.RequestData requestData, int monthNumber) throws BusinessException;

    boolean setApGuardPlan(String currentToken, String savedToken, ApGuardPlanInfo guardPlanInfo, int mode) throws BusinessException;

    /**
     * The timeout is named timeoutSeconds.
     */
    boolean setChannelAlarmPlan(String currentToken, List<TimeSlice> timeSlice, int type, int timeoutSeconds) throws BusinessException;

    UniPublicLiveInfo setChannelPosition(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    boolean setLinkageDeviceList(String deviceId, String channelId, List<LinkageDeviceInfo> linkageDevices, int timeoutMs) throws BusinessException;

    DeviceEletricInfo getElectricStatus(String deviceId, int timeoutMs) throws BusinessException;

    boolean clearDeviceCache(String deviceId, String securityToken, int secretKey) throws BusinessException;

    /**
     * Like getRecordEventFlags, the boolean array's layout is set by the implementation.
     */
    boolean[] getTypedRecordEventFlags(String request, String current_user, int securityToken, int year, RecordInfo.RecordEventType eventType, int timeoutMs) throws BusinessException;

    boolean unbindThirdAccountType(UniAccountUniversalInfo.ThirdAccountType accountType, String securityToken, int year) throws BusinessException;

    StroageMediaInfo getStorageMediaInfo(String deviceId, int code) throws BusinessException;

    /**
     * deviceId is an int here, as in removeDeviceTask.
     */
    boolean setDeviceStorageFlag(String uuidProvider, int deviceId) throws BusinessException;

    boolean bindAccountToDevice(UniAccountUniversalInfo accountInfo, String method, int code) throws BusinessException;

    List<RelateChimeInfo> getChimeList(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * No timeout parameter is taken.
     */
    boolean saveDeviceSort(List<DHDeviceSort> deviceSorts) throws BusinessException;

    boolean setDeviceEnable(String currentUser, boolean isNotify, String deviceName, int timeoutMs) throws BusinessException;

    List<LinkageInfo> getLinkageListByUser(int timeoutMs) throws BusinessException;

    boolean checkDeviceAbility(String deviceId, String channelId, int deviceDelay, int timeoutMs) throws BusinessException;

    List<ApDeviceInfo> getApDeviceInfos(String productKey, String unifyName, int checkType) throws BusinessException;

    boolean setDeviceTagList(String deviceId, String channelId, List<String> tagList, int timeoutMs) throws BusinessException;

    /**
     * The timeout is named timeoutSec, after an int named code, so two int arguments sit next to
     * each other.
     */
    boolean updatePushConfig(String currentToken, String deviceId, String type, String channelId, String securityToken, int code, int timeoutSec) throws BusinessException;

    String getChannelTitle(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    boolean fetchFlags(String du, String channelId, List<String> filters, int timeoutMs) throws BusinessException;

    SirenDurationInfo getSirenDuration(String monthNumber, int timeoutMs) throws BusinessException;

    UniUserInfo queryLoginUserInfo(int number, int timeoutMs) throws BusinessException;

    boolean checkAccountExists(String account, int timeoutMs) throws BusinessException;

    boolean verifyAccountPassword(UniAccountUniversalInfo accountInfo, String signature, int timeoutMs) throws BusinessException;

    boolean setDeviceSwitch(String deviceId, String type, int value, int timeoutMs) throws BusinessException;

    String getDeviceStatus(String deviceId, int timeoutMs) throws BusinessException;

    boolean modifyDeviceDateTime(String deviceId, String channelId, String date, String time, int timeoutMs) throws BusinessException;

    boolean modifyDeviceGroup(String deviceId, String groupId, String groupName, int timeoutMs) throws BusinessException;

    boolean modifyDevicePassword(String deviceId, String username, String password, int timeoutMs) throws BusinessException;

    boolean transferDeviceOwner(String deviceId, String toUserId, int timeoutMs) throws BusinessException;

    boolean requestAddDeviceBySerial(String userId, String serialNum, String devicePassword, String deviceUsername, String kitToken, String fullToken, int timeoutMs) throws BusinessException;

    boolean requestAddCloudDevice(String deviceIP, String serverId, String userName, String devicePsd, String mineCode, String autoBind, boolean forceUpdate, int timeoutMs) throws BusinessException;

    boolean checkDeviceFlag(String deviceId, int timeoutMs) throws BusinessException;

    boolean setApWifiInfo(String deviceId, String apId, String ssid, int timeoutMs) throws BusinessException;

    boolean setApMode(String deviceId, String apId, String mode, int timeoutMs) throws BusinessException;
}
