package com.mm.android.saasmodule;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telberen.client.api.advertisement.message.SetSwitch;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.GetUserPushMessageList;
import com.telberen.client.api.device.password.VerifyPassword;
import com.telberen.client.api.device.time.TimeZoneV1ConfigByDay;
import com.telberen.client.api.things.ap.ExecuteApUpgrade;
import com.telberen.client.api.things.collection.RenameCollection;
import com.telberen.client.api.things.control.DeleteDevKeys;
import com.telberen.client.api.things.control.StartSiren;
import com.telberen.client.api.things.media.SecretKeyDelete;
import com.telberen.client.api.transfer.alarm.ChannelPirRadiusGet;
import com.telberen.client.api.transfer.alarm.DistanceSet;
import com.telberen.client.api.transfer.alarmdevice.AccessorySignalGet;
import com.telberen.client.api.transfer.alarmdevice.DoorsensorStateGet;
import com.telberen.client.api.transfer.device.ColorTemperatureQuery;
import com.telberen.client.api.transfer.device.DefenceSceneModeSet;
import com.telberen.client.api.transfer.device.GearConfig;
import com.telberen.client.api.transfer.device.LightTimeGet;
import com.telberen.client.api.transfer.device.ModeConfig;
import com.telberen.client.api.transfer.device.NetworkAccessTypeGet;
import com.telberen.client.api.transfer.device.PlanConfig;
import com.telberen.client.api.transfer.device.PlanConfig.RequestData.Content.PlansElement;
import com.telberen.client.api.transfer.doorbell.MusicVolumeSizeQuery;
import com.telberen.client.api.transfer.doorbell.SoundVolumeSizeConfig;
import com.telberen.client.api.transfer.doorbell.ThirldRingTypeNotify;
import com.telberen.client.api.transfer.media.VideoDirectionGet;
import com.telberen.client.api.transfer.wifi.WifiCheckAddrGet;
import com.telberen.client.api.transfer.wifi.WifiCurrentConnectionInfo;
import com.telberen.client.api.transfer.wifi.WifiCurrentInfoForRemoteDevice;
import com.telberen.client.api.transfer.wifi.WifiInfos;
import com.telberen.client.api.user.account.VerifyEmail;
import com.telberen.client.api.user.info.ModifyUserCountry;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.SignalStrengthInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.ring.UploadRingRequest;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.saas.ISaasService;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * ARouter exposes this provider at the path below. Every call builds one telberen request, sends it
 * through the shared SaasTelberenClient with the caller's timeout, and maps the reply. A missing
 * reply is reported as BusinessException with code 9 rather than as null, so callers only have to
 * handle the exception.
 */
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements ISaasService {

    @Override
    public WifiConfig getWifiConfig(String deviceId, int requestTime) throws BusinessException {
        WifiInfos wifiInfos = new WifiInfos();
        wifiInfos.data.deviceId = deviceId;
        // The timeout is passed through unchanged. A null response here, or a response without
        // data, means no usable answer came back.
        WifiInfos.Response response = (WifiInfos.Response) SaasTelberenClient.getInstance().requestWithTimeout(wifiInfos, requestTime);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        // Mapping gets the whole response, not just response.data, so the mapper can read any
        // top-level fields it needs.
        return ResponseMapper.toWifiConfig(response);

    }

    @Override
    public boolean setDeviceOwnerName(String deviceId, String apId, String packageUrl, int requestTime) throws BusinessException {
        ExecuteApUpgrade request = new ExecuteApUpgrade();
        request.data.deviceId = deviceId;
        request.data.apId = apId;
        request.data.packageUrl = packageUrl;
        ExecuteApUpgrade.Response response = (ExecuteApUpgrade.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);
        if (response == null) {
            return false;
        }

        return true;
    }

    @Override
    public void setAutoLogin(boolean isAutoLogin, int requestTime) throws BusinessException {
        SetSwitch setSwitch = new SetSwitch();

        SetSwitch.Response response;
        // The switch travels as the string "1" or "0", not as a JSON boolean.
        setSwitch.data.enable = isAutoLogin ? "1" : "0";
        response = (SetSwitch.Response) SaasTelberenClient.getInstance().requestWithTimeout(setSwitch, requestTime);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
    }

    @Override
    public PIRAreaInfo getPirArea(String deviceId, int channelId, int requestTime) throws BusinessException {
        ChannelPirRadiusGet channelPirRadiusGet = new ChannelPirRadiusGet();
        channelPirRadiusGet.data.deviceId = deviceId;

        // The request takes a list of channels, but only the one requested channel is sent.
        List<Integer> channels = new ArrayList<Integer>();
        channels.add(channelId);
        channelPirRadiusGet.data.content.channels = channels;

        ChannelPirRadiusGet.Response response = (ChannelPirRadiusGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(channelPirRadiusGet, requestTime);

        // 先过滤返回结果是否成功
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        ChannelPirRadiusGet.ResponseData data = response.data;
        return ResponseMapper.toChannelPirAreaInfo(data);
    }

    @Override
    public String getDeviceCoverUrl(String deviceId, String accessoryId, int requestTime) throws BusinessException {
        DoorsensorStateGet request = new DoorsensorStateGet();
        request.data.accessoryId = accessoryId;
        request.data.deviceId = deviceId;

        // This returns the raw type string from the reply, with no mapping. It may be null if the
        // server leaves it out.
        DoorsensorStateGet.Response response = (DoorsensorStateGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }


        return response.data.type;
    }

    @Override
    public ResponseMapInfo getResponseMap(String deviceId, int requestTime) throws BusinessException {
        LightTimeGet request = new LightTimeGet();
        request.data.deviceId = deviceId;

        LightTimeGet.Response response = (LightTimeGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toLightTimeResponseMap(response.data);
    }

    @Override
    public boolean setDeviceSwitch(String deviceId, String channelId, String type, String mode, int requestTime) throws BusinessException {
        ModeConfig request = new ModeConfig();
        request.data.deviceId = deviceId;
        request.data.content.type = type;
        request.data.content.mode = mode;
        // chan and sn are only filled when a channel is given. sn reuses the deviceId. An empty
        // string still counts as given, because this checks for null only, not for empty.
        if (channelId != null) {
            request.data.content.chan = channelId;
            request.data.content.sn = deviceId;
        }

        ModeConfig.Response response = (ModeConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);
        // Only a null response fails. A response without data is still reported as success.
        if (response == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * The numeric type is sent as is. The result is always true, because every failure is thrown
     * instead.
     */
    @Override
    public boolean setDeviceSchedule(String deviceId, String chan, int type, int requestTime) throws BusinessException {
        ThirldRingTypeNotify request = new ThirldRingTypeNotify();
        request.data.deviceId = deviceId;
        request.data.content.type = type;
        request.data.content.chan = chan;

        ThirldRingTypeNotify.Response response = (ThirldRingTypeNotify.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    @Override
    public List<UniAlarmMessageInfo> getAlarmMessages(String deviceId, String channelId, String startTime, String endTime, long startId, long endId, int count, int requestTime) throws BusinessException {
        GetDeviceAlarmMessage request = new GetDeviceAlarmMessage();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.beginTime = startTime;
        request.data.endTime = endTime;
        request.data.beginAlarmId = startId;
        request.data.endAlarmId = endId;
        request.data.count = count;

        GetDeviceAlarmMessage.Response response = (GetDeviceAlarmMessage.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        // Only the response itself is checked. Handling a reply without data is left to
        // ResponseMapper.
        if (response == null) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toDeviceAlarmMessages(response);
    }

    @Override
    public List<UniUserPushMessageInfo> getUserPushMessages(long msgId, int count, int requestTime) throws BusinessException {
        GetUserPushMessageList request = new GetUserPushMessageList();
        request.data.msgId = msgId;
        request.data.count = count;

        GetUserPushMessageList.Response response = (GetUserPushMessageList.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        if (response == null) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toUserPushMessageInfos(response);
    }

    @Override
    public SoundCameraStatusInfo getSoundCameraState(String deviceId, String clientTime, int requestTime) throws BusinessException {
        StartSiren request = new StartSiren();
        request.data.deviceId = deviceId;
        request.data.clientLocalTime = clientTime;

        StartSiren.Response response = (StartSiren.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);
        if (response == null) {
            throw new BusinessException(9);
        }

        SoundCameraStatusInfo info = new SoundCameraStatusInfo();
        info.setCountDownTime(response.data.time);
        info.setClientLocalTime(DateUtils.parseTime(response.data.clientLocalTime));

        return info;
    }

    @Override
    public List<SignalStrengthInfo> getSignalStrengths(String deviceId, List<String> accessoryIds, int requestTime) throws BusinessException {
        AccessorySignalGet request = new AccessorySignalGet();
        request.data.deviceId = deviceId;
        request.data.content.accessoryId = accessoryIds;

        AccessorySignalGet.Response response = (AccessorySignalGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        // The result keeps the server's order, with one entry per returned signal element. Entries
        // are not matched back to accessoryIds, so ids can be missing or extra compared with what
        // was asked for.
        List<SignalStrengthInfo> infos = new ArrayList<SignalStrengthInfo>();
        for (AccessorySignalGet.ResponseData.SignalElement element : response.data.signal) {
            SignalStrengthInfo info = new SignalStrengthInfo();
            info.setAccessoryId(element.accessoryId);
            info.setIntensity(element.intensity);
            infos.add(info);
        }

        return infos;
    }

    @Override
    public int getDeviceChannelCount(String deviceId, int requestTime) throws BusinessException {
        MusicVolumeSizeQuery request = new MusicVolumeSizeQuery();
        request.data.deviceId = deviceId;

        MusicVolumeSizeQuery.Response response = (MusicVolumeSizeQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        // 先过滤返回结果是否成功
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        // The value returned is the percent field of the reply.
        return response.data.percent;
    }

    @Override
    public boolean setDeviceGroupName(String deviceId, String channelId, String oldName, String newName, int requestTime) throws BusinessException {
        RenameCollection request = new RenameCollection();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.oldName = oldName;
        request.data.newName = newName;

        RenameCollection.Response response = (RenameCollection.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean enableDeviceRecord(String country, int timeout) throws BusinessException {
        ModifyUserCountry request = new ModifyUserCountry();
        request.data.country = country;

        ModifyUserCountry.Response response = (ModifyUserCountry.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    @Override
    public boolean setDeviceRecordMode(String deviceId, String channelId, int value, int requestTime) throws BusinessException {
        GearConfig request = new GearConfig();
        request.data.deviceId = deviceId;
        // The gear type is fixed to "bright". sn always repeats deviceId, and chan is sent even
        // when it is null.
        request.data.content.type = "bright";
        request.data.content.value = value;
        request.data.content.sn = deviceId;
        request.data.content.chan = channelId;

        GearConfig.Response response = (GearConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public String getDeviceStreamUrl(String deviceId, int requestTime) throws BusinessException {
        NetworkAccessTypeGet request = new NetworkAccessTypeGet();
        request.data.deviceId = deviceId;
        NetworkAccessTypeGet.Response response = (NetworkAccessTypeGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return response.data.type;
    }

    @Override
    public boolean setDeviceTimeSlices(String deviceId, List<TimeSlice> timeSlices, int requestTime) throws BusinessException {
        // All slices go into a single plan of type "whiteLight". timeSlices must not be null. Null
        // entries are skipped. For example, 3 slices with one null gives 2 rules, and an empty
        // list sends the plan with no rules.
        List<PlansElement> list = new ArrayList<PlansElement>();
        PlansElement plansElement = new PlansElement();
        List<PlansElement.RulesElement> rulesElements = new ArrayList<PlansElement.RulesElement>();
        for (int i = 0; i < timeSlices.size(); ++i) {
            TimeSlice timeSlice = timeSlices.get(i);
            if (timeSlice != null) {
                PlansElement.RulesElement rulesElement = new PlansElement.RulesElement();
                rulesElement.period = timeSlice.getPeriod();
                rulesElement.beginTime = timeSlice.getBeginTime();
                rulesElement.endTime = timeSlice.getEndTime();
                rulesElements.add(rulesElement);
            }
        }

        plansElement.type = "whiteLight";
        plansElement.rules = rulesElements;
        list.add(plansElement);


        PlanConfig request = new PlanConfig();
        request.data.deviceId = deviceId;
        request.data.content.plans = list;
        PlanConfig.Response response = (PlanConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    @Override
    public boolean disableDeviceRecord(String verifyCode, int requestTime) throws BusinessException {
        VerifyEmail request = new VerifyEmail();
        request.data.validCode = verifyCode;
        VerifyEmail.Response response = (VerifyEmail.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        if (response == null) {
            throw new BusinessException(9);
        }
        return response.data.valid;
    }

    @Override
    public boolean setDeviceDistance(String deviceId, DHDevice.Distance distance, int requestTime) throws BusinessException {
        DistanceSet request = new DistanceSet();
        request.data.deviceId = deviceId;
        // The enum constant's name() is the value on the wire, so renaming a Distance constant
        // changes what the device receives. distance must not be null.
        request.data.content.distance = distance.name();

        DistanceSet.Response response = (DistanceSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public CurWifiInfo getCurrentWifi(String deviceId, int requestTime) throws BusinessException {
        WifiCurrentConnectionInfo wifiCurrentConnectionInfo = new WifiCurrentConnectionInfo();
        wifiCurrentConnectionInfo.data.deviceId = deviceId;

        // Same pattern as getWifiConfig: if the reply or its data is missing, this throws instead
        // of returning a partial CurWifiInfo.
        WifiCurrentConnectionInfo.Response response = (WifiCurrentConnectionInfo.Response) SaasTelberenClient.getInstance()
                .requestWithTimeout(wifiCurrentConnectionInfo, requestTime);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toCurWifiInfo(response);
    }

    @Override
    public boolean setDeviceRemoteAccess(String deviceId, String areaIndex, String areaDesc, String timeZone, String beginSunTime, String endSunTime, boolean enable, int requestTime) throws BusinessException {
        // Every argument is copied onto the request as is. The time strings and the time zone are
        // not parsed or checked here.
        TimeZoneV1ConfigByDay request = new TimeZoneV1ConfigByDay();
        request.data.areaIndex = areaIndex;
        request.data.areaDesc = areaDesc;
        request.data.beginSunTime = beginSunTime;
        request.data.deviceId = deviceId;
        request.data.endSunTime = endSunTime;
        request.data.timeZone = timeZone;
        request.data.enable = enable;

        TimeZoneV1ConfigByDay.Response response = (TimeZoneV1ConfigByDay.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        if (response == null) {
            throw new BusinessException(9);
        }

        return response != null;
    }

    @Override
    public String getServerAddress(int requestTime) throws BusinessException {
        WifiCheckAddrGet addrGet = new WifiCheckAddrGet();
        // This request takes no device or parameters. Only the timeout and the reply matter.
        WifiCheckAddrGet.Response response = (WifiCheckAddrGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(addrGet, requestTime);

        // 先过滤返回结果是否成功
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return response.data.addr;
    }

    @Override
    public boolean setDeviceSharePassword(String deviceId, String channelId, String type, String value, int requestTime) throws BusinessException {
        SoundVolumeSizeConfig request = new SoundVolumeSizeConfig();
        request.data.deviceId = deviceId;
        request.data.content.type = type;
        request.data.content.value = value;
        // TextUtils.isEmpty treats both null and "" as absent, so chan is left out in either case.
        // setDeviceSwitch treats only null as absent.
        if (!TextUtils.isEmpty(channelId)) {
            request.data.content.chan = channelId;
        }

        SoundVolumeSizeConfig.Response response = (SoundVolumeSizeConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public String getDeviceShareToken(String deviceId, String channelId, int requestTime) throws BusinessException {
        VideoDirectionGet request = new VideoDirectionGet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;

        VideoDirectionGet.Response response = (VideoDirectionGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // This returns the direction field of a VideoDirectionGet reply, unmapped.
        return response.data.direction;
    }

    @Override
    public boolean setDeviceShareNotify(String deviceId, String username, String password, int requestTime) throws BusinessException {
        // The username and password go into the request as given. Success here only means the
        // reply had data. The content of the reply is not inspected.
        VerifyPassword request = new VerifyPassword();
        request.data.deviceId = deviceId;
        request.data.username = username;
        request.data.password = password;


        VerifyPassword.Response response = (VerifyPassword.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public void reportDeviceEvent(String deviceId, String channelId, String deviceType, String eventId, String eventState, String eventDesc, int requestTime) {
        SaasTelberenClient.getInstance().initClient(deviceId, channelId, deviceType, eventId, eventState, eventDesc, requestTime);

    }

    @Override
    public WifiStateInfo getWifiStateByChannel(String deviceId, int channelId, int requestTime) throws BusinessException {

        // As in getPirArea, the single channel is wrapped in a one-element list because the
        // request expects a list.
        List<Integer> chns = new ArrayList<Integer>();
        chns.add(channelId);
        WifiCurrentInfoForRemoteDevice request = new WifiCurrentInfoForRemoteDevice();
        request.data.deviceId = deviceId;
        request.data.content.channels = chns;

        WifiCurrentInfoForRemoteDevice.Response response = (WifiCurrentInfoForRemoteDevice.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ResponseMapper.toWifiStateInfo(response.data);
    }

    @Override
    public String getDeviceLocationText(String deviceId, String type, int requestTime) throws BusinessException {
        DefenceSceneModeSet request = new DefenceSceneModeSet();
        request.data.deviceId = deviceId;
        request.data.content.type = type;

        DefenceSceneModeSet.Response response = (DefenceSceneModeSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // The value returned is the time field of a DefenceSceneModeSet reply.
        return response.data.time;
    }

    @Override
    public boolean uploadRingtone(String deviceId, UploadRingRequest request, int requestTime) throws BusinessException {
        // This overload passes null for the third argument to the four-argument overload.
        return uploadRingtone(deviceId, null, request, requestTime);
    }

    @Override
    public boolean setDeviceTimeout(String deviceId, String accessToken, int requestTime) throws BusinessException {
        // The accessToken is sent as given. A reply without data is a failure, not a false result.
        SecretKeyDelete request = new SecretKeyDelete();
        request.data.deviceId = deviceId;
        request.data.accessToken = accessToken;

        SecretKeyDelete.Response response = (SecretKeyDelete.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setDeviceMotionEnabled(String deviceId, String type, String keyId, int requestTime) throws BusinessException {
        // Only a null response fails. A response without data still returns true.
        DeleteDevKeys request = new DeleteDevKeys();
        request.data.deviceId = deviceId;
        request.data.type = type;
        request.data.keyId = keyId;

        DeleteDevKeys.Response response = (DeleteDevKeys.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, requestTime);

        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public Pair<String, List<String>> getDevicePairList(String deviceId, String chan) throws BusinessException {
        ColorTemperatureQuery request = new ColorTemperatureQuery();
        request.data.deviceId = deviceId;
        request.data.content.chan = chan;

        ColorTemperatureQuery.Response response = (ColorTemperatureQuery.Response) SaasTelberenClient.getInstance().request2(request);
        return new Pair<>(response.data.colorTemperature, response.data.supports);
    }
}
