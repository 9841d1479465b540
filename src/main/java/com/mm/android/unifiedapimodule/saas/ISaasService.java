/*
 * Declares one interface, extending IBaseProvider, for synchronous account, login, device,
 * accessory, message, schedule and sharing calls. Each method hands its result back as its return
 * value rather than through a callback. Results use entity types from mobilecommon, a few response
 * classes nested in client API request classes, and kotlin.Pair for two-part results. Device calls
 * mostly take the device id first, then a channel or accessory id, and several names are
 * overloaded so that the argument list picks the variant. The interface declares no fields or
 * default methods, so the types here fix no shared state and no required call order.
 */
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
 * Most methods end with an int timeout in milliseconds, passed on to the cloud request.
 */
public interface ISaasService extends IBaseProvider {

    /**
     * Returns void and declares no checked exception, so a caller gets no failure signal from this
     * call; it takes no arguments and no timeout.
     */
    void reset();

    /**
     * Looks a message up by one long id alone. getVideoMessages starts with the same long but adds
     * device, channel and an int count to return a list.
     */
    VideoMessageInfo getVideoMessage(long msgId, int timeoutMs) throws BusinessException;

    /**
     * The switch state is the boolean return itself. setDeviceSwitchStatus takes the same
     * deviceId, channelId and type, but places its boolean before type, so the argument order
     * differs between the two.
     */
    boolean getDeviceSwitchStatus(String deviceId, String channelId, String type, int timeoutMs) throws BusinessException;

    /**
     * Returns the same UpgradeStatusInfo type as queryUpgradeStatus and remoteQueryUpgradeStatus;
     * this one is addressed by deviceId plus apId, the others by deviceId alone or by deviceId
     * plus sn.
     */
    UpgradeStatusInfo getApUpgradeStatus(String deviceId, String apId, int timeoutMs) throws BusinessException;

    /**
     * SparseBooleanArray.get(key) returns false for a key that was never put, so a channel left
     * out of states reads as off to any reader that uses get without a default.
     */
    boolean setPirRadius(String deviceId, int sensitivity, SparseBooleanArray states, int timeoutMs) throws BusinessException;

    boolean modifyDeviceName(String deviceId, String channelId, String newName, int timeoutMs) throws BusinessException;

    /**
     * Takes the records themselves as a List<RecordInfo>, not ids. deleteCloudRecordsByTime is the
     * time-range form and takes channelId first and deviceId fourth, so the two are not drop-in
     * alternatives.
     */
    boolean deleteCloudRecords(List<RecordInfo> recordList, String deviceId, String channelId, String type, int timeoutMs) throws BusinessException;

    /**
     * The return type is only a boolean, so no password value comes back through the result.
     */
    boolean getDeviceTempPassword(String sn, String autouserId, int timeoutMs) throws BusinessException;

    /**
     * Ids are boxed Long elements, unlike the primitive long taken by getVideoMessage, so the list
     * can hold a null element that a primitive could not.
     */
    boolean deleteVideoMessages(List<Long> messageIds, int timeoutMs) throws BusinessException;

    /**
     * Overloaded: the other setGearConfig has the same first four parameters and no timeout. For
     * example, setGearConfig(d, c, t, 3) picks that one, while setGearConfig(d, c, t, 3, 5000)
     * picks this one.
     */
    boolean setGearConfig(String deviceId, String channelId, String type, int value, int timeoutMs) throws BusinessException;

    /**
     * status is a String, the same type that getColorMode returns for the same deviceId and
     * channelId pair.
     */
    boolean setColorMode(String deviceId, String channelId, String status, int timeoutMs) throws BusinessException;

    /**
     * getAiDetectionInfo returns the same AiDetectionInfo type but also needs an
     * AiDetectionReqParams.
     */
    boolean setAiDetectionConfig(String deviceId, String channelId, AiDetectionInfo config, int timeoutMs) throws BusinessException;

    /**
     * publicTime is a long. createPublicLive has the same shape with a long timerTime, and both
     * return UniPublicLiveInfo, as do getPublicLive and setChannelPosition.
     */
    UniPublicLiveInfo updatePublicLive(String deviceId, String channelId, long publicTime, int timeoutMs) throws BusinessException;

    /**
     * Overloaded with the deleteSound that takes UniDeviceInfo.RelateType. The two enums are
     * distinct types, so the first argument picks the overload, and only this variant takes a
     * channelId.
     */
    boolean deleteSound(DHDevice.RelateType relateType, String deviceId, String channelId, int index, int timeoutMs) throws BusinessException;

    /**
     * Addressed by a plain deviceId with a timeout. modifyUniqueLightSchedule and
     * getLightTimeSections take the same LightTimeSectionInfo type through UniqueIDs and take no
     * timeout.
     */
    boolean modifyLightSchedule(String deviceId, LightTimeSectionInfo lightTimeSectionInfo, int timeoutMs) throws BusinessException;

    /**
     * Returns List<LinkageInfo>, the element type also used by getApLinkageList, getLinkageInfos,
     * getLinkageListByUser, setLinkageInfo and setApLinkage.
     */
    List<LinkageInfo> getLinkageList(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    /**
     * Has the same (UniAccountUniversalInfo, String country, int) parameter shape as
     * bindAccountToDevice, so either call compiles with the other's arguments.
     */
    boolean register(UniAccountUniversalInfo accountInfo, String country, int timeoutMs) throws BusinessException;

    /**
     * Overloaded: getUpgradeInfo(int) returns service.UpgradeInfo2, a different class from the
     * things.UpgradeInfo returned here. For example, getUpgradeInfo(5000) picks that one, while
     * getUpgradeInfo("id", 5000) picks this one. queryUpgradeInfo has this same signature.
     */
    UpgradeInfo getUpgradeInfo(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * Takes the same SparseArray<List<TimeSlice>> shape that getLocalAlarmPlan returns.
     * SparseArray keys are ints, so each key here is an int and not a String channel id.
     */
    boolean setLocalAlarmPlan(String deviceId, SparseArray<List<TimeSlice>> timeSlicesMap, int timeoutMs) throws BusinessException;

    /**
     * Returns DeviceInfo, as queryTimeZoneV1ByDay does. The matching setters take areaIndex,
     * areaDesc, timeZone and two sun-time values as adjacent Strings, any two of which can be
     * swapped without a compile error.
     */
    DeviceInfo queryTimeZoneByDay(String deviceId, int timeoutMs) throws BusinessException;

    List<UniChannelLatestMessageInfo> getChannelLatestMessages(List<MessageTargets> targets, int timeoutMs) throws BusinessException;

    /**
     * Has the same parameter types and boolean return as isMotionEnabled and checkDeviceAbility.
     * stall and timeoutMs are adjacent ints, so swapping them compiles.
     */
    boolean checkMotionState(String deviceId, String channelId, int stall, int timeoutMs) throws BusinessException;

    /**
     * delayTime is a String, and getDurationConfig returns a String. setDuration and getDuration
     * form a second String-valued pair with the same deviceId-only addressing.
     */
    boolean setDurationConfig(String deviceId, String delayTime, int timeoutMs) throws BusinessException;

    /**
     * The devices are typed as the nested element class of the SetUserFeedback request, which
     * ties callers to that request class.
     */
    boolean submitUserFeedback(String content, String email, String phone, String name, String place, String platform, List<SetUserFeedback.RequestData.DevicesElement> devices, int timeoutMs) throws BusinessException;

    /**
     * score is passed as a String, while queryScoreInfo returns GetUserScore.ResponseData rather
     * than a String.
     */
    boolean submitAppRating(String score, int timeoutMs) throws BusinessException;

    boolean setSecretKey(String deviceId, SecretKeyInfo secretKeyInfo, int timeoutMs) throws BusinessException;

    boolean setDirection(String deviceId, String channelId, String direction, int timeoutMs) throws BusinessException;

    /**
     * Takes no timeout, like getNewBackupCodes; both return List<String>.
     */
    List<String> getBackupCodes() throws BusinessException;

    /**
     * open is a boolean, and isWdrOn reads back a boolean for the same deviceId and channelId
     * pair.
     */
    boolean setWdr(String deviceId, String channelId, boolean open, int timeoutMs) throws BusinessException;

    /**
     * Overloaded: the other uploadRingtone leaves out channelId, so passing two Strings before the
     * request picks this one and passing one String picks the other.
     */
    boolean uploadRingtone(String deviceId, String channelId, UploadRingRequest request, int timeoutMs) throws BusinessException;

    boolean isMotionEnabled(String deviceId, String channelId, int stall, int timeoutMs) throws BusinessException;

    /**
     * alarmId is a long placed between the String apId and the int timeoutMs, so the compiler
     * rejects it in either neighbour's slot.
     */
    List<UniLinkageMessageInfo> getLinkageMessages(String deviceId, String apId, long alarmId, int timeoutMs) throws BusinessException;

    /**
     * Has the same signature as getRecordsByQuery: both take a SearchParams and return
     * List<RecordInfo>.
     */
    List<RecordInfo> searchRecords(SearchParams searchParams, int timeoutMs) throws BusinessException;

    /**
     * setDefenceSceneModeInfo takes the same deviceId and sceneCode plus a List<String> of the
     * type returned here.
     */
    List<String> getDefenceSceneModeInfo(String deviceId, String sceneCode, int timeoutMs) throws BusinessException;

    UniSystemMessageInfo getSystemMessageDetail(long messageId, int timeoutMs) throws BusinessException;

    /**
     * Longitude comes before latitude, the same order as loginByCoordinates.
     */
    UniLoginInfo login(double longitude, double latitude, String password, int timeoutMs) throws BusinessException;

    /**
     * channelId is an int here, while most channel calls take it as a String. getElectricInfoList
     * takes a List<Integer> of channels and returns a list of the same DeviceEletricInfo type.
     */
    DeviceEletricInfo getElectricInfo(String deviceId, int channelId, int timeoutMs) throws BusinessException;

    String getAlarmSoundType(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * setApGuardPlan takes the same deviceId and apId plus the ApGuardPlanInfo type returned here.
     */
    ApGuardPlanInfo getApGuardPlan(String deviceId, String apId, int timeoutMs) throws BusinessException;

    boolean setSmdDetection(String deviceId, String channelId, SmdDetectionInfo detectionInfo, int timeoutMs) throws BusinessException;

    /**
     * value is declared int, and the String type comes before it. setDeviceAbilityValue puts its
     * int before its String type, so the order flips between the two.
     */
    boolean setDeviceStringValue(String deviceId, String channelId, String type, int value, int timeoutMs) throws BusinessException;

    /**
     * The second half of the kotlin.Pair is a boxed Integer. If it is null, reading it into an int
     * throws NullPointerException on unboxing.
     */
    Pair<String, Integer> queryChannelOption(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    /**
     * Returns only a boolean for the given alarmId, not a message object.
     */
    boolean getAlarmMessageByAlarmId(String deviceId, String channelId, long alarmId, String type, int timeoutMs) throws BusinessException;

    /**
     * updatePushConfig takes the same appKey and clientPushId pair in its first two slots, though
     * there the first is named key.
     */
    UniPushConfigInfo getPushConfig(String appKey, String clientPushId, int timeoutMs) throws BusinessException;

    /**
     * Every method in this interface addressed by UniqueIDs takes no timeout, including this one,
     * the light-strip and deterrence-light calls, getConfigurableMode and unbindDevice.
     */
    DeterrenceLightStripConfig getLightStripConfig(UniqueIDs uniqueIds, String type) throws BusinessException;

    boolean modifyNickName(String nickname, int timeoutMs) throws BusinessException;

    /**
     * Returns the switch status as a String, while getDeviceSwitchStatus returns a boolean and
     * also takes a type.
     */
    String getSwitchStatus(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    /**
     * The list element is the nested GeofencePresetInfo.PresetItem.PresetSegment type, so callers
     * build segments without the enclosing preset item.
     */
    boolean setGeofencePresets(String deviceId, List<GeofencePresetInfo.PresetItem.PresetSegment> list, int timeoutMs) throws BusinessException;

    /**
     * The last parameter is named timeout, not timeoutMs, and is still an int in the final slot.
     */
    String getDepartDefenceState(String deviceId, String accessId, int timeout) throws BusinessException;

    boolean setEnabledFlag(String deviceId, String channelId, String status, int timeout) throws BusinessException;

    /**
     * Takes no deviceId; the names are looked up by deviceModelName and lang, two adjacent
     * Strings.
     */
    List<String> getChannelNames(String deviceModelName, String lang, int timeoutMs) throws BusinessException;

    String getDateFormat(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * count and timeoutMs are adjacent ints, so swapping them compiles.
     */
    List<UniClientLoginInfo> getClientLoginList(int count, int timeoutMs) throws BusinessException;

    /**
     * Returns the nested DHDevice.Distance type, which setDistance takes back with the same
     * deviceId.
     */
    DHDevice.Distance getDistance(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * msgId is a long and count an int, so neither can be passed in the other's slot.
     */
    List<VideoMessageInfo> getVideoMessages(long msgId, String deviceId, String channelId, int count, int timeoutMs) throws BusinessException;

    /**
     * percent is an int, as is the value returned by getMusicVolume. setCallVolume and
     * getCallVolume share this shape.
     */
    boolean setMusicVolume(String deviceId, int percent, int timeoutMs) throws BusinessException;

    /**
     * deviceId and secretKey are adjacent Strings. setEncryptPassword takes the same two plus a
     * token String.
     */
    VerifyEncryptInfo getVerifyEncryptInfo(String deviceId, String secretKey, int timeoutMs) throws BusinessException;

    /**
     * timesNumber is a String, and getPlayTimes returns a String for the same deviceId, channelId
     * and relateType.
     */
    boolean setPlayTimes(String deviceId, String channelId, String relateType, String timesNumber, int timeoutMs) throws BusinessException;

    /**
     * Unlike login, this takes no password. Both return UniLoginInfo, as thirdAccountLogin does.
     */
    UniLoginInfo loginByCoordinates(double longitude, double latitude, int timeoutMs) throws BusinessException;

    /**
     * beginTime and endTime are adjacent Strings, so swapping them compiles.
     * deleteAlarmMessagesInRange has the same shape with a channelId in place of apId.
     */
    boolean deleteApAlarmMessagesInRange(String deviceId, String apId, String beginTime, String endTime, int timeoutMs) throws BusinessException;

    String addDeviceScreen(String deviceId, String pictureData, int timeoutMs) throws BusinessException;

    /**
     * Five adjacent Strings come before the timeout, so any two can be swapped without a compile
     * error; the verify state itself is also a String.
     */
    boolean setTwoStepVerify(String type, String account, String validCode, String areaCode, String twoStepVerifyState, int timeoutMs) throws BusinessException;

    boolean activateDevice(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    /**
     * Has the same (String, String, int) shape as querySirenLightsStatus and startSiren, and all
     * three return SoundCameraStatusInfo. startChannelsSiren returns the separate
     * AISoundCameraStatusInfo type.
     */
    SoundCameraStatusInfo getSoundCameraStatus(String deviceId, String clientLocalTime, int timeoutMs) throws BusinessException;

    /**
     * Takes no enable flag. setTimeZoneV1ByDay and setTimeZoneV1ByWeek add a boolean enable just
     * before the timeout.
     */
    boolean setTimeZoneByDay(String deviceId, String areaIndex, String areaDesc, String timeZone, String beginSunTime, String endSunTime, int timeoutMs) throws BusinessException;

    /**
     * beginTime and endTime are both long and sit next to each other. Passing them in the wrong
     * order still compiles.
     */
    boolean deleteCloudRecordsByTime(String channelId, long beginTime, long endTime, String deviceId, String type, int timeoutMs) throws BusinessException;

    /**
     * Returns an int, while setSoundVolumeSize takes its value as a String, so a value read here
     * must be converted before it is written back.
     */
    int getSoundVolumeSize(String deviceId, String type, int timeoutMs) throws BusinessException;

    /**
     * setRemoteDebug takes the same deviceId plus a log String.
     */
    String getRemoteDebug(String deviceId, int timeoutMs) throws BusinessException;

    DeviceInfo queryTimeZoneV1ByDay(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * sn and packageUrl are adjacent Strings, so swapping them compiles. upgradeDevice has the
     * same form without sn, and upgradeAp takes an apId instead.
     */
    boolean remoteUpgrade(String deviceId, String sn, String packageUrl, int timeoutMs) throws BusinessException;

    boolean setAlarmSoundType(String deviceId, String sound, int timeoutMs) throws BusinessException;

    /**
     * Returns an int-keyed map of slice lists. getChannelTimeSlices, getLocalRecordPlan and
     * getDeviceTimeSlices return the same shape.
     */
    SparseArray<List<TimeSlice>> getLocalAlarmPlan(String deviceId, int timeoutMs) throws BusinessException;

    boolean deleteShares(String deviceId, String channelId, List<ShareInfo> shareInfos, int timeoutMs) throws BusinessException;

    /**
     * deviceId, apId and apName are three adjacent Strings, so any swap among them compiles.
     */
    boolean setApName(String deviceId, String apId, String apName, int timeoutMs) throws BusinessException;

    /**
     * msgId is a long and count and timeoutMs are both int. Swapping the last two still
     * compiles.
     */
    List<RecordInfo2> queryRecordItems(String deviceId, String apId, String beginTime, String endTime, long msgId, int count, int timeoutMs) throws BusinessException;

    /**
     * apId and apType are adjacent Strings after deviceId, so the three can be swapped without a
     * compile error.
     */
    boolean addAp(String deviceId, String apId, String apType, int timeoutMs) throws BusinessException;

    List<UniPushCenterMessageInfo> getPushCenterMessages(List<String> msgType, int timeoutMs) throws BusinessException;

    /**
     * The (deviceId, type, keyId) String triple matches deleteDevKeys, which returns a boolean
     * instead of a SecretKeyInfo.
     */
    SecretKeyInfo getSecretKey(String deviceId, String type, String keyId, int timeoutMs) throws BusinessException;

    /**
     * Takes a flat List<TimeSlice>, while setLocalAlarmPlan takes slices grouped by int key in a
     * SparseArray.
     */
    boolean setTimeSliceAlarm(String deviceId, String channelId, List<TimeSlice> timeSlices, int timeoutMs) throws BusinessException;

    LightTimeSectionInfo getLightTimeSections(UniqueIDs uniqueIds, String type, String intellentMode) throws BusinessException;

    /**
     * Has the same parameters as checkValidCodeForToken, which returns a String instead of a
     * boolean.
     */
    boolean checkValidCode(UniAccountUniversalInfo accountInfo, int timeoutMs) throws BusinessException;

    /**
     * The channel parameter here is named deviceChannel, not channelId, and is a String between
     * deviceId and type.
     */
    String getSensitivity(String deviceId, String deviceChannel, String type, int timeoutMs) throws BusinessException;

    /**
     * The return is the nested response type of the GetUserScore client request, which ties
     * callers to that request class.
     */
    GetUserScore.ResponseData queryScoreInfo(int timeoutMs) throws BusinessException;

    boolean setLightStripConfigs(UniqueIDs uniqueIds, List<DeterrenceLightStripConfig> configs) throws BusinessException;

    /**
     * stayTime is set as an int, but getStayTime returns a HoverAlarmInfo, so the read and write
     * types differ.
     */
    boolean setStayTime(String deviceId, int stayTime, int timeoutMs) throws BusinessException;

    /**
     * channelId and radius are adjacent ints, so swapping them compiles. getChannelPirRadius
     * returns the same PIRAreaInfo type as getPirRadius.
     */
    boolean setChannelPirRadius(String deviceId, int channelId, int radius, SparseBooleanArray enableArray, int timeoutMs) throws BusinessException;

    /**
     * stopChannelsSiren takes a List<Integer> of channels for the per-channel form.
     */
    boolean stopSiren(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * enable is a String here, while getAiFunctionState returns a boolean for the same deviceId,
     * channelId and type.
     */
    boolean setAiFunctionState(String deviceId, String channelId, String type, String enable, int timeoutMs) throws BusinessException;

    /**
     * Has the same parameter types as setDeviceRemoteLock, a presetId and actionType String pair
     * plus an int.
     */
    boolean unlinkDevice(String presetId, String actionType, int timeoutMs) throws BusinessException;

    boolean modifyUniqueLightSchedule(UniqueIDs uniqueIds, String type, String intellentMode, LightTimeSectionInfo planBackup) throws BusinessException;

    /**
     * Has the same parameter list as getDeviceDetailsPage, which returns a client API response
     * instead of List<DHDevice>. needApInfo is a String, not a boolean.
     */
    List<DHDevice> getDeviceList(long bindId, int limit, String type, String needApInfo, int timeoutMs) throws BusinessException;

    String getDuration(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * The channels come as a List<Integer>, while setZoomFocus takes one String channelId and
     * returns a single DeviceItem.
     */
    List<DeviceItem> getZoomFocus(String deviceId, List<Integer> chans, int timeoutMs) throws BusinessException;

    /**
     * Overloaded with getWifiState(String, int, int). For example, getWifiState("d", 3, 5000)
     * picks the channel form, but getWifiState("d", 3) also compiles and picks this one with 3 as
     * the timeout. getWifiStateByDevice has this same signature.
     */
    WifiStateInfo getWifiState(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * channels maps each String key to a list of Strings.
     */
    AbilityStatusInfo getAbilityStatus(String deviceId, List<String> types, Map<String, List<String>> channels, int timeoutMs) throws BusinessException;

    boolean deleteAlarmMessages(String deviceId, String channelId, List<Long> alarmIds, int timeoutMs) throws BusinessException;

    /**
     * The progress comes back as an int. startPanoScan and getPanoPictureUrl take the same
     * deviceId.
     */
    int getPanoScanProgress(String deviceId, int timeoutMs) throws BusinessException;

    boolean setDateFormat(String deviceId, String value, int timeoutMs) throws BusinessException;

    List<String> getNewBackupCodes() throws BusinessException;

    /**
     * sensitivity goes in as a List<String> rather than a single value.
     */
    SmdDetectionInfo getSmdDetectionInfo(String deviceId, String channelId, List<String> sensitivity, int timeoutMs) throws BusinessException;

    /**
     * Takes a flat List<TimeSlice>, while getLocalRecordPlan returns a SparseArray of slice lists,
     * so a value read there does not fit this parameter without conversion.
     */
    boolean setLocalRecordPlan(String deviceId, String channelId, List<TimeSlice> timeSlice, int timeoutMs) throws BusinessException;

    boolean setLinkageInfo(String deviceId, String channelId, LinkageInfo linkageInfo, int timeoutMs) throws BusinessException;

    List<WifiStateInfo> getWifiStates(String deviceId, List<Integer> channels, int timeoutMs) throws BusinessException;

    /**
     * Takes no timeout, unlike unbindUserDevice, unbindRemoteDevice and
     * unbindRemoteDeviceViaTransfer.
     */
    boolean unbindDevice(UniqueIDs uniqueIds, String mode) throws BusinessException;

    /**
     * queryLoginUserInfo returns the same UniUserInfo type but also takes an int timezoneOffset.
     */
    UniUserInfo getUserInfo(int timeoutMs) throws BusinessException;

    boolean setDuration(String deviceId, String time, int timeoutMs) throws BusinessException;

    WifiConfig getWifiConfig(String deviceId, int timeoutMs) throws BusinessException;

    boolean upgradeAp(String deviceId, String apId, String packageUrl, int timeoutMs) throws BusinessException;

    /**
     * Declared void but with a throws clause, so a failure still surfaces as BusinessException.
     */
    void setAutoLogin(boolean enable, int timeoutMs) throws BusinessException;

    PIRAreaInfo getChannelPirRadius(String deviceId, int channelId, int timeoutMs) throws BusinessException;

    /**
     * The accessory is named accessoryId here, the same String role that apId fills in other
     * accessory calls.
     */
    String getDoorSensorState(String deviceId, String accessoryId, int timeoutMs) throws BusinessException;

    ResponseMapInfo getLightDuration(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * Overloaded with setDeviceSwitch(String, String, int, int). Four Strings and an int pick this
     * one; for example, setDeviceSwitch(d, "t", 1, 5000) picks the other.
     */
    boolean setDeviceSwitch(String deviceId, String channelId, String type, String mode, int timeoutMs) throws BusinessException;

    /**
     * type is an int here. getThirdRingType returns an int but takes its channel as a String named
     * channelCode.
     */
    boolean setThirdRingType(String deviceId, String channelId, int type, int timeoutMs) throws BusinessException;

    /**
     * startId and endId are both long and come in that order, startId first. Swapping them compiles
     * silently. count and timeoutMs are both int.
     */
    List<UniAlarmMessageInfo> queryAlarmMessages(String deviceId, String channelId, String startTime, String endTime, long startId, long endId, int count, int timeoutMs) throws BusinessException;

    /**
     * msgId is a long followed by two adjacent ints, count and timeoutMs. getSystemMessages has
     * the same shape.
     */
    List<UniUserPushMessageInfo> getUserPushMessages(long msgId, int count, int timeoutMs) throws BusinessException;

    SoundCameraStatusInfo startSiren(String deviceId, String clientTime, int timeoutMs) throws BusinessException;

    /**
     * The accessories go in as a List<String>, and one SignalStrengthInfo list comes back.
     */
    List<SignalStrengthInfo> getSignalStrength(String deviceId, List<String> accessoryIds, int timeoutMs) throws BusinessException;

    int getMusicVolume(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * oldName and newName are adjacent Strings, so passing them in the wrong order compiles.
     */
    boolean renameCollectionPoint(String deviceId, String channelId, String oldName, String newName, int timeoutMs) throws BusinessException;

    boolean modifyCountry(String country, int timeoutMs) throws BusinessException;

    /**
     * value is an int. queryBrightGear reads back an int for the same deviceId and channelId pair.
     */
    boolean setBrightGearConfig(String deviceId, String channelId, int value, int timeoutMs) throws BusinessException;

    String getNetworkAccessType(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * Takes a flat List<TimeSlice>, while getDeviceTimeSlices returns a SparseArray of slice
     * lists.
     */
    boolean setDeviceAlarmPlan(String deviceId, List<TimeSlice> timeSlices, int timeoutMs) throws BusinessException;

    boolean verifyEmail(String verifyCode, int timeoutMs) throws BusinessException;

    boolean setDistance(String deviceId, DHDevice.Distance distance, int timeoutMs) throws BusinessException;

    CurWifiInfo getCurrentWifi(String deviceId, int timeoutMs) throws BusinessException;

    boolean setTimeZoneV1ByDay(String deviceId, String areaIndex, String areaDesc, String timeZone, String beginSunTime, String endSunTime, boolean enable, int timeoutMs) throws BusinessException;

    /**
     * Takes no deviceId and returns a String.
     */
    String queryDeviceInfo(int timeoutMs) throws BusinessException;

    /**
     * type and value are both Strings, unlike setSoundVolume, which takes a
     * DHDevice.SoundVolumeType enum for type.
     */
    boolean setSoundVolumeSize(String deviceId, String channelId, String type, String value, int timeoutMs) throws BusinessException;

    String getDirection(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    /**
     * Has the same signature as modifyDevicePassword.
     */
    boolean verifyDevicePassword(String deviceId, String username, String password, int timeoutMs) throws BusinessException;

    /**
     * Declared void with no throws clause. Six adjacent Strings come before the int, so any two
     * can be swapped without a compile error.
     */
    void initSaasClient(String deviceId, String channelId, String deviceType, String eventId, String eventState, String eventDesc, int timeoutMs);

    /**
     * The channel form of getWifiState: channelId and timeoutMs are adjacent ints, so swapping
     * them compiles.
     */
    WifiStateInfo getWifiState(String deviceId, int channelId, int timeoutMs) throws BusinessException;

    /**
     * Returns a String, while setDefenceSceneModeInfo returns a boolean.
     */
    String setDefenceSceneMode(String deviceId, String type, int timeoutMs) throws BusinessException;

    boolean uploadRingtone(String deviceId, UploadRingRequest request, int timeoutMs) throws BusinessException;

    /**
     * deviceId and accessToken are adjacent Strings.
     */
    boolean deleteSecretKey(String deviceId, String accessToken, int timeoutMs) throws BusinessException;

    boolean deleteDevKeys(String deviceId, String type, String keyId, int timeoutMs) throws BusinessException;

    /**
     * Takes no timeout. The result pairs one String with a List<String>, and setColourTemperature
     * takes a single String, also without a timeout.
     */
    Pair<String, List<String>> getLightColourTemperature(String deviceId, String channelId) throws BusinessException;

    List<String> getLinkageByBellId(String doorBellId, int timeoutMs) throws BusinessException;

    boolean setCallVolume(String deviceId, int percent, int timeoutMs) throws BusinessException;

    SoundCameraStatusInfo querySirenLightsStatus(String deviceId, String clientLocalTime, int timeoutMs) throws BusinessException;

    PIRAreaInfo getPirRadius(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * channelId is an int and enable a boolean, so the compiler keeps them apart.
     */
    boolean setChannelSwitch(String deviceId, int channelId, boolean enable, int timeoutMs) throws BusinessException;

    /**
     * None of the Alexa calls in this interface takes a timeout: this one, getAlexaAskLinkUrls,
     * bindAlexaAccount and unlinkAlexaAccount.
     */
    String fetchAuthorizedCode(RequestFromAlexa linkUrls) throws BusinessException;

    List<RingsInfo> getRingsInfoList(String deviceId, String channelId, String type, int timeoutMs) throws BusinessException;

    /**
     * Six adjacent Strings, with snooze and enable both Strings rather than booleans, so any two
     * can be swapped without a compile error.
     */
    boolean setChannelSnoozeStatus(String deviceId, String channelId, String clientPushId, String clientType, String snooze, String enable, int timeoutMs) throws BusinessException;

    /**
     * status and status1 are adjacent Strings after validCode and deviceId.
     */
    boolean cancelUserDevice(String validCode, String deviceId, String status, String status1, int timeoutMs) throws BusinessException;

    boolean modifyDeviceStream(String deviceId, String channelId, String streamType, int timeoutMs) throws BusinessException;

    /**
     * Takes the nested ShareInfoList.ShareInfo2, while getPresetDeviceActionConfig returns the
     * enclosing ShareInfoList.
     */
    boolean setPresetDeviceActionConfig(ShareInfoList.ShareInfo2 shareInfo, int timeoutMs) throws BusinessException;

    /**
     * Takes the same AbilityStatusInfo type that getAbilityStatus returns.
     */
    boolean setAbilityStatus(String deviceId, String channelId, AbilityStatusInfo abilityStatus, int timeoutMs) throws BusinessException;

    List<DeviceDetailInfo> queryDeviceDetailList(int timeoutMs) throws BusinessException;

    /**
     * Takes no timeout. mode and name are adjacent Strings, and getLightStripMode returns the same
     * LightStripModeInfo type.
     */
    boolean setLightStripMode(UniqueIDs uniqueIds, String mode, String name, LightStripModeInfo modeInfo) throws BusinessException;

    String getApAlarmSound(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * Overloaded: the other getCancellationStatus also takes a UniAccountUniversalInfo.
     * getAccountCancelRecord has that same signature and return type.
     */
    AccountCancellationInfo getCancellationStatus(int timeoutMs) throws BusinessException;

    /**
     * value and timeoutMs are both int and sit next to each other.
     */
    UploadInfo getUploadInfo(UploadInfo.UploadType uploadType, int value, int timeoutMs) throws BusinessException;

    boolean setPerformanceMode(String deviceId, String channelId, PerformanceModeInfo info, int timeoutMs) throws BusinessException;

    /**
     * Returns ChannelSirenLightStatusInfo, a different type from the SoundCameraStatusInfo
     * returned by querySirenLightsStatus.
     */
    ChannelSirenLightStatusInfo queryChannelsSirenLightsStatus(String deviceId, String clientLocalTime, List<Integer> channels, int timeoutMs) throws BusinessException;

    /**
     * Takes no timeout and has the same signature as getDoorbellLinkedChimes.
     * setChimeLinkedDoorbells and setDeviceList share one signature too.
     */
    List<ChimeLinkedDoorbellBean> getChimeLinkedDoorbells(String chimeId) throws BusinessException;

    /**
     * index is an int between the chan and relateType Strings; the last int is named timeout.
     */
    boolean setDeviceNumber(String deviceId, String chan, int index, String relateType, String play, int timeout) throws BusinessException;

    /**
     * The order is horizontal, vertical, zoom, all double, so any two can be swapped without a
     * compile error. duration is a long and timeout an int.
     */
    void controlPtz(String deviceId, String channelId, String host, double horizontal, double vertical, double zoom, long duration, int timeout) throws BusinessException;

    /**
     * Has the same signature as unbindEmailOrPhone.
     */
    boolean bindEmailOrPhone(UniAccountUniversalInfo accountInfo, int timeoutMs) throws BusinessException;

    TwoVerifyStatusInfo getTwoStepVerifyState(String account, String password, int timeoutMs) throws BusinessException;

    /**
     * channelId is an int, and channelId and timeoutMs are adjacent ints, so swapping them
     * compiles.
     */
    SparseArray<List<TimeSlice>> getChannelTimeSlices(String deviceId, int channelId, int timeoutMs) throws BusinessException;

    int getThirdRingType(String deviceId, String channelCode, int timeoutMs) throws BusinessException;

    /**
     * Five adjacent Strings before the timeout, so any two can be swapped without a compile error.
     */
    boolean addScreen(String deviceId, String channelId, String name, String picUrl, String type, int timeoutMs) throws BusinessException;

    /**
     * Declared void with no throws clause and no timeout.
     */
    void logDeviceError(String sessionCode);

    /**
     * level is a double, and fastType is a String before it.
     */
    DeviceItem setZoomFocus(String deviceId, String channelId, String fastType, double level, int timeoutMs) throws BusinessException;

    /**
     * index comes first, before the bell id list.
     */
    boolean testRingLinkedBells(int index, List<String> bellIds, int timeoutMs) throws BusinessException;

    UpgradeInfo queryUpgradeInfo(String deviceId, int timeoutMs) throws BusinessException;

    boolean unlinkAlexaAccount() throws BusinessException;

    List<CloudStorageInfo> getCloudStorageList(ChannelRequest requestList, int timeoutMs) throws BusinessException;

    /**
     * deviceId, secretKey and token are three adjacent Strings.
     */
    boolean setEncryptPassword(String deviceId, String secretKey, String token, int timeoutMs) throws BusinessException;

    /**
     * Returns the generic ConfigurableData typed with Mode, and takes no timeout.
     */
    ConfigurableData<Mode> getConfigurableMode(UniqueIDs uniqueIds) throws BusinessException;

    /**
     * switchStatus is a String, as is the twoStepVerifyState taken by setTwoStepVerify.
     */
    boolean switchTwoStepVerifyState(String switchStatus, int timeoutMs) throws BusinessException;

    /**
     * This method takes ten parameters, three of them int (status, timezoneOffset, timeoutMs)
     * placed apart. The order must match the implementation exactly.
     */
    boolean setDeviceExtendedConfig(String appKey, String clientPushId, String language, String timeFormat, String sound, int status, int timezoneOffset, List<String> receiveTime, String snooze, int timeoutMs) throws BusinessException;

    /**
     * inviteUsers takes the same list type and returns a List<UserInviteInfo>, while this returns
     * only a boolean.
     */
    boolean cancelUserInvites(String deviceId, List<UserInviteInfo> invitedUsers, int timeoutMs) throws BusinessException;

    /**
     * Overloaded with queryGear(String, String, String), which has no timeout. For example,
     * queryGear(d, c, "g") picks that one, while queryGear(d, c, "g", 5000) picks this one.
     */
    int queryGear(String deviceId, String channelId, String gearType, int timeoutMs) throws BusinessException;

    /**
     * The no-timeout variant of setGearConfig.
     */
    boolean setGearConfig(String deviceId, String channelId, String type, int value) throws BusinessException;

    /**
     * Returns a boolean, while setApEnable takes its enable value as a String.
     */
    boolean isApEnabled(String deviceId, String apId, String type, int timeoutMs) throws BusinessException;

    List<LinkageInfo> getApLinkageList(String deviceId, String apId, int timeoutMs) throws BusinessException;

    boolean exportAccountInfo(UniAccountUniversalInfo accountInfo, int timeoutMs) throws BusinessException;

    List<LinkageInfo> getLinkageInfos(int timeoutMs) throws BusinessException;

    /**
     * Takes a whole List<LinkageInfo>, while setApLinkageItem takes a single LinkageInfo with the
     * same deviceId and apId.
     */
    boolean setApLinkage(String deviceId, String apId, List<LinkageInfo> linkageInfos, int timeoutMs) throws BusinessException;

    /**
     * ssid, bssid, link and password are four adjacent Strings, so any two can be swapped without
     * a compile error.
     */
    boolean setDeviceContact(String deviceId, String ssid, String bssid, String link, String password, int timeoutMs) throws BusinessException;

    /**
     * sensitivity is an int placed before the String type.
     */
    boolean setDeviceAbilityValue(String deviceId, String channelId, int sensitivity, String type, int timeoutMs) throws BusinessException;

    List<RecordInfo> getRecordsByQuery(SearchParams searchParams, int timeoutMs) throws BusinessException;

    /**
     * Has the same signature and return type as getElectricStatus.
     */
    DeviceEletricInfo getElectricValue(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * index is an int, while getSirenDuration returns a SirenDurationInfo.
     */
    boolean setSirenDuration(String deviceId, int index, int timeoutMs) throws BusinessException;

    boolean deleteAlarmMessagesInRange(String deviceId, String channelId, String beginTime, String endTime, int timeoutMs) throws BusinessException;

    /**
     * Returns an int, while the device-level electric calls return DeviceEletricInfo; the last int
     * is named timeout.
     */
    int getApElectric(String deviceId, String accessoryId, int timeout) throws BusinessException;

    boolean setDeviceVolume(String deviceId, int volume, int timeout) throws BusinessException;

    /**
     * Declared void with no throws clause. port is an int and host a String.
     */
    void notifyDeviceChange(String host, int port);

    boolean bindAlexaAccount(String authCode) throws BusinessException;

    boolean setApAlarmSound(String deviceId, String sound, int timeoutMs) throws BusinessException;

    DeterrenceLightConfig getDeterrenceLightConfig(UniqueIDs uniqueIds, String modeIndex) throws BusinessException;

    DeviceLabelInfo getDeviceLabel(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * Has the same signature as setAccountToken: two adjacent Strings, void, and no throws clause.
     */
    void setToken(String username, String password);

    LightStripModeInfo getLightStripMode(UniqueIDs uniqueIds, String modeIndex) throws BusinessException;

    /**
     * The coordinates and range are Strings, with longitude before latitude, and isOpen is a
     * boolean.
     */
    boolean setGeoFencePreset(String presetId, String longitudeValue, String latitudeValue, String rangeValue, boolean isOpen, int timeoutMs) throws BusinessException;

    boolean getEventRemindSwitch(String deviceId, String messageType, int timeoutMs) throws BusinessException;

    /**
     * Takes a list of preset ids and returns one ShareInfoList.
     */
    ShareInfoList getPresetDeviceActionConfig(List<String> presetId, int timeoutMs) throws BusinessException;

    void setAccountToken(String username, String password);

    /**
     * deviceModel is a List<String> between two single Strings.
     */
    List<DeviceFeature> getDeviceItemsStatus(String deviceId, List<String> deviceModel, String accessoryId, int timeoutMs) throws BusinessException;

    /**
     * panoX, panoY and timeoutMs are three adjacent ints, so moveToPanoLocation(d, 5000, 10, 20)
     * compiles with the timeout in the x slot.
     */
    boolean moveToPanoLocation(String deviceId, int panoX, int panoY, int timeoutMs) throws BusinessException;

    boolean stopChannelsSiren(String deviceId, List<Integer> channels, int timeoutMs) throws BusinessException;

    UpgradeInfo getApUpgradeInfo(String deviceId, String deviceCode, int timeoutMs) throws BusinessException;

    /**
     * msgId is a long, followed by pageCount and timeoutMs as adjacent ints.
     */
    List<UniSystemMessageInfo> getSystemMessages(long msgId, int pageCount, int timeoutMs) throws BusinessException;

    /**
     * The account kind is the nested UniAccountUniversalInfo.ThirdAccountType enum, and code is a
     * String.
     */
    UniLoginInfo thirdAccountLogin(UniAccountUniversalInfo.ThirdAccountType type, String code, int timeoutMs) throws BusinessException;

    boolean modifyInstallLocation(String deviceId, InstallLocationInfo locationInfo, int timeoutMs) throws BusinessException;

    /**
     * The accessory is named deviceCode here, as in getApUpgradeInfo.
     */
    boolean deleteAp(String deviceId, String deviceCode, int timeoutMs) throws BusinessException;

    /**
     * Has the same signature and return type as getMotionRegionSettings. setMotionRegion takes its
     * region as one String.
     */
    MotionRegionInfo getMotionRegion(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    InstallLocationInfo queryInstallLocation(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * The period list goes in as List<String>, and getPushPeriod returns the same type.
     */
    boolean setPushPeriod(String deviceId, String channelId, List<String> periodList, int timeoutMs) throws BusinessException;

    /**
     * The order is pan, tilt, zoom. All three are double, so mixing their order compiles.
     * duration is a long, while timeoutMs is an int.
     */
    void movePtz(String deviceId, String channelId, double pan, double tilt, double zoom, long duration, int timeoutMs) throws BusinessException;

    boolean setChimeLinkedDoorbells(String deviceId, List<ChimeLinkedDoorbellBean> chimeLinkedDoorbells) throws BusinessException;

    /**
     * The picture is passed as one String, and the nested UniUserInfo.UserIcon comes back.
     */
    UniUserInfo.UserIcon uploadUserIcon(String base64Pic, int timeoutMs) throws BusinessException;

    /**
     * sn and type are adjacent Strings. unshareWithFriends takes deviceId and apId in those slots.
     */
    boolean shareWithFriends(String sn, String type, List<ShareFriendInfo> friendInfoList, int timeoutMs) throws BusinessException;

    boolean setCruiseConfig(String deviceId, String channelId, List<CruiseConfig> configs, int timeoutMs) throws BusinessException;

    AiDetectionInfo getAiDetectionInfo(String deviceId, String channelId, AiDetectionReqParams params, int timeoutMs) throws BusinessException;

    /**
     * Overloaded with the eight-parameter queryAlarmMessages. This one takes a single long endTime
     * and returns List<AlarmPicInfo>, a different element type.
     */
    List<AlarmPicInfo> queryAlarmMessages(String deviceId, String apId, long endTime, int timeoutMs) throws BusinessException;

    List<UserInviteInfo> inviteUsers(String deviceId, List<UserInviteInfo> invitedUsers, int timeoutMs) throws BusinessException;

    /**
     * oldAccountInfo and newAccountInfo have the same type, so swapping them compiles.
     */
    boolean exchangeEmailOrPhone(UniAccountUniversalInfo oldAccountInfo, UniAccountUniversalInfo newAccountInfo, int timeoutMs) throws BusinessException;

    boolean restartDevice(String deviceId, int timeoutMs) throws BusinessException;

    UpgradeStatusInfo queryUpgradeStatus(String deviceId, int timeoutMs) throws BusinessException;

    boolean setMotionRegion(String deviceId, String channelId, String region, int timeoutMs) throws BusinessException;

    SparseArray<List<TimeSlice>> getLocalRecordPlan(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    List<CruiseConfig> getCruiseConfigs(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    boolean unshareWithFriends(String deviceId, String apId, List<ShareFriendInfo> sharedFriendList, int timeoutMs) throws BusinessException;

    /**
     * Returns a String rather than a boolean.
     */
    String formatStorage(String deviceId, int timeoutMs) throws BusinessException;

    boolean setTimeZoneV1ByWeek(String deviceId, String areaIndex, String areaDesc, String timeZone, String beginSunTime, String endSunTime, boolean enable, int timeoutMs) throws BusinessException;

    /**
     * The types go in as a List<String>, and one ModeQueryInfo list comes back.
     */
    List<ModeQueryInfo> queryModes(String deviceId, String channelId, List<String> types, int timeoutMs) throws BusinessException;

    boolean setDeviceRemoteLock(String presetId, String actionType, int timeoutMs) throws BusinessException;

    /**
     * The first half of the Pair is a boxed Integer that can be null, and unboxing a null throws
     * NullPointerException.
     */
    Pair<Integer, AlexaAskLinkUrls> getAlexaAskLinkUrls() throws BusinessException;

    boolean setDeviceSwitchStatus(String deviceId, String channelId, boolean enabled, String type, int timeoutMs) throws BusinessException;

    /**
     * Same parameter list and return type as getLightDuration.
     */
    ResponseMapInfo getDeviceResponseMap(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * bright is an int, taken with only deviceId.
     */
    boolean setSearchLightDuration(String deviceId, int bright, int timeoutMs) throws BusinessException;

    boolean logout(String clientPushId, int timeoutMs) throws BusinessException;

    /**
     * Same signature as getChimeLinkedDoorbells.
     */
    List<ChimeLinkedDoorbellBean> getDoorbellLinkedChimes(String deviceId) throws BusinessException;

    /**
     * end is a single String with no start value, and apAlarmType is a boolean.
     */
    String queryAlarmMessageBitmap(String deviceId, String channelId, String end, boolean apAlarmType, int timeoutMs) throws BusinessException;

    boolean resetPassword(UniAccountUniversalInfo accountInfo, int timeoutMs) throws BusinessException;

    boolean getAiFunctionState(String deviceId, String channelId, String type, int timeoutMs) throws BusinessException;

    /**
     * pwd is a String. getPanoScanProgress returns an int for the same deviceId.
     */
    boolean startPanoScan(String deviceId, String pwd, int timeoutMs) throws BusinessException;

    List<ApKeyInfo> getApKeys(String deviceId, String accessoryId, int timeoutMs) throws BusinessException;

    /**
     * Takes a List<Integer> of channels and returns a single LightTimeSectionInfo, not a list.
     */
    LightTimeSectionInfo getChannelLightTimeSections(String deviceId, List<Integer> channels, int timeoutMs) throws BusinessException;

    UniUserPushMessageInfo getUserPushMessageDetail(long id, int timeoutMs) throws BusinessException;

    SparseArray<List<TimeSlice>> getDeviceTimeSlices(String deviceId, int timeoutMs) throws BusinessException;

    int queryBrightGear(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    /**
     * groupId and bindId are long, limit and timeoutMs are int, and each pair can be swapped
     * within itself without a compile error.
     */
    List<DHDevice> getDevicesByTime(long groupId, long bindId, int limit, int timeoutMs) throws BusinessException;

    /**
     * srcCallBackId is a long followed by three adjacent ints: count, timezoneOffset and
     * timeoutMs. getCallRecords has the same signature.
     */
    List<UnlockRecordInfo> getUnlockRecords(String deviceId, long srcCallBackId, int count, int timezoneOffset, int timeoutMs) throws BusinessException;

    boolean upgradeDevice(String deviceId, String packageUrl, int timeoutMs) throws BusinessException;

    UpgradeStatusInfo remoteQueryUpgradeStatus(String deviceId, String sn, int timeoutMs) throws BusinessException;

    /**
     * beginIndex and endIndex are both long and count and timeoutMs both int, so each pair can be
     * swapped silently.
     */
    List<UniAlarmMessageInfo> queryApAlarmMessages(String deviceId, String channelId, String beginTime, String endTime, long beginIndex, long endIndex, int count, int timeoutMs) throws BusinessException;

    DHDevice getDeviceById(String deviceId, int timeoutMs) throws BusinessException;

    boolean unbindEmailOrPhone(UniAccountUniversalInfo accountInfo, int timeoutMs) throws BusinessException;

    boolean setSimInfo(String deviceId, SIMInfo simInfo, int timeoutMs) throws BusinessException;

    /**
     * The channel appears twice, as the String chanCode and the int chanId, with isCruise a
     * boolean and the last int named timeout. The call returns a String.
     */
    String addCollectionPoint(String deviceId, String chanCode, CollectionPointInfo collectionPointInfo, int chanId, boolean isCruise, String strCruisePointid, int timeout) throws BusinessException;

    /**
     * getRingstoneConfigByName returns the same RingstoneConfig type but also takes a channelId.
     */
    RingstoneConfig getRingtoneConfig(String deviceId, String relateType, int timeoutMs) throws BusinessException;

    /**
     * Four adjacent Strings come before the timeout, so any two can be swapped without a compile
     * error.
     */
    boolean sendSuggestFeature(String suggest, String email, String username, String account, int timeoutMs) throws BusinessException;

    List<TimeSlice> getTimeSlices(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    boolean setColourTemperature(String deviceId, String channelId, String colorTemperature) throws BusinessException;

    RingstoneConfig getRingstoneConfigByName(String deviceId, String channelId, String relateType, int timeoutMs) throws BusinessException;

    /**
     * deleteCloudRecords is a String here, not a boolean.
     */
    boolean unbindUserDevice(String deviceId, String deleteCloudRecords, int timeoutMs) throws BusinessException;

    String getDurationConfig(String deviceId, int timeoutMs) throws BusinessException;

    String checkValidCodeForToken(UniAccountUniversalInfo accountInfo, int timeoutMs) throws BusinessException;

    /**
     * getImageValidCode returns a UniImageValidCodeInfo; this check takes codeId, code and usage
     * as adjacent Strings.
     */
    boolean checkImageValidCode(String codeId, String code, String usage, int timeoutMs) throws BusinessException;

    UpgradeInfo2 getUpgradeInfo(int timeoutMs) throws BusinessException;

    /**
     * The last int is named timeout. count, timezoneOffset and timeout are three adjacent ints.
     */
    List<CallRecordInfo> getCallRecords(String deviceId, long srcCallBackId, int count, int timezoneOffset, int timeout) throws BusinessException;

    UniPublicLiveInfo getPublicLive(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    boolean deleteApLinkages(String deviceId, String apId, List<LinkageDeviceInfo> linkageDevices, int timeoutMs) throws BusinessException;

    /**
     * Takes and returns types nested in the SetUserFeedback client request.
     */
    SetUserFeedback.Response setUserFeedback(SetUserFeedback.RequestData requestData, int timeoutMs) throws BusinessException;

    String getPlayTimes(String deviceId, String channelId, String relateType, int timeoutMs) throws BusinessException;

    List<DevKeyInfo> getDevKeys(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * oldPassword and newPassword are adjacent Strings, so swapping them compiles.
     */
    boolean checkPassword(String oldPassword, String newPassword, int timeoutMs) throws BusinessException;

    PerformanceModeInfo getPerformanceMode(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    String getGoogleAuthUrl() throws BusinessException;

    /**
     * Has the same signature as getTypedRecordEventFlags. year and month are adjacent ints, and
     * the result is a boolean array.
     */
    boolean[] getRecordEventFlags(String deviceId, String channelId, int year, int month, RecordInfo.RecordEventType type, int timeoutMs) throws BusinessException;

    boolean setDevicePushEnabled(String deviceId, String channelId, boolean enabled, int timeoutMs) throws BusinessException;

    boolean setRelateRing(String deviceId, String channelId, int index, String relateType, int timeoutMs) throws BusinessException;

    boolean setDeterrenceLightConfigs(UniqueIDs uniqueIds, List<DeterrenceLightConfig> configs) throws BusinessException;

    /**
     * type is the DHDevice.SoundVolumeType enum and value is a String, while getSoundVolume
     * returns an int.
     */
    boolean setSoundVolume(String deviceId, String channelId, DHDevice.SoundVolumeType type, String value, int timeoutMs) throws BusinessException;

    String getPanoPictureUrl(String deviceId, int timeoutMs) throws BusinessException;

    String getH5Url(int timeoutMs) throws BusinessException;

    List<NiceDayVideoInfo> getNiceDayVideos(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    /**
     * The capacities are boxed Long elements in a list.
     */
    List<Long> getStorageCapacity(String deviceId, int timeoutMs) throws BusinessException;

    boolean setRemoteDebug(String deviceId, String log, int timeoutMs) throws BusinessException;

    List<DeviceEletricInfo> getElectricInfoList(String deviceId, List<Integer> channels, int timeoutMs) throws BusinessException;

    /**
     * Returns AISoundCameraStatusInfo, not the SoundCameraStatusInfo returned by startSiren.
     */
    AISoundCameraStatusInfo startChannelsSiren(String deviceId, String clientLocalTime, List<Integer> channels, int timeoutMs) throws BusinessException;

    boolean deleteApBeShared(String deviceId, String apId, int timeout) throws BusinessException;

    boolean setApLinkageItem(String deviceId, String apId, LinkageInfo linkageInfo, int timeoutMs) throws BusinessException;

    /**
     * Has the same parameters as getDeviceList but returns the DeviceDetailsInfoPageGet response
     * type.
     */
    DeviceDetailsInfoPageGet.Response getDeviceDetailsPage(long bindId, int limit, String type, String needApInfo, int timeoutMs) throws BusinessException;

    /**
     * channelId is an int, isClear a boolean and whenServiceExpired a String.
     * unbindRemoteDeviceViaTransfer takes only deviceId and the int channelId.
     */
    boolean unbindRemoteDevice(String deviceId, int channelId, boolean isClear, String whenServiceExpired, int timeoutMs) throws BusinessException;

    int getSoundVolume(String deviceId, String channelId, DHDevice.SoundVolumeType type, int timeoutMs) throws BusinessException;

    /**
     * Returns DeviceShareInfo, as getApSharedList does for an apId.
     */
    DeviceShareInfo queryDeviceShareInfo(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    AccountCancellationInfo getCancellationStatus(UniAccountUniversalInfo info, int timeoutMs) throws BusinessException;

    HoverAlarmInfo getStayTime(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * Returns a String array rather than a List.
     */
    String[] queryCurrentNet(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    RemoteChannelInfo getRemoteChannelInfo(RemoteDeviceListBean remoteDeviceList, int timeoutMs) throws BusinessException;

    boolean deleteApAlarmMessages(String deviceId, String apId, List<Long> alarmIds, int timeoutMs) throws BusinessException;

    SIMInfo getSimInfo(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * oldPwd and newPwd are adjacent Strings after username.
     */
    boolean modifyDeviceSettings(String deviceId, String username, String oldPwd, String newPwd, int timeoutMs) throws BusinessException;

    boolean setDeviceList(String deviceId, List<ChimeLinkedDoorbellBean> chimeLinkedDoorbells) throws BusinessException;

    /**
     * Returns List<String>, the same type setSimContacts takes as phoneNumbers.
     */
    List<String> getSimContacts(String deviceId, int timeoutMs) throws BusinessException;

    UniUserInfo bindEmailOrPhoneToThirdAccount(UniAccountUniversalInfo info, int timeoutMs) throws BusinessException;

    boolean setSimContacts(String deviceId, List<String> phoneNumbers, int timeoutMs) throws BusinessException;

    /**
     * index is an int, while getSearchLightWorkMode returns a ResponseMapInfo.
     */
    boolean setSearchLightWorkMode(String deviceId, String channelId, int index, int timeoutMs) throws BusinessException;

    /**
     * cellIndex is an int before the timeout. updateRelate takes the same index plus a cellName
     * String.
     */
    boolean ringBell(String deviceId, int cellIndex, int timeoutMs) throws BusinessException;

    AccountCancellationInfo getAccountCancelRecord(UniAccountUniversalInfo accountInfo, int timeoutMs) throws BusinessException;

    AppVersionInfo getAppVersion(int timeoutMs) throws BusinessException;

    boolean updateRelate(String deviceId, int cellIndex, String cellName, int timeoutMs) throws BusinessException;

    /**
     * The last int is named timeout, and the five time zone Strings are adjacent.
     */
    boolean setTimeZoneByWeek(String deviceId, String areaIndex, String areaDesc, String timeZone, String beginSunTime, String endSunTime, int timeout) throws BusinessException;

    UniPublicLiveInfo createPublicLive(String deviceId, String channelId, long timerTime, int timeoutMs) throws BusinessException;

    List<String> getPushPeriod(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    /**
     * Groups the given HomeAlarmMessage list into a map whose keys are Strings and whose values
     * are lists of UniAlarmMessageInfo.
     */
    Map<String, List<UniAlarmMessageInfo>> groupHomeAlarms(List<HomeAlarmMessage> homeAlarmMessages, int timeoutMs) throws BusinessException;

    boolean unbindRemoteDeviceViaTransfer(String deviceId, int channelId, int timeoutMs) throws BusinessException;

    /**
     * Overloaded: the other sendValidCode takes one UniAccountUniversalInfo, while this one takes
     * four adjacent Strings that can be swapped without a compile error.
     */
    boolean sendValidCode(String type, String account, String areaCode, String usage, int timeoutMs) throws BusinessException;

    boolean sendValidCode(UniAccountUniversalInfo accountInfo, int timeoutMs) throws BusinessException;

    /**
     * pictureData and picType are adjacent Strings, and the call returns a String.
     */
    String modifyDeviceCover(String deviceId, String channelId, String pictureData, String picType, int timeoutMs) throws BusinessException;

    String getLocalRecordParam(String deviceId, String channel, int timeoutMs) throws BusinessException;

    MotionRegionInfo getMotionRegionSettings(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    boolean executeDeviceCommand(String deviceId, String action, int timeoutMs) throws BusinessException;

    ResponseMapInfo getSearchLightWorkMode(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    int getCallVolume(String deviceId, int timeoutMs) throws BusinessException;

    DeviceShareInfo getApSharedList(String deviceId, String apId, int timeoutMs) throws BusinessException;

    /**
     * Returns a SparseBooleanArray, the type that setPirRadius and setChannelPirRadius take, while
     * the channels go in as a List<Integer>.
     */
    SparseBooleanArray getSwitchStates(String deviceId, List<Integer> channels, int timeoutMs) throws BusinessException;

    boolean wakeUpDevice(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * Has the same signature as setBellLinkage.
     */
    boolean deleteBellLinkage(String doorId, List<String> bells, int timeoutMs) throws BusinessException;

    List<CollectionPointInfo> getCollectionPoints(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    boolean setDeviceStandby(String deviceId, String deviceType, int timeoutMs) throws BusinessException;

    WifiStateInfo getWifiStateByDevice(String deviceId, int timeoutMs) throws BusinessException;

    boolean isWdrOn(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    /**
     * The no-timeout overload of queryGear.
     */
    int queryGear(String deviceId, String channelId, String type) throws BusinessException;

    boolean setBellLinkage(String doorId, List<String> bells, int timeoutMs) throws BusinessException;

    /**
     * The only int is named timeOut, and no other parameter is taken.
     */
    List<UniSystemMessageInfo> getLatestSystemMessages(int timeOut) throws BusinessException;

    List<ServerInfo> queryServerInfoList(int timeoutMs) throws BusinessException;

    /**
     * The UniDeviceInfo.RelateType overload of deleteSound, with no channelId.
     */
    boolean deleteSound(UniDeviceInfo.RelateType type, String deviceId, int index, int timeoutMs) throws BusinessException;

    boolean turnToCollection(String deviceId, String channelId, String name, int timeoutMs) throws BusinessException;

    /**
     * width, height and timeoutMs are three adjacent ints, so any two can be swapped without a
     * compile error.
     */
    UniImageValidCodeInfo getImageValidCode(int width, int height, int timeoutMs) throws BusinessException;

    /**
     * ttsType and enable are adjacent Strings after deviceId and apId.
     */
    boolean setApEnable(String deviceId, String apId, String ttsType, String enable, int timeoutMs) throws BusinessException;

    GetSuggestFeature.Response getSuggestFeature(GetSuggestFeature.RequestData requestData, int timeoutMs) throws BusinessException;

    boolean setApGuardPlan(String deviceId, String apId, ApGuardPlanInfo guardPlanInfo, int timeoutMs) throws BusinessException;

    /**
     * channelId is an int placed after the list and right before the timeout, so the two adjacent
     * ints can be swapped silently.
     */
    boolean setChannelAlarmPlan(String deviceId, List<TimeSlice> timeSliceList, int channelId, int timeoutMs) throws BusinessException;

    /**
     * Returns UniPublicLiveInfo, the same type returned by the public-live calls.
     */
    UniPublicLiveInfo setChannelPosition(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    boolean deleteDeviceLinkages(String deviceId, String channelId, List<LinkageDeviceInfo> linkageDevices, int timeoutMs) throws BusinessException;

    DeviceEletricInfo getElectricStatus(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * deviceId and invalidDeviceId are adjacent Strings.
     */
    boolean clearDeviceCache(String deviceId, String invalidDeviceId, int timeoutMs) throws BusinessException;

    boolean[] getTypedRecordEventFlags(String deviceId, String channelId, int year, int month, RecordInfo.RecordEventType recordEventType, int timeoutMs) throws BusinessException;

    /**
     * The account kind is the same nested ThirdAccountType enum that thirdAccountLogin takes.
     */
    boolean unbindThirdAccountType(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String authCode, int timeoutMs) throws BusinessException;

    StroageMediaInfo getStorageMediaInfo(String deviceId, int timeoutMs) throws BusinessException;

    boolean setDeviceStorageFlag(String deviceId, int timeoutMs) throws BusinessException;

    boolean bindAccountToDevice(UniAccountUniversalInfo accountInfo, String country, int timeoutMs) throws BusinessException;

    List<RelateChimeInfo> getChimeList(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * Takes no timeout and no deviceId, only the list of sort entries.
     */
    boolean saveDeviceSort(List<DHDeviceSort> deviceSorts) throws BusinessException;

    /**
     * enable is a boolean placed between deviceId and the notifyMode String.
     */
    boolean setDeviceEnable(String deviceId, boolean enable, String notifyMode, int timeoutMs) throws BusinessException;

    List<LinkageInfo> getLinkageListByUser(int timeoutMs) throws BusinessException;

    boolean checkDeviceAbility(String deviceId, String channelId, int level, int timeoutMs) throws BusinessException;

    /**
     * deviceId and apId are adjacent Strings, and a list comes back.
     */
    List<ApDeviceInfo> getApDeviceInfos(String deviceId, String apId, int timeoutMs) throws BusinessException;

    boolean setDeviceTagList(String deviceId, String channelId, List<String> tagList, int timeoutMs) throws BusinessException;

    /**
     * The timeout follows the int timezoneOffset, so two int arguments sit next to each other.
     */
    boolean updatePushConfig(String key, String clientPushId, String language, String timeFormat, String sound, int timezoneOffset, int timeoutMs) throws BusinessException;

    String getColorMode(String deviceId, String channelId, int timeoutMs) throws BusinessException;

    boolean setDefenceSceneModeInfo(String deviceId, String sceneCode, List<String> infoList, int timeoutMs) throws BusinessException;

    SirenDurationInfo getSirenDuration(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * timezoneOffset and timeoutMs are adjacent ints, so swapping them compiles.
     */
    UniUserInfo queryLoginUserInfo(int timezoneOffset, int timeoutMs) throws BusinessException;

    boolean checkAccountExists(String account, int timeoutMs) throws BusinessException;

    /**
     * signature is a String taken alongside the account info.
     */
    boolean verifyAccountPassword(UniAccountUniversalInfo accountInfo, String signature, int timeoutMs) throws BusinessException;

    /**
     * The overload of setDeviceSwitch with an int value; type and value are a String and an int.
     */
    boolean setDeviceSwitch(String deviceId, String type, int value, int timeoutMs) throws BusinessException;

    String getDeviceStatus(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * date and time are adjacent Strings, so swapping them compiles.
     */
    boolean modifyDeviceDateTime(String deviceId, String channelId, String date, String time, int timeoutMs) throws BusinessException;

    boolean modifyDeviceGroup(String deviceId, String groupId, String groupName, int timeoutMs) throws BusinessException;

    /**
     * Has the same signature as verifyDevicePassword, so either name compiles with the other's
     * arguments.
     */
    boolean modifyDevicePassword(String deviceId, String username, String password, int timeoutMs) throws BusinessException;

    boolean transferDeviceOwner(String deviceId, String toUserId, int timeoutMs) throws BusinessException;

    /**
     * Six adjacent Strings come before the timeout, so any two can be swapped without a compile
     * error.
     */
    boolean requestAddDeviceBySerial(String userId, String serialNum, String devicePassword, String deviceUsername, String kitToken, String fullToken, int timeoutMs) throws BusinessException;

    /**
     * autoBind is a String while forceUpdate is a boolean; the six Strings before them are
     * adjacent.
     */
    boolean requestAddCloudDevice(String deviceIP, String serverId, String userName, String devicePsd, String mineCode, String autoBind, boolean forceUpdate, int timeoutMs) throws BusinessException;

    boolean checkDeviceFlag(String deviceId, int timeoutMs) throws BusinessException;

    /**
     * Has the same signature as setApMode: three Strings after deviceId and an int timeout.
     */
    boolean setApWifiInfo(String deviceId, String apId, String ssid, int timeoutMs) throws BusinessException;

    boolean setApMode(String deviceId, String apId, String mode, int timeoutMs) throws BusinessException;
}
