package com.mm.android.saasmodule;
import android.util.SparseBooleanArray;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.api.ai.geofence.ImplementPresetAction;
import com.telberen.client.api.cloud.message.DeleteDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.GetUserScore;
import com.telberen.client.api.common.validcode.CheckValidCode;
import com.telberen.client.api.device.ability.AbilityEnableQuery;
import com.telberen.client.api.device.linkage.DeviceLinkageSet;
import com.telberen.client.api.device.list.DeviceDetailsInfoPageGet;
import com.telberen.client.api.device.pano.GetPanoScanProgress;
import com.telberen.client.api.things.control.GetZoomFocus;
import com.telberen.client.api.things.control.SetDevStayTime;
import com.telberen.client.api.things.control.StopSiren;
import com.telberen.client.api.things.enable.TransferSetEnable;
import com.telberen.client.api.things.wifi.GetDeviceWifiStateFromServer;
import com.telberen.client.api.transfer.alarm.ChannelPirRadiusSet;
import com.telberen.client.api.transfer.device.AlarmContinueTimeGet;
import com.telberen.client.api.transfer.device.AlarmContinueTimeSet;
import com.telberen.client.api.transfer.device.ChannelIntellentPlanConfig;
import com.telberen.client.api.transfer.device.CommonSensitivityQuery;
import com.telberen.client.api.transfer.device.LightstripLinkageConfig;
import com.telberen.client.api.transfer.device.LightstripModeConfig;
import com.telberen.client.api.transfer.device.SmdDetectionQuery;
import com.telberen.client.api.transfer.device.TimeFormatSet;
import com.telberen.client.api.transfer.record.LocalRecordPlanSet;
import com.telberen.client.api.transfer.wifi.WifiCurrentInfoForRemoteDevice;
import com.telberen.client.api.user.account.GetNewBackupCodes;
import com.telberen.client.api.user.info.GetUserInfo;
import com.mm.android.mobilecommon.entity.ChannelsElement;
import com.mm.android.mobilecommon.entity.DeviceItem;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.SmdDetectionInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.UniqueIDs;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DeterrenceLightStripConfig;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.saasmodule.mock.MockApiHelper;
import com.mm.android.unifiedapimodule.saas.ISaasService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Registered under this router path so callers look the service up by path; the path must match
 * the one used at lookup. Each method fills one request, sends it through the shared
 * SaasTelberenClient and turns a null response into BusinessException(9), except where noted below.
 */
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements ISaasService {

    @Override
    public boolean logoutAccount(UniAccountUniversalInfo uniAccountUniversalInfo, int i) throws BusinessException {
        CheckValidCode req = new CheckValidCode();
        req.data.type = uniAccountUniversalInfo.getAccountType().type;
        req.data.account = uniAccountUniversalInfo.getAccount();
        req.data.validCode = uniAccountUniversalInfo.getValideCode();
        // Usage is sent as the string returned by name().
        req.data.usage = uniAccountUniversalInfo.getUsage().name();
        req.data.user_account = uniAccountUniversalInfo.getUserAccount();
        // False means a response arrived and its valid flag was false. Only a null response raises
        // code 9.
        CheckValidCode.Response res = (CheckValidCode.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, i);
        if (res != null) {
            return res.data.valid;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public String getDeviceAccessUrl(String deviceId, String deviceChannel, String type, int timeout) throws BusinessException {
        CommonSensitivityQuery req = new CommonSensitivityQuery();
        req.data.deviceId = deviceId;
        // The device ID is sent twice, as the request deviceId and as the content sn.
        req.data.content.sn = deviceId;
        req.data.content.chan = deviceChannel;
        req.data.content.type = type;
        CommonSensitivityQuery.Response res = (CommonSensitivityQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            // Returns the sensitivity field of the response as a string.
            return res.data.sensitivity;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public GetUserScore.ResponseData getUserScore(int timeout) throws BusinessException {
        GetUserScore req = new GetUserScore();
        GetUserScore.Response res = (GetUserScore.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            return res.data;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setLightStripConfigs(UniqueIDs uniqueIDs, List<DeterrenceLightStripConfig> list) throws BusinessException {
        MockApiHelper mockApi = MockApiHelper.INSTANCE;
        // With mocking on, the list is stored locally and no request is sent. True is returned in
        // both branches.
        if (mockApi.isMockEnabled()) {
            mockApi.setMockLightStripConfigs(list);
        } else {
            LightstripLinkageConfig req = new LightstripLinkageConfig();
            req.data.deviceId = uniqueIDs.getDeviceID();
            req.data.content.channelId = uniqueIDs.getChannelIDInt();

            // Each config becomes one element. An empty list sends an empty lightStripParam list.
            for (DeterrenceLightStripConfig item : list) {
                LightstripLinkageConfig.RequestData.Content.LightStripParamElement param = new LightstripLinkageConfig.RequestData.Content.LightStripParamElement();
                // The element is added before its fields are set. It is the same object, so the
                // filled values are what gets sent.
                req.data.content.lightStripParam.add(param);
                param.type = item.getType();
                param.enable = item.getEnable();
                param.lightMode = item.getLightMode();
                param.brightness = item.getBrightness();
                // The colour is sent as three values, first component to third, in that order.
                param.color.add(item.getLightColorRGB().component1());
                param.color.add(item.getLightColorRGB().component2());
                param.color.add(item.getLightColorRGB().component3());
            }
            // The response is not inspected. The method returns true whenever request2 returns
            // without throwing.
            LightstripLinkageConfig.Response res = (LightstripLinkageConfig.Response) SaasTelberenClient.getInstance().request2(req);
        }
        return true;
    }

    @Override
    public boolean setDeviceLevel(String deviceId, int stayTime, int timeout) throws BusinessException {
        SetDevStayTime req = new SetDevStayTime();
        req.data.deviceId = deviceId;
        // stayTime is sent unchanged. Any non-null response counts as success.
        req.data.stayTime = stayTime;
        SetDevStayTime.Response res = (SetDevStayTime.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setChannelSwitchStates(String deviceId, int chan, int radius, SparseBooleanArray enableArray, int timeout) throws BusinessException {
        ChannelPirRadiusSet req = new ChannelPirRadiusSet();
        req.data.deviceId = deviceId;
        List<ChannelPirRadiusSet.RequestData.Content.ChannelsElement> channelList = new ArrayList<>();
        ChannelPirRadiusSet.RequestData.Content.ChannelsElement channels = new ChannelPirRadiusSet.RequestData.Content.ChannelsElement();
        List<ChannelPirRadiusSet.RequestData.Content.ChannelsElement.ShapedEnableElement> shapedList = new ArrayList<>();
        for (int i = 0; i < enableArray.size(); i++) {
            ChannelPirRadiusSet.RequestData.Content.ChannelsElement.ShapedEnableElement shapedEnable = new ChannelPirRadiusSet.RequestData.Content.ChannelsElement.ShapedEnableElement();
            // SparseBooleanArray is walked by position and keyAt keeps the stored key, so gaps
            // survive in ascending key order: {0:true, 3:false} becomes index 0 "on" and index 3
            // "off". An empty array still sends the channel with its radius and an empty
            // shapedEnable list.
            shapedEnable.index = enableArray.keyAt(i);
            shapedEnable.enable = enableArray.valueAt(i) ? "on" : "off";
            shapedList.add(shapedEnable);
        }
        channels.shapedEnable = shapedList;
        // Only one channel element is ever sent, built from chan and radius.
        channels.radius = radius;
        channels.channelId = chan;
        channelList.add(channels);
        req.data.content.channels = channelList;
        ChannelPirRadiusSet.Response response = (ChannelPirRadiusSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        // Both the response and its data must be non-null here. Methods that check only res !=
        // null accept a response whose data is null.
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean enableDeviceNotify(String deviceId, int timeout) throws BusinessException {
        StopSiren req = new StopSiren();
        req.data.deviceId = deviceId;
        StopSiren.Response res = (StopSiren.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean bindDeviceToCloud(String deviceId, String channelID, String type, String enable, int timeout) throws BusinessException {
        TransferSetEnable req = new TransferSetEnable();
        req.data.deviceId = deviceId;
        // channelID, type and enable are sent as the caller's strings with no checks.
        req.data.channelId = channelID;
        req.data.type = type;
        req.data.enable = enable;
        TransferSetEnable.Response res = (TransferSetEnable.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean unlinkDevice(String presetId, String actionType, int timeout) throws BusinessException {
        ImplementPresetAction req = new ImplementPresetAction();
        List<ImplementPresetAction.RequestData.PresetActionElement> presetActionList = new ArrayList<>();
        // A single preset action is sent per call.
        ImplementPresetAction.RequestData.PresetActionElement presetAction_ = new ImplementPresetAction.RequestData.PresetActionElement();
        presetAction_.presetId = presetId;
        presetAction_.actionType = actionType;
        presetActionList.add(presetAction_);
        req.data.presetAction = presetActionList;
        ImplementPresetAction.Response res = (ImplementPresetAction.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setLightTimeSectionByIds(UniqueIDs uniqueIDs, String type, String intellentMode, LightTimeSectionInfo planBackup) throws BusinessException {
        ChannelIntellentPlanConfig req = new ChannelIntellentPlanConfig();
        List<ChannelIntellentPlanConfig.RequestData.Content.ChannelsElement> channels = new ArrayList<>();
        req.data.deviceId = uniqueIDs.getDeviceID();
        req.data.content.type = type;
        req.data.content.intellentMode = intellentMode;
        // Channel IDs come from planBackup. Only the device ID is taken from uniqueIDs, and type
        // and intellentMode apply to every channel in the request.
        for (ChannelsElement channel : planBackup.getChannels()) {
            ChannelIntellentPlanConfig.RequestData.Content.ChannelsElement channelsElement = new ChannelIntellentPlanConfig.RequestData.Content.ChannelsElement();
            channelsElement.channelId = channel.getChannelId();
            List<ChannelIntellentPlanConfig.RequestData.Content.ChannelsElement.RulesElement> rules = new ArrayList<>();
            // Rules keep their input order per channel.
            for (TimeSlice item : channel.getRules()) {
                ChannelIntellentPlanConfig.RequestData.Content.ChannelsElement.RulesElement rulesElement = new ChannelIntellentPlanConfig.RequestData.Content.ChannelsElement.RulesElement();
                rulesElement.beginTime = item.getBeginTime();
                rulesElement.endTime = item.getEndTime();
                rulesElement.period = item.getPeriod();
                rules.add(rulesElement);
            }
            channelsElement.rules = rules;
            channels.add(channelsElement);
        }
        req.data.content.channels = channels;
        ChannelIntellentPlanConfig.Response res = (ChannelIntellentPlanConfig.Response) SaasTelberenClient.getInstance().request2(req);
        if (res != null && res.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<DHDevice> getDeviceList(long bindId, int limit, String type, String needApInfo, int timeout) throws BusinessException {
        DeviceDetailsInfoPageGet req = new DeviceDetailsInfoPageGet();
        req.data.bindId = bindId;
        req.data.limit = limit;
        req.data.type = type;
        req.data.needApInfo = needApInfo;
        DeviceDetailsInfoPageGet.Response res = (DeviceDetailsInfoPageGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            // The page content is mapped to DHDevice objects. bindId and limit are passed to the
            // server as is.
            return ResponseMapper.toPagedDHDevices(res.data);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public String getDeviceDescription(String deviceId, int timeout) throws BusinessException {
        AlarmContinueTimeGet req = new AlarmContinueTimeGet();
        req.data.deviceId = deviceId;
        AlarmContinueTimeGet.Response res = (AlarmContinueTimeGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null && res.data != null) {
            // Returns the time field of the response.
            return res.data.time;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<DeviceItem> getChannelInfos(String deviceId, List<Integer> chans, int timeout) throws BusinessException {
        GetZoomFocus req = new GetZoomFocus();
        req.data.deviceId = deviceId;
        req.data.channels = chans;
        GetZoomFocus.Response res = (GetZoomFocus.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null && res.data != null) {
            // Results are mapped with the requesting deviceId attached.
            return ResponseMapper.toZoomFocusList(deviceId, res.data);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public WifiStateInfo getWifiState(String deviceId, int timeout) throws BusinessException {
        GetDeviceWifiStateFromServer req = new GetDeviceWifiStateFromServer();
        req.data.deviceId = deviceId;
        GetDeviceWifiStateFromServer.Response res = (GetDeviceWifiStateFromServer.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            // The response data is converted to WifiStateInfo through JSON. The anonymous
            // TypeToken subclass carries the target type for that conversion.
            return (WifiStateInfo) ResponseMapper.convertByJson(res.data, new TypeToken<WifiStateInfo>() { }.getType());
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public AbilityStatusInfo getAbilityStatus(String deviceId, List<String> types, Map<String, List<String>> channels, int timeout) throws BusinessException {
        AbilityEnableQuery req = new AbilityEnableQuery();
        req.data.deviceId = deviceId;
        // A null or empty types list adds no device elements and leaves req.data.device as
        // constructed.
        if (types != null && !types.isEmpty()) {
            for (String elem1 : types) {
                AbilityEnableQuery.RequestData.DeviceElement deviceElem = new AbilityEnableQuery.RequestData.DeviceElement();
                deviceElem.type = elem1;
                req.data.device.add(deviceElem);
            }
        }
        // Channel keys must be decimal integers. Integer.valueOf throws NumberFormatException
        // otherwise, and it escapes unchecked. Elements follow the map's key iteration order.
        if (channels != null && !channels.keySet().isEmpty()) {
            for (String id : channels.keySet()) {
                List<String> typeList = channels.get(id);
                AbilityEnableQuery.RequestData.ChannelsElement channelElem = new AbilityEnableQuery.RequestData.ChannelsElement();
                channelElem.channelId = Integer.valueOf(id);
                // The list is passed as is, so a null list for a key is sent as a null type.
                channelElem.type = typeList;
                req.data.channels.add(channelElem);
            }
        }

        AbilityEnableQuery.Response res = (AbilityEnableQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null && res.data != null) {
            return ResponseMapper.toAbilityStatusInfo(res);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean deleteMessages(String deviceId, String channelId, List<Long> alarmIds, int timeout) throws BusinessException {
        DeleteDeviceAlarmMessage req = new DeleteDeviceAlarmMessage();
        // The alarmIds list is sent by reference. An empty or null list goes out as given.
        req.data.alarmIds = alarmIds;
        req.data.channelId = channelId;
        req.data.deviceId = deviceId;
        DeleteDeviceAlarmMessage.Response res = (DeleteDeviceAlarmMessage.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public int getDeviceOnlineState(String deviceId, int timeout) throws BusinessException {
        GetPanoScanProgress req = new GetPanoScanProgress();
        req.data.deviceId = deviceId;
        GetPanoScanProgress.Response res = (GetPanoScanProgress.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null && res.data != null) {
            // Returns the percent value from the response.
            return res.data.percent;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceFavorite(String deviceId, String value, int timeout) throws BusinessException {
        TimeFormatSet req = new TimeFormatSet();
        req.data.deviceId = deviceId;
        // The value string is sent as the content format.
        req.data.content.format = value;
        TimeFormatSet.Response res = (TimeFormatSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null && res.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<String> getRecentDeviceIds() throws BusinessException {
        GetNewBackupCodes req = new GetNewBackupCodes();
        // request2 takes no timeout argument, unlike requestWithTimeout.
        GetNewBackupCodes.Response res = (GetNewBackupCodes.Response) SaasTelberenClient.getInstance().request2(req);
        if (res != null) {
            // The comma-separated string becomes the list: "a,b,c" gives [a, b, c], and split
            // drops trailing empty pieces, so "a,b," gives [a, b]. Arrays.asList is fixed-size:
            // add and remove throw UnsupportedOperationException.
            return Arrays.asList(res.data.backupCodes.split(","));
        } else {
            // A null response here is reported with code 2031, not 9.
            throw new BusinessException(2031);
        }
    }

    @Override
    public SmdDetectionInfo getSmdDetectionConfig(String deviceId, String chan, List<String> sensitivity, int timeout) throws BusinessException {
        SmdDetectionQuery req = new SmdDetectionQuery();
        req.data.deviceId = deviceId;
        req.data.content.sensitivity = sensitivity;
        // a non-numeric channel falls back to channel 0
        int intC;
        try {
            intC = Integer.valueOf(chan);
        } catch (NumberFormatException e) {
            intC = 0;
        }
        req.data.content.chan = intC;
        SmdDetectionQuery.Response res = (SmdDetectionQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null && res.data != null) {
            // Only the human value comes from the response. The sensitivity list is the caller's
            // argument echoed back.
            SmdDetectionInfo result = new SmdDetectionInfo();
            result.setDeviceId(deviceId);
            result.setHuman(res.data.sensitivity.human);
            result.setSensitivity(sensitivity);
            return result;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setTimeSliceList(String deviceId, String chan, List<TimeSlice> timeSlice, int timeout) throws BusinessException {
        LocalRecordPlanSet req = new LocalRecordPlanSet();
        req.data.deviceId = deviceId;
        List<LocalRecordPlanSet.RequestData.Content.ChannelsElement> channelList = new ArrayList<>();
        LocalRecordPlanSet.RequestData.Content.ChannelsElement channels = new LocalRecordPlanSet.RequestData.Content.ChannelsElement();
        List<LocalRecordPlanSet.RequestData.Content.ChannelsElement.RulesElement> rulesList = new ArrayList<>();
        // One channel element per call. Rules keep the order of timeSlice, and an empty list sends
        // the channel with no rules.
        for (TimeSlice item : timeSlice) {
            LocalRecordPlanSet.RequestData.Content.ChannelsElement.RulesElement rules = new LocalRecordPlanSet.RequestData.Content.ChannelsElement.RulesElement();
            rules.period = item.getPeriod();
            rules.beginTime = item.getBeginTime();
            rules.endTime = item.getEndTime();
            rulesList.add(rules);
        }
        // Unlike getSmdDetectionConfig, a non-numeric chan is not mapped to 0 here.
        // Integer.valueOf throws NumberFormatException, and it leaves the method unchecked.
        channels.channelId = Integer.valueOf(chan);
        channels.rules = rulesList;
        channelList.add(channels);
        req.data.content.channels = channelList;
        LocalRecordPlanSet.Response res = (LocalRecordPlanSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null && res.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setLinkageInfo(String deviceId, String channel, LinkageInfo linkageInfo, int timeout) throws BusinessException {
        DeviceLinkageSet req = new DeviceLinkageSet();
        req.data.deviceId = deviceId;
        req.data.channelId = channel;
        req.data.linkDeviceId = linkageInfo.getLinkDeviceId();
        req.data.linkChannelId = linkageInfo.getLinkChannelId();
        // The boolean is sent as 1 or 0.
        req.data.hasPreset = linkageInfo.isHasPreset() ? 1 : 0;

        DeviceLinkageSet.Response res = (DeviceLinkageSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        // A null response returns false instead of throwing, unlike the other requests here.
        return res != null;
    }

    @Override
    public List<WifiStateInfo> getWifiStates(String deviceId, List<Integer> channels, int timeout) throws BusinessException {
        WifiCurrentInfoForRemoteDevice req = new WifiCurrentInfoForRemoteDevice();
        req.data.deviceId = deviceId;
        req.data.content.channels = channels;
        WifiCurrentInfoForRemoteDevice.Response response = (WifiCurrentInfoForRemoteDevice.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (response != null && response.data != null) {
            return ResponseMapper.toWifiStateInfos(response.data);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean unbindDevice(UniqueIDs uniqueIDs, String mode) throws BusinessException {
        MockApiHelper mockApi = MockApiHelper.INSTANCE;
        // With mocking on, only the local mode is set and no request is sent. True is returned in
        // both branches.
        if (mockApi.isMockEnabled()) {
            mockApi.setMockLightStripMode(mode);
        } else {
            LightstripModeConfig req = new LightstripModeConfig();
            req.data.deviceId = uniqueIDs.getDeviceID();
            req.data.content.channelId = uniqueIDs.getChannelIDInt();
            req.data.content.mode = mode;
            // The response is ignored, so success means only that request2 did not throw.
            SaasTelberenClient.getInstance().request2(req);
        }
        return true;
    }

    @Override
    public UniUserInfo getUserInfo(int timeout) throws BusinessException {
        GetUserInfo req = new GetUserInfo();
        GetUserInfo.Response res = (GetUserInfo.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null && res.data != null) {
            // Needs both a response and its data. The whole response is passed to the mapper.
            return ResponseMapper.toUserInfo(res);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceLock(String deviceId, String time, int timeout) throws BusinessException {
        AlarmContinueTimeSet req = new AlarmContinueTimeSet();
        req.data.deviceId = deviceId;
        // The time string is sent unchanged as the content time.
        req.data.content.time = time;
        AlarmContinueTimeSet.Response res = (AlarmContinueTimeSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null && res.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }
}
