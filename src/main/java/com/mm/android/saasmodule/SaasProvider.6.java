package com.mm.android.saasmodule;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.api.ai.geofence.SetPresetDeviceActionConfig;
import com.telberen.client.api.api.smart.GetAuthCode;
import com.telberen.client.api.cloud.file.GetFileToken;
import com.telberen.client.api.device.ability.AbilityEnableConfig;
import com.telberen.client.api.device.doorbell.LinkageByBellIdGet;
import com.telberen.client.api.device.doorbell.LinkedListGet;
import com.telberen.client.api.device.info.SetUserDevChnSnooze;
import com.telberen.client.api.device.list.UserDeviceListPageGet;
import com.telberen.client.api.device.manager.UserDeviceCancel;
import com.telberen.client.api.things.ap.GetApAlarmSound;
import com.telberen.client.api.things.ptz.PtzMove;
import com.telberen.client.api.transfer.ability.AlarmInAbilitySet;
import com.telberen.client.api.transfer.alarm.PirRadiusGet;
import com.telberen.client.api.transfer.device.ChannelsSirenLightsStatusQuery;
import com.telberen.client.api.transfer.device.LightstripModeInfoConfig;
import com.telberen.client.api.transfer.device.SirenLightsStatusQuery;
import com.telberen.client.api.transfer.device.WorkModeSet;
import com.telberen.client.api.transfer.doorbell.BellMusicConfig;
import com.telberen.client.api.transfer.doorbell.BellMusicQuery;
import com.telberen.client.api.transfer.doorbell.CallVolumeSizeConfig;
import com.telberen.client.api.transfer.record.LocalRecordParamSet;
import com.telberen.client.api.user.account.CheckCancellation;
import app.common.api.provider.ProviderManager;
import com.mm.android.mobilecommon.thirdPart.AlexaLinkUrls;
import com.mm.android.mobilecommon.entity.ChannelSirenLightStatusInfo;
import com.mm.android.mobilecommon.entity.ChannelSoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.DeviceDetailInfo;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.PerformanceModeInfo;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.ShareInfoList;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.UniqueIDs;
import com.mm.android.mobilecommon.entity.UploadInfo;
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean;
import com.mm.android.mobilecommon.entity.device.LightStripModeInfo;
import com.mm.android.mobilecommon.entity.device.LightStripSchedule;
import com.mm.android.mobilecommon.entity.device.WeekDayIndexMap;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.saasmodule.mock.MockApiHelper;
import com.mm.android.unifiedapimodule.saas.ISaasService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ARouter exposes this provider under the path above. Each method builds one telberen request and
 * sends it, mostly through the SaasTelberenClient singleton. Most methods treat a null response or
 * null response data as failure and throw BusinessException(9); the methods that check only the
 * response say so where it happens.
 */
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements ISaasService {
    boolean initialized;

    @Override
    public String getTokenFromRequest(AlexaLinkUrls alexaLinkUrls) throws BusinessException {
        GetAuthCode getAuthCode = new GetAuthCode();
        // The timeout is fixed at 30000 ms whatever the caller wants, and alexaLinkUrls does not
        // reach the request.
        return ((GetAuthCode.Response) SaasTelberenClient.getInstance().requestWithTimeout(getAuthCode, 30000)).data.authCode;
    }

    @Override
    public List<DeviceDetailInfo> getDeviceDetails(int timeout) throws BusinessException {
        UserDeviceListPageGet userDeviceListPage = new UserDeviceListPageGet();
        userDeviceListPage.data.bindId = -1L;
        // Only one page is requested, with limit 128, and no further pages are fetched here, so
        // any devices beyond that first page are not returned.
        userDeviceListPage.data.limit = 128;
        UserDeviceListPageGet.Response response = (UserDeviceListPageGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(userDeviceListPage, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return ResponseMapper.map2List(response);
    }

    @Override
    public boolean setLightStripMode(UniqueIDs uniqueIDs, String mode, String name, LightStripModeInfo lightStripModeInfo) throws BusinessException {
        // In mock mode no request is sent; only the name and the mode info are stored in the
        // helper, so mode and uniqueIDs have no effect. Both paths return true.
        MockApiHelper mockApiHelper = MockApiHelper.instance;
        if(mockApiHelper.isMockEnabled()){
            mockApiHelper.setModeName(name);
            mockApiHelper.setLightStripModeInfo(lightStripModeInfo);
        }else{
            LightstripModeInfoConfig lightstripModeInfo = new LightstripModeInfoConfig();
            lightstripModeInfo.data.deviceId = uniqueIDs.getDeviceID();
            lightstripModeInfo.data.content.channelId = uniqueIDs.getChannelIDInt();
            lightstripModeInfo.data.content.mode = mode;
            lightstripModeInfo.data.content.name = name;
            List<LightstripModeInfoConfig.RequestData.Content.ScheduleElement> scheduleElementList = new ArrayList<>();
            // The list is attached to the request before it is filled. Elements are added before
            // their fields are set, which works because the request holds the same objects.
            lightstripModeInfo.data.content.schedule = scheduleElementList;
            for(LightStripSchedule mobileCommon : lightStripModeInfo.getLightStripSchedules()){
                LightstripModeInfoConfig.RequestData.Content.ScheduleElement element = new LightstripModeInfoConfig.RequestData.Content.ScheduleElement();
                scheduleElementList.add(element);
                element.beginTime = mobileCommon.getBeginTime();
                element.endTime = mobileCommon.getEndTime();
                element.brightness = mobileCommon.getBrightness();
                element.color = new ArrayList<>();
                // The colour is sent as a three-element list in getColorRGB order: first, second,
                // third.
                element.color.add(mobileCommon.getColorRGB().getFirst());
                element.color.add(mobileCommon.getColorRGB().getSecond());
                element.color.add(mobileCommon.getColorRGB().getThird());
                element.lightMode = mobileCommon.getLightMode();
                // The period string is looked up in WeekDayIndexMap by the schedule's day index.
                element.period = (String) WeekDayIndexMap.getWeekDayMap().get(mobileCommon.getDayIndexInWeek());
            }
            LightstripModeInfoConfig.Response response = (LightstripModeInfoConfig.Response) SaasTelberenClient.getInstance().request(lightstripModeInfo);
        }
        return true;
    }

    @Override
    public SoundCameraStatusInfo getSoundCameraInfo(String deviceId, String clientLocalTime, int timeout) throws BusinessException {
        SirenLightsStatusQuery sirenLightsStatusQuery = new SirenLightsStatusQuery();
        sirenLightsStatusQuery.data.deviceId = deviceId;
        sirenLightsStatusQuery.data.content.clientLocalTime = clientLocalTime;
        SirenLightsStatusQuery.Response response = (SirenLightsStatusQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(sirenLightsStatusQuery, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        SoundCameraStatusInfo soundCameraStatusInfo = new SoundCameraStatusInfo();
        soundCameraStatusInfo.setDeviceId(deviceId);
        soundCameraStatusInfo.setCountDownTime(response.data.time);
        soundCameraStatusInfo.setClientLocalTime(DateUtils.parseLocalTime(response.data.clientLocalTime));
        // Only the exact string "on" counts as on; any other value, including null, gives false.
        soundCameraStatusInfo.setWhiteLightOn((TextUtils.equals("on",response.data.whiteLight) ? true : false));
        soundCameraStatusInfo.setSearchLightOn((TextUtils.equals("on",response.data.searchLight) ? true : false));
        soundCameraStatusInfo.setSuperWhiteLightOn((TextUtils.equals("on",response.data.superWhiteLight) ? true : false));
        return soundCameraStatusInfo;
    }

    @Override
    public boolean setAbilityStatus(String deviceId, String channelId, AbilityStatusInfo abilityStatusInfo, int timeout) throws BusinessException {
        // A null info sends nothing and returns false instead of throwing.
        if(abilityStatusInfo == null){
            return false;
        }
        AbilityEnableConfig abilityEnableConfig = new AbilityEnableConfig();
        abilityEnableConfig.data.deviceId = deviceId;
        // channelId only selects between the device-level form and the per-channel form; its value
        // itself is never sent.
        if(TextUtils.isEmpty(channelId)){
            List<AbilityEnableConfig.RequestData.DeviceElement> deviceElementList = new ArrayList<>();
            HashMap<String, String> deviceParam = abilityStatusInfo.getDeviceMap();
            // A null device map still sends the request, with an empty device list.
            if(deviceParam != null){
                for (String key : deviceParam.keySet()){
                    AbilityEnableConfig.RequestData.DeviceElement deviceElement = new AbilityEnableConfig.RequestData.DeviceElement();
                    deviceElement.type = key;
                    deviceElement.enable = deviceParam.get(key);
                    deviceElementList.add(deviceElement);
                }
            }
            abilityEnableConfig.data.device = deviceElementList;
        }else{
            List<AbilityEnableConfig.RequestData.ChannelsElement> channelsElementList = new ArrayList<>();
            SparseArray<HashMap<String, String>> channelParam =  abilityStatusInfo.getChannelArray();
            // Each SparseArray key becomes a channelId and its map becomes that channel's detail
            // entries. Channels follow SparseArray index order, which is ascending key order;
            // entries within a channel follow HashMap order, which is unspecified.
            for (int i = 0; i < channelParam.size(); i++) {
                List<AbilityEnableConfig.RequestData.ChannelsElement.DetailElement> detailElementList = new ArrayList<>();
                AbilityEnableConfig.RequestData.ChannelsElement channelsElement = new AbilityEnableConfig.RequestData.ChannelsElement();
                HashMap<String, String> stringStringHashMap = channelParam.valueAt(i);
                for (String key : stringStringHashMap.keySet()){
                    AbilityEnableConfig.RequestData.ChannelsElement.DetailElement detailElement = new AbilityEnableConfig.RequestData.ChannelsElement.DetailElement();
                    detailElement.type = key;
                    detailElement.enable = stringStringHashMap.get(key);
                    detailElementList.add(detailElement);
                }
                channelsElement.channelId = channelParam.keyAt(i);
                channelsElement.detail = detailElementList;
                channelsElementList.add(channelsElement);
            }
            abilityEnableConfig.data.channels = channelsElementList;
        }
        AbilityEnableConfig.Response response = (AbilityEnableConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(abilityEnableConfig, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setChannelEnabled(String deviceId, int channelID, boolean enable, int timeout) throws BusinessException {
        AlarmInAbilitySet alarmInAbilitySet = new AlarmInAbilitySet();
        alarmInAbilitySet.data.deviceId = deviceId;
        List<AlarmInAbilitySet.RequestData.Content.ChannelsElement> channelsElementList = new ArrayList<>();
        AlarmInAbilitySet.RequestData.Content.ChannelsElement channelsElement = new AlarmInAbilitySet.RequestData.Content.ChannelsElement();
        channelsElement.channelId = channelID;
        // The boolean goes over the wire as "on" or "off".
        channelsElement.enable = enable ? "on" : "off";
        channelsElementList.add(channelsElement);
        alarmInAbilitySet.data.content.channels = channelsElementList;
        AlarmInAbilitySet.Response response = (AlarmInAbilitySet.Response) SaasTelberenClient.getInstance().requestWithTimeout(alarmInAbilitySet, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public PIRAreaInfo getPirAreaDetail(String deviceId, int timeout) throws BusinessException {
        PirRadiusGet pirRadiusGet = new PirRadiusGet();
        pirRadiusGet.data.deviceId = deviceId;
        PirRadiusGet.Response response = (PirRadiusGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(pirRadiusGet, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return ResponseMapper.toPirAreaInfo(response);
    }

    @Override
    public ChannelSirenLightStatusInfo getSirenLightStatus(String deviceId, String clientLocalTime, List<Integer> channels, int timeout) throws BusinessException {
        ChannelsSirenLightsStatusQuery channelsSirenLightsStatusQuery = new ChannelsSirenLightsStatusQuery();
        channelsSirenLightsStatusQuery.data.deviceId = deviceId;
        channelsSirenLightsStatusQuery.data.content.clientLocalTime = clientLocalTime;
        channelsSirenLightsStatusQuery.data.content.channels = channels;
        ChannelsSirenLightsStatusQuery.Response response = (ChannelsSirenLightsStatusQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(channelsSirenLightsStatusQuery, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        ChannelSirenLightStatusInfo channelSirenLightStatusInfo = new ChannelSirenLightStatusInfo();
        channelSirenLightStatusInfo.setClientLocalTime(DateUtils.parseLocalTime(response.data.clientLocalTime));
        List<ChannelSoundCameraStatusInfo> soundCameraInfos = new ArrayList<>();
        // Every channel gets the response-level clientLocalTime, so all entries carry the same
        // parsed time.
        for (ChannelsSirenLightsStatusQuery.ResponseData.ChannelsElement channelsElement : response.data.channels){
            ChannelSoundCameraStatusInfo info = new ChannelSoundCameraStatusInfo();
            info.setChannelId(channelsElement.channelId);
            info.setWhiteLightOn((TextUtils.equals("on",channelsElement.whiteLight)) ? true : false);
            info.setSearchLightOn((TextUtils.equals("on",channelsElement.searchLight)) ? true : false);
            info.setSuperWhiteLightOn((TextUtils.equals("on",channelsElement.superWhiteLight)) ? true : false);
            info.setTime(channelsElement.time);
            info.setClientLocalTime(DateUtils.parseLocalTime(response.data.clientLocalTime));
            soundCameraInfos.add(info);
        }
        channelSirenLightStatusInfo.setChannelSoundCameraStatusInfos(soundCameraInfos);
        return channelSirenLightStatusInfo;
    }

    @Override
    public String getDeviceFirmwareVersion(String deviceId, int timeout) throws BusinessException {
        GetApAlarmSound getApAlarmSound = new GetApAlarmSound();
        getApAlarmSound.data.deviceId = deviceId;
        GetApAlarmSound.Response response = (GetApAlarmSound.Response) SaasTelberenClient.getInstance().requestWithTimeout(getApAlarmSound, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        // The value returned is the sound field of the GetApAlarmSound response.
        return response.data.sound;
    }

    @Override
    public boolean setDeviceConfigItem(ShareInfoList.ShareInfo2 shareInfo2, int timeout) throws BusinessException {
        SetPresetDeviceActionConfig setPresetDeviceActionConfig = new SetPresetDeviceActionConfig();
        // The share fields are mapped onto the preset action: id to presetId, and device name to
        // actionType.
        setPresetDeviceActionConfig.data.presetId = shareInfo2.getId();
        setPresetDeviceActionConfig.data.actionType = shareInfo2.getDeviceName();
        for(ShareInfoList.ShareInfo2.ShareUser shareUser : shareInfo2.getUsers()){
            SetPresetDeviceActionConfig.RequestData.DevActionElement element = new SetPresetDeviceActionConfig.RequestData.DevActionElement();
            // Each user becomes one device action: user name to channelId, user id to deviceId,
            // and authorized flag to enable.
            element.channelId = shareUser.getUserName();
            element.deviceId = shareUser.getUserId();
            element.enable = shareUser.isAuthorized();
            setPresetDeviceActionConfig.data.devAction.add(element);
        }
        SetPresetDeviceActionConfig.Response response = (SetPresetDeviceActionConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(setPresetDeviceActionConfig, timeout);
        // Only a null response fails here; null response data is still reported as success.
        if(response == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setDeviceAlarmLevel(String deviceId, int percent, int timeout) throws BusinessException {
        CallVolumeSizeConfig callVolumeSizeConfig = new CallVolumeSizeConfig();
        callVolumeSizeConfig.data.deviceId = deviceId;
        // percent is passed through unchanged.
        callVolumeSizeConfig.data.content.percent = percent;
        CallVolumeSizeConfig.Response response = (CallVolumeSizeConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(callVolumeSizeConfig, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<String> getDeviceNames(String doorBellId, int timeout) throws BusinessException {
        LinkageByBellIdGet linkageByBellId = new LinkageByBellIdGet();
        linkageByBellId.data.bellId = doorBellId;
        LinkageByBellIdGet.Response response = (LinkageByBellIdGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(linkageByBellId, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        List<String> deviceNameList = new ArrayList<>();
        List<LinkageByBellIdGet.ResponseData.InfosElement> infosElementList = response.data.infos;
        // Null infos give an empty list; names keep the response order.
        if(infosElementList != null){
            for (LinkageByBellIdGet.ResponseData.InfosElement element : infosElementList){
                deviceNameList.add(element.doorName);
            }
        }
        return deviceNameList;
    }

    @Override
    public List<ChimeLinkedDoorbellBean> getDeviceAlarmItems(String chimeId) throws BusinessException {
        LinkedListGet request = new LinkedListGet();
        // The operate value is fixed at "chimeLinked".
        request.data.operate = "chimeLinked";
        request.data.chimeId = chimeId;
        // This call uses request() without a caller timeout.
        LinkedListGet.Response response = (LinkedListGet.Response) SaasTelberenClient.getInstance().request(request);
        List<ChimeLinkedDoorbellBean> list = new ArrayList<>();
        List<LinkedListGet.ResponseData.InfosElement> elementList = response.data.infos;
        // Null or empty infos give an empty list.
        if(elementList != null && elementList.size() > 0){
            for (LinkedListGet.ResponseData.InfosElement elememt : response.data.infos){
                ChimeLinkedDoorbellBean tmp = new ChimeLinkedDoorbellBean(elememt.doorbellId);
                tmp.setDoorbellName(elememt.doorbellName);
                tmp.setRingtoneIndex(elememt.ringtoneIndex);
                tmp.setRingtoneName(elememt.ringtoneName);
                tmp.setChimeId(elememt.chimeId);
                tmp.setChimeName(elememt.chimeName);
                list.add(tmp);
            }
        }
        return list;
    }

    @Override
    public List<RingsInfo> getRingList(String deviceId, String channelId, String type, int timeout) throws BusinessException {
        BellMusicQuery bellMusicQuery = new BellMusicQuery();
        bellMusicQuery.data.deviceId = deviceId;
        bellMusicQuery.data.content.relateType = type;
        bellMusicQuery.data.content.chan = channelId;
        BellMusicQuery.Response response = (BellMusicQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(bellMusicQuery, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return ResponseMapper.toRingsInfos(response);
    }

    @Override
    public boolean setDeviceNotifyText(String deviceId, String channelId, String clientPushId, String clientType, String snooze, String enable, int timeout) throws BusinessException {
        SetUserDevChnSnooze setUserDevChnSnooze = new SetUserDevChnSnooze();
        setUserDevChnSnooze.data.deviceId = deviceId;
        setUserDevChnSnooze.data.channelId = channelId;
        setUserDevChnSnooze.data.enable = enable;
        setUserDevChnSnooze.data.snooze = snooze;
        setUserDevChnSnooze.data.clientPushId = clientPushId;
        setUserDevChnSnooze.data.clientType = clientType;
        // enable must be non-null. The value "snooze" leaves bellSwitchStatus null; any other
        // value is copied into it. For example, enable "on" sends bellSwitchStatus "on".
        setUserDevChnSnooze.data.bellSwitchStatus = enable.equals("snooze") ? null : enable;
        SetUserDevChnSnooze.Response response = (SetUserDevChnSnooze.Response) SaasTelberenClient.getInstance().requestWithTimeout(setUserDevChnSnooze, timeout);
        // Only a null response fails; null response data is still treated as success.
        if(response == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setDeviceAddress(String validCode, String deviceId, String status, String status1, int timeout) throws BusinessException {
        UserDeviceCancel request = new UserDeviceCancel();
        request.data.validCode = validCode;
        request.data.deviceId = deviceId;
        // Cloud records and cloud alarms are always marked for deletion. status and status1 are
        // not sent.
        request.data.deleteCloudRecords = "delete";
        request.data.deleteCloudAlarms = "delete";
        UserDeviceCancel.Response response = (UserDeviceCancel.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if(response == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setDeviceTimeSync(String deviceId, String channelId, String streamType, int timeout) throws BusinessException {
        LocalRecordParamSet request = new LocalRecordParamSet();
        request.data.deviceId = deviceId;
        LocalRecordParamSet.RequestData.Content.ChannelsElement channelsElement = new LocalRecordParamSet.RequestData.Content.ChannelsElement();
        // channelId must be a decimal integer string; null or non-numeric text makes
        // Integer.valueOf throw NumberFormatException.
        channelsElement.channelId = Integer.valueOf(channelId);
        channelsElement.streamType = streamType;
        request.data.content.channels.add(channelsElement);
        LocalRecordParamSet.Response response = (LocalRecordParamSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public UploadInfo getUploadInfo(UploadInfo.UploadType uploadType, int value, int timeout) throws BusinessException {
        GetFileToken getFileToken = new GetFileToken();
        // The enum constant's name is the value sent, so renaming a constant changes the business
        // type on the wire.
        getFileToken.data.businessType = uploadType.name();
        getFileToken.data.number = value;
        GetFileToken.Response response = (GetFileToken.Response) SaasTelberenClient.getInstance().requestWithTimeout(getFileToken, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        // The response data is converted to UploadInfo through a JSON round trip, so only fields
        // whose names match are carried over.
        return (UploadInfo) ResponseMapper.convertByJson(response.data, new TypeToken<UploadInfo>() {
        }.getType());
    }

    @Override
    public boolean setPerformanceMode(String deviceId, String chan, PerformanceModeInfo info, int timeout) throws BusinessException {
        WorkModeSet workModeSet = new WorkModeSet();
        workModeSet.data.deviceId = deviceId;
        // The device id is sent both as deviceId and as content.sn.
        workModeSet.data.content.sn = deviceId;
        workModeSet.data.content.chan = chan;
        workModeSet.data.content.mode = info.getMode();
        // info and info.getDetail() must be non-null.
        workModeSet.data.content.detail.pirInerval = info.getDetail().getPirInerval();
        workModeSet.data.content.detail.pirRecoed = info.getDetail().getPirRecoed();
        workModeSet.data.content.detail.resolution = info.getDetail().getResolution();
        workModeSet.data.content.detail.linkWhiteLight = info.getDetail().getLinkWhiteLight();
        WorkModeSet.Response response = (WorkModeSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(workModeSet, timeout);
        // Only a null response fails here.
        if(response == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public AccountCancellationInfo getAccountCancellation(int timeout) throws BusinessException {
        CheckCancellation checkCancellation = new CheckCancellation();
        CheckCancellation.Response response = (CheckCancellation.Response) SaasTelberenClient.getInstance().requestWithTimeout(checkCancellation, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        AccountCancellationInfo info = new AccountCancellationInfo();
        info.setHasBindDev(response.data.bHaveBindDev);
        info.setHasShareDev(response.data.bHaveShareDev);
        info.setOpenPlatformUser(response.data.bOpenUser);
        return info;
    }

    @Override
    public boolean setBellMusic(String deviceId, String chan, int index, String relateType, String play, int timeout) throws BusinessException {
        BellMusicConfig bellMusicConfig = new BellMusicConfig();
        bellMusicConfig.data.deviceId = deviceId;
        bellMusicConfig.data.content.chan = chan;
        bellMusicConfig.data.content.index = index;
        bellMusicConfig.data.content.relateType = relateType;
        bellMusicConfig.data.content.play = play;
        BellMusicConfig.Response response = (BellMusicConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(bellMusicConfig, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public void controlPtz(String deviceId, String channelId, String host, double horizontal, double vertical, double zoom, long duration, int timeout) throws BusinessException {
        PtzMove ptzMove = new PtzMove();
        ptzMove.data.deviceId = deviceId;
        // The concatenation turns a null channelId into the text "null" rather than leaving the
        // field null.
        ptzMove.data.channelId = "" + channelId;
        ptzMove.data.vertical = vertical;
        ptzMove.data.horizontal = horizontal;
        ptzMove.data.zoom = zoom;
        ptzMove.data.duration = duration;
        ptzMove.setKeepAlive(1);
        // The request id comes from the request provider and is passed to sendRequest along with
        // the timeout.
        String requestId = ProviderManager.getRequestProvider().getRequestId();
        // The PTZ command goes straight to the given host; port 443 selects the secure connection
        DirectTelberenClient client = new DirectTelberenClient();
        client.setHost(host, host.endsWith(":443") ? 1 : 0);
        String username = ProviderManager.getAccountProvider().getAuthUsername();
        String password = ProviderManager.getAccountProvider().getAuthPassword();
        // Token accounts authenticate as "uuid\" followed by the token
        client.setAuth(username.startsWith("token/") ? "uuid\\" + username.replace("token/", "") : username, password);
        PtzMove.Response response = (PtzMove.Response) client.sendRequest(ptzMove, requestId, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
    }
}
