package com.mm.android.saasmodule;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.api.ag.operate.GetApPlan;
import com.telberen.client.api.client.config.GetRecommendDeviceNames;
import com.telberen.client.api.cloud.message.GetApLinkageMessage;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessageByAlarmId;
import com.telberen.client.api.cloud.message.GetSystemMessageDetail;
import com.telberen.client.api.device.info.GetUserDevChnSnooze;
import com.telberen.client.api.things.control.GetRemoteDeviceElectric;
import com.telberen.client.api.things.control.SetDevKeys;
import com.telberen.client.api.things.control.SetGear;
import com.telberen.client.api.things.record.GetLocalRecords;
import com.telberen.client.api.transfer.alarm.AlarmSoundGet;
import com.telberen.client.api.transfer.alarm.MotionDetectStallSet;
import com.telberen.client.api.transfer.alarmdevice.DepartDefenceStateGet;
import com.telberen.client.api.transfer.device.AddSound;
import com.telberen.client.api.transfer.device.DefenceSceneModeInfoGet;
import com.telberen.client.api.transfer.device.LightstripLinkageQuery;
import com.telberen.client.api.transfer.device.SmdDetectionConfig;
import com.telberen.client.api.transfer.media.VideoDirectionSet;
import com.telberen.client.api.transfer.media.VideoWdrSet;
import com.telberen.client.api.user.account.GetBackupCodes;
import com.telberen.client.api.user.account.GetTokenLorex;
import com.telberen.client.api.user.info.ModifyUserNickname;
import com.telberen.client.api.user.push.GetClientPushConfig;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.GeofencePresetInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.SearchParams;
import com.mm.android.mobilecommon.entity.SmdDetectionInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.UniqueIDs;
import com.mm.android.mobilecommon.entity.device.DeterrenceLightStripConfig;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.ring.UploadRingRequest;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.EffectPeriod;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.saasmodule.mock.MockApiHelper;
import com.mm.android.unifiedapimodule.saas.ISaasService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

/**
 * Registered under this path so ISaasService callers can obtain it through ARouter instead of
 * constructing it directly.
 */
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements ISaasService {
    /**
     * Written only by updateDeviceAlias and read by no method shown here.
     */
    boolean enabled;

    @Override
    public boolean setSecretKey(String deviceId, SecretKeyInfo secretKeyInfo, int timeoutMillis) throws BusinessException {
        SetDevKeys setDevKeysResponse = new SetDevKeys();
        setDevKeysResponse.data.deviceId = deviceId;
        // The enum constant name is sent, so renaming a constant in the key type changes what the
        // server receives.
        setDevKeysResponse.data.type = secretKeyInfo.getType().name();
        setDevKeysResponse.data.keyId = secretKeyInfo.getKeyId();
        setDevKeysResponse.data.name = secretKeyInfo.getName();
        setDevKeysResponse.data.effectTime = secretKeyInfo.getEffectTime();
        List<SetDevKeys.RequestData.EffectPeriodElement> temp = new ArrayList<>();
        // An empty period list sends an empty effectPeriod list, and a null one throws before any
        // request.
        for (EffectPeriod item : secretKeyInfo.getPeriods()) {
            SetDevKeys.RequestData.EffectPeriodElement ele = new SetDevKeys.RequestData.EffectPeriodElement();
            ele.period = item.getPeriod().name();
            ele.beginTime = item.getBeginTime();
            ele.endTime = item.getEndTime();
            temp.add(ele);
        }
        setDevKeysResponse.data.effectPeriod = temp;
        setDevKeysResponse.data.bHijackAlarm = secretKeyInfo.isbHijackAlarm();
        setDevKeysResponse.data.location = secretKeyInfo.getLocation();
        setDevKeysResponse.data.phone = secretKeyInfo.getPhone();
        // Failure reaches the caller only as an exception. When this method returns, the result is
        // always true.
        SetDevKeys.Response response = (SetDevKeys.Response) SaasTelberenClient.getInstance().requestWithTimeout(setDevKeysResponse, timeoutMillis);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean unbindThirdAccount(String deviceId, String channel, String direction, int timeoutMillis) throws BusinessException {
        VideoDirectionSet request = new VideoDirectionSet();
        request.data.deviceId = deviceId;
        request.data.channelId = channel;
        request.data.content.direction = direction;
        VideoDirectionSet.Response response = (VideoDirectionSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<String> getSupportedRegions() throws BusinessException {
        GetBackupCodes request = new GetBackupCodes();
        // Sent with request() and no timeout. A null response is reported as code 2031 rather than
        // the 9 used by the other methods.
        GetBackupCodes.Response response = (GetBackupCodes.Response) SaasTelberenClient.getInstance().request(request);
        if (response == null) {
            throw new BusinessException(2031);
        }
        // An empty backupCodes string gives a one-element list holding "". The list from
        // Arrays.asList is fixed-size, so callers cannot add or remove entries.
        return Arrays.asList(response.data.backupCodes.split(","));
    }

    @Override
    public boolean setDeviceFlag(String deviceId, String channel, boolean open, int timeoutMillis) throws BusinessException {
        VideoWdrSet request = new VideoWdrSet();
        request.data.deviceId = deviceId;
        request.data.channelId = channel;
        // The device expects the literal strings "on" and "off" here, not a boolean.
        request.data.content.wdr = open ? "on" : "off";
        // The WDR level goes with the switch: 50 when turning on, 0 when turning off.
        request.data.content.param = open ? 50 : 0;
        VideoWdrSet.Response response = (VideoWdrSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean uploadRingtone(String deviceId, String channel, UploadRingRequest ringRequest, int timeoutMillis) throws BusinessException {
        AddSound request = new AddSound();
        request.data.deviceId = deviceId;
        request.data.content.chan = channel;
        request.data.content.name = ringRequest.getName();
        request.data.content.type = ringRequest.getRingType();
        request.data.content.url = ringRequest.getUrl();
        request.data.content.relateType = ringRequest.getRelateType().name();
        AddSound.Response response = (AddSound.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setDeviceLocked(String deviceId, String channelId, int lock, int timeoutInMilliseconds) throws BusinessException {
        MotionDetectStallSet request = new MotionDetectStallSet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.content.stall = lock;
        MotionDetectStallSet.Response response = (MotionDetectStallSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<UniLinkageMessageInfo> getLinkageMessages(String deviceId, String apId, long alarmId, int timeoutInMilliseconds) throws BusinessException {
        GetApLinkageMessage request = new GetApLinkageMessage();
        request.data.alarmId = alarmId;
        request.data.apId = apId;
        request.data.deviceId = deviceId;
        GetApLinkageMessage.Response response = (GetApLinkageMessage.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        if (response == null) {
            throw new BusinessException(9);
        }
        // Mapping of linkage entries, including an empty reply, is left to ResponseMapper.
        return ResponseMapper.toLinkageMessages(response);
    }

    @Override
    public List<RecordInfo> searchRecords(SearchParams searchParams, int timeoutInMilliseconds) throws BusinessException {
        // TextUtils.equals accepts null, so a null or unmatched event type falls through to "all".
        // Each description is tested in order and the first match wins.
        String type = "";
        if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.DeviceEvent.getDescription()) ||
                TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.DeviceDetect.getDescription())) {
            type = "videomotion";
        } else if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.DeviceManual.getDescription()) ||
                TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.DeviceNormal.getDescription())) {
            type = "normal";
        } else if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.DeviceHeaderDetect.getDescription()) ||
                TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.DeviceHuman.getDescription())) {
            type = "human";
        } else if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.FGLB.getDescription())) {
            type = "leftDetection";
        } else if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.FGL.getDescription())) {
            type = "takenAwayDetection";
        } else if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.RTFaceCompa.getDescription())) { //人脸识别
            type = "faceDetect";
        } else if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.CallAnswer.getDescription())) {
            type = "callEvent";
        } else if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.abAlarmSound.getDescription())) {
            type = "abAlarmSound";
        } else if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.ObjectPlacementDetection.getDescription())) {
            type = "objectPlacementDetection";
        } else if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.ObjectRemovalDetection.getDescription())) {
            type = "objectRemovalDetection";
        } else { //全部录像
            type = "all";
        }
        GetLocalRecords request = new GetLocalRecords();
        request.data.deviceId = searchParams.getDeviceId();
        // Concatenated onto "" because the request expects a string channel id while SearchParams
        // holds it in another form.
        request.data.channelId = "" + searchParams.getChannelId();
        request.data.type = type;
        request.data.beginTime = DateUtils.formatTime(searchParams.getBeginTime());
        request.data.endTime = DateUtils.formatTime(searchParams.getEndTime());
        request.data.start = searchParams.getStart();
        request.data.limit = searchParams.getLimit();
        request.data.objectType = searchParams.getObjectTypes();
        // The desc object types are appended to whatever list the request already holds, not
        // swapped in.
        if (searchParams.getDesc() != null) {
            request.data.desc.ObjectType.addAll(searchParams.getDesc().objectTypes);
        }
        // Only the first object type is logged. The empty check keeps get(0) from running on an
        // empty list.
        if (searchParams.getObjectTypes() == null || searchParams.getObjectTypes().isEmpty()) {
            LogUtils.debug("330840", " -------------------------->>>>>>>>>>>>>>>>" + "type=" + type + ", " + " objectType=null, " + " start=" + searchParams.getStart());
        } else {
            LogUtils.debug("330840", " -------------------------->>>>>>>>>>>>>>>>" + "type=" + type + ", " + " objectType=" + searchParams.getObjectTypes().get(0) + ", " + " start=" + searchParams.getStart());
        }
        GetLocalRecords.Response response = (GetLocalRecords.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // The search params are passed along with the records so the mapper can fill in fields the
        // records lack.
        return ResponseMapper.toRecordInfos(response.data.records, searchParams);
    }

    @Override
    public List<String> getDeviceIdList(String deviceId, String sceneCode, int timeout) throws BusinessException {
        DefenceSceneModeInfoGet request = new DefenceSceneModeInfoGet();
        request.data.deviceId = deviceId;
        request.data.content.type = sceneCode;
        DefenceSceneModeInfoGet.Response response = (DefenceSceneModeInfoGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // Gson reshapes the raw list through the type token. The cast is unchecked, so a wrong
        // element type surfaces only when an element is used.
        return (List<String>) ResponseMapper.convert(response.data.list, new TypeToken<List<String>>() {
        }.getType());
    }

    @Override
    public UniSystemMessageInfo getSystemMessage(long messageId, int timeoutInMilliseconds) throws BusinessException {
        GetSystemMessageDetail request = new GetSystemMessageDetail();
        request.data.msgId = messageId;
        GetSystemMessageDetail.Response response = (GetSystemMessageDetail.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        // Only a null response is caught here. The fields below are read straight from
        // response.data.
        if (response == null) {
            throw new BusinessException(9);
        }
        UniSystemMessageInfo messageInfo = new UniSystemMessageInfo();
        messageInfo.setId(response.data.msgId);
        messageInfo.setTitle(response.data.title);
        messageInfo.setContent(response.data.content);
        messageInfo.setImgURL(response.data.imgUrl);
        messageInfo.setURL(response.data.url);
        // The server time string is turned into the message time by DateUtils.parseTime.
        messageInfo.setTime(DateUtils.parseTime(response.data.time));
        return messageInfo;
    }

    @Override
    public UniLoginInfo loginByLocation(double longitude, double latitude, String password, int timeoutInMilliseconds) throws BusinessException {
        GetTokenLorex request = new GetTokenLorex();
        request.data.gpsInfo.latitude = latitude;
        request.data.gpsInfo.longitude = longitude;
        request.data.password = password;
        GetTokenLorex.Response response = (GetTokenLorex.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ResponseMapper.toLoginInfo(response);
    }

    @Override
    public DeviceEletricInfo getBatteryInfo(String deviceId, int channelId, int timeoutInMilliseconds) throws BusinessException {
        // The API takes a list of channels, but only the one requested channel is ever sent.
        List<Integer> channels = new ArrayList<>();
        channels.add(channelId);
        GetRemoteDeviceElectric request = new GetRemoteDeviceElectric();
        request.data.deviceId = deviceId;
        request.data.channels = channels;
        GetRemoteDeviceElectric.Response response = (GetRemoteDeviceElectric.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ResponseMapper.toDeviceElectricInfo(response.data);
    }

    @Override
    public String getDeviceNickname(String deviceId, int timeoutInMilliseconds) throws BusinessException {
        AlarmSoundGet request = new AlarmSoundGet();
        request.data.deviceId = deviceId;
        AlarmSoundGet.Response response = (AlarmSoundGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return response.data.sound;
    }

    @Override
    public ApGuardPlanInfo getApGuardPlan(String deviceId, String apId, int timeoutInMilliseconds) throws BusinessException {
        GetApPlan request = new GetApPlan();
        request.data.deviceId = deviceId;
        request.data.apId = apId;
        GetApPlan.Response response = (GetApPlan.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        ApGuardPlanInfo info = new ApGuardPlanInfo();
        List<TimeSlice> list = new ArrayList<>();
        // Only response and response.data are checked. A null rules list throws, and an empty one
        // yields a plan with no time slices.
        for (GetApPlan.ResponseData.RulesElement ele : response.data.rules) {
            // Drops every "T" and keeps the first four characters, so "T083000" gives "0830". A
            // value with fewer than four characters left after removing "T" throws
            // StringIndexOutOfBoundsException.
            String startTime = ele.beginTime.replace("T", "").substring(0, 4);
            // Trimmed the same way as beginTime, so both ends of a TimeSlice share one
            // four-character form.
            String endTime = ele.endTime.replace("T", "").substring(0, 4);
            list.add(new TimeSlice(ele.period, startTime, endTime));
        }
        info.setRules(list);
        return info;
    }

    @Override
    public boolean setSmdDetectionConfig(String deviceId, String channelId, SmdDetectionInfo detectionInfo, int timeoutMillis) throws BusinessException {
        SmdDetectionConfig request = new SmdDetectionConfig();
        // Integer.valueOf throws NumberFormatException for a non-numeric channelId before any
        // request is sent.
        request.data.content.chan = Integer.valueOf(channelId);
        request.data.deviceId = deviceId;
        request.data.content.sensitivity.human = detectionInfo.getHuman();
        SmdDetectionConfig.Response response = (SmdDetectionConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setDeviceCapability(String deviceId, String chan, String type, int value, int timeoutMillis) throws BusinessException {
        SetGear request = new SetGear();
        request.data.deviceId = deviceId;
        request.data.chan = chan;
        request.data.type = type;
        request.data.value = value;
        SetGear.Response response = (SetGear.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public Pair<String, Integer> getDeviceStatusPair(String deviceId, String channelId, int timeout) throws BusinessException {
        GetUserDevChnSnooze request = new GetUserDevChnSnooze();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        GetUserDevChnSnooze.Response response = (GetUserDevChnSnooze.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // First is the enable value, second the snooze duration. getSessionToken depends on this
        // order.
        return new Pair<>(response.data.enable, response.data.snoozeDuration);
    }

    @Override
    public boolean updateMessageStatus(String deviceId, String channelId, long alarmId, String type, int timeout) throws BusinessException {
        GetDeviceAlarmMessageByAlarmId request = new GetDeviceAlarmMessageByAlarmId();
        request.data.alarmId = alarmId;
        request.data.channelId = channelId;
        request.data.deviceId = deviceId;
        request.data.type = type;
        GetDeviceAlarmMessageByAlarmId.Response response = (GetDeviceAlarmMessageByAlarmId.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public UniPushConfigInfo getPushConfig(String appKey, String clientPushId, int timeoutMillis) throws BusinessException {
        GetClientPushConfig request = new GetClientPushConfig();
        request.data.appKey = appKey;
        request.data.clientPushId = clientPushId;
        GetClientPushConfig.Response response = (GetClientPushConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        // As in getSystemMessage, response.data is read below without its own null check.
        if (response == null) {
            throw new BusinessException(9);
        }
        UniPushConfigInfo pushConfigInfo = new UniPushConfigInfo();
        pushConfigInfo.setStatus(response.data.status);
        pushConfigInfo.setLanguage(response.data.language);
        pushConfigInfo.setTimeFormat(response.data.timeFormat);
        pushConfigInfo.setSound(response.data.sound);
        pushConfigInfo.setSnoozeStatus(response.data.snoozeStatus);
        pushConfigInfo.setSnoozeDuration(response.data.snoozeDuration);
        pushConfigInfo.setTimezoneOffset(response.data.timezoneOffset);
        pushConfigInfo.setReceiveTime(response.data.receiveTime);
        // The whole mapped config is written to the debug log as JSON.
        LogUtils.debug("238643", "getClientPushConfig:" + new Gson().toJson(pushConfigInfo));
        return pushConfigInfo;
    }

    @Override
    public DeterrenceLightStripConfig getLightStripConfig(UniqueIDs uniqueIDs, String type) throws BusinessException {
        // With mocking on, no request is made. The result is whatever the mock map holds for this
        // type, and null if it holds nothing.
        if (MockApiHelper.INSTANCE.isMockEnabled()) {
            return (DeterrenceLightStripConfig) MockApiHelper.INSTANCE.getLightStripConfigs().get(type);
        }
        LightstripLinkageQuery request = new LightstripLinkageQuery();
        request.data.deviceId = uniqueIDs.getDeviceID();
        request.data.content.channelId = uniqueIDs.getChannelIDInt();
        request.data.content.lightStripParam.type.add(type);
        // Sent with request() and no timeout or null check. Whatever comes back, null included, is
        // passed straight to the converter.
        LightstripLinkageQuery.Response queryResponse = (LightstripLinkageQuery.Response) SaasTelberenClient.getInstance().request(request);
        return EntityConverter.INSTANCE.toDeterrenceLightStripConfig(queryResponse);
    }

    @Override
    public boolean removeDeviceSession(String nickname, int timeoutMillis) throws BusinessException {
        ModifyUserNickname request = new ModifyUserNickname();
        request.data.nickname = nickname;
        ModifyUserNickname.Response response = (ModifyUserNickname.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public String getSessionToken(String deviceId, String channelId, int timeout) throws BusinessException {
        // Reuses the snooze query and returns its first element, the enable value. Any
        // BusinessException from that call propagates unchanged.
        Pair<String, Integer> statusPair = getDeviceStatusPair(deviceId, channelId, timeout);
        return statusPair.component1();
    }

    @Override
    public boolean setGeofencePresets(String deviceId, List<GeofencePresetInfo.PresetItem.PresetSegment> list, int timeout) throws BusinessException {
        return true;
    }

    @Override
    public String getDeviceSerial(String deviceId, String accessId, int timeoutInMilliseconds) throws BusinessException {
        DepartDefenceStateGet request = new DepartDefenceStateGet();
        request.data.deviceId = deviceId;
        request.data.accessoryId = accessId;
        DepartDefenceStateGet.Response response = (DepartDefenceStateGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return response.data.type;
    }

    @Override
    public boolean updateDeviceAlias(String deviceId, String channelId, String status, int timeoutMillis) throws BusinessException {
        // Only the local flag changes and nothing is sent. The match is exact and case-sensitive,
        // so "ON" or null sets it to false.
        enabled = "on".equals(status);
        return true;
    }

    @Override
    public List<String> getChannelNames(String deviceModelName, String lang, int timeoutInMilliseconds) throws BusinessException {
        GetRecommendDeviceNames request = new GetRecommendDeviceNames();
        request.data.deviceModelName = deviceModelName;
        request.data.language = lang;
        GetRecommendDeviceNames.Response response = (GetRecommendDeviceNames.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        List<String> strings = new ArrayList<>();
        // One name per element, in server order. A null names list throws after the data check
        // passes.
        for (GetRecommendDeviceNames.ResponseData.NamesElement ele : response.data.names) {
            strings.add(ele.name);
        }
        return strings;
    }
}
