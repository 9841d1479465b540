package com.mm.android.saasmodule;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telberen.client.api.cloud.message.DeleteVideoMessage;
import com.telberen.client.api.cloud.message.GetDeviceLatestAlarmMessage;
import com.telberen.client.api.cloud.message.SetUserFeedback;
import com.telberen.client.api.cloud.message.SetUserScore;
import com.telberen.client.api.cloud.record.DeleteCloudRecordByRecordIds;
import com.telberen.client.api.device.info.SwitchGet;
import com.telberen.client.api.device.linkage.DeviceLinkagesGet;
import com.telberen.client.api.device.live.UpdatePublicLive;
import com.telberen.client.api.device.manager.DeviceNameModify;
import com.telberen.client.api.device.manager.RemoteDeviceVersionGet;
import com.telberen.client.api.device.time.TimeZoneQueryByDay;
import com.telberen.client.api.things.ap.GetApUpgradeProgress;
import com.telberen.client.api.things.control.SetMotionDetectStall;
import com.telberen.client.api.transfer.alarm.LocalAlarmPlanSet;
import com.telberen.client.api.transfer.alarm.PirRadiusSet;
import com.telberen.client.api.transfer.device.AiDetectionConfig;
import com.telberen.client.api.transfer.device.DefenceDelayTimeSet;
import com.telberen.client.api.transfer.device.DeleteSound;
import com.telberen.client.api.transfer.device.GearConfig;
import com.telberen.client.api.transfer.device.MediaClolorModeSet;
import com.telberen.client.api.transfer.device.SearchLightTimeSectionSet;
import com.telberen.client.api.user.account.Register;
import com.telberen.client.api.user.push.GetDeviceTmpPwd;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.ChannelsElement;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.entity.message.MessageTargets;
import com.mm.android.mobilecommon.entity.DeviceInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.saas.ISaasService;

import java.util.ArrayList;
import java.util.List;

// ISaasService implementation: sends device, channel, alarm and account requests through the
// Saas client and maps the replies.
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements ISaasService {
    private static final String TAG = "SaasService";
    private static final int TIMEOUT_MS = 30 * 1000;
    boolean initialized;

    @Override
    public VideoMessageInfo getVideoMessage(long msgId, int timeoutMillis) throws BusinessException {
        return null;
    }

    /**
     * Returns the enable flag from the SwitchGet reply. A null reply, or a reply without data,
     * throws code 9 instead of returning false.
     */
    @Override
    public boolean updateDeviceSetting(String deviceId, String channelId, String type, int timeoutMillis) throws BusinessException {
        SwitchGet switchGet = new SwitchGet();
        switchGet.data.deviceId = deviceId;
        switchGet.data.channelId = channelId;
        switchGet.data.type = type;
        SwitchGet.Response res = (SwitchGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(switchGet, timeoutMillis);
        if (res != null && res.data != null) {
            return res.data.enable;
        }
        throw new BusinessException(9);
    }

    @Override
    public UpgradeStatusInfo getUpgradeStatus(String deviceId, String systemID, int timeoutMillis) throws BusinessException {
        GetApUpgradeProgress progressGet = new GetApUpgradeProgress();
        progressGet.data.deviceId = deviceId;
        progressGet.data.apId = systemID;
        GetApUpgradeProgress.Response responeDate = (GetApUpgradeProgress.Response) SaasTelberenClient.getInstance().requestWithTimeout(progressGet, timeoutMillis);
        if (null == responeDate || null == responeDate.data) {
            throw new BusinessException(9);
        }
        UpgradeStatusInfo info = new UpgradeStatusInfo();
        info.setVersion(responeDate.data.version);
        info.setPercent(responeDate.data.percent);
        info.setStatus(responeDate.data.status);
        return info;
    }

    @Override
    public boolean setChannelSwitches(String deviceID, int sensitivity, SparseBooleanArray states, int timeMs) throws BusinessException {
        PirRadiusSet motionDectecSet = new PirRadiusSet();
        List<PirRadiusSet.RequestData.Content.ShapedEnableElement> list = new ArrayList<PirRadiusSet.RequestData.Content.ShapedEnableElement>();
        PirRadiusSet.RequestData.Content.ShapedEnableElement shapedEnableElement;
        // SparseBooleanArray indices run in ascending key order. States {2:true, 0:false} become
        // [{index 0, "off"}, {index 2, "on"}]. An empty array sends an empty shapedEnable list.
        for (int nIndex = 0; nIndex < states.size(); nIndex++) {
            shapedEnableElement = new PirRadiusSet.RequestData.Content.ShapedEnableElement();
            shapedEnableElement.index = states.keyAt(nIndex);
            shapedEnableElement.enable = states.valueAt(nIndex) ? "on" : "off";
            list.add(shapedEnableElement);
        }
        motionDectecSet.data.deviceId = deviceID;
        motionDectecSet.data.content.radius = sensitivity;
        motionDectecSet.data.content.shapedEnable = list;
        PirRadiusSet.Response res = (PirRadiusSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(motionDectecSet, timeMs);
        if (res == null || res.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean modifyDeviceInfo(String deviceId, String channelId, String newName, int timeoutMillis) throws BusinessException {
        DeviceNameModify deviceNameModifyRequest = new DeviceNameModify();
        deviceNameModifyRequest.data.deviceId = deviceId;
        // An empty or null channelId leaves the request's channelId at its default, so the name is
        // sent without a channel.
        if (!TextUtils.isEmpty(channelId))
            deviceNameModifyRequest.data.channelId = channelId;
        deviceNameModifyRequest.data.name = newName;
        DeviceNameModify.Response res = (DeviceNameModify.Response) SaasTelberenClient.getInstance().requestWithTimeout(deviceNameModifyRequest, timeoutMillis);
        if (res == null) {
            throw new BusinessException(9);
        }
        return res != null;
    }

    @Override
    public boolean saveRecordList(List<RecordInfo> recordsList, String deviceId, String channelId, String type, int timeoutMillis) throws BusinessException {
        DeleteCloudRecordByRecordIds request = new DeleteCloudRecordByRecordIds();
        DeleteCloudRecordByRecordIds.RequestData.RecordsElement recordsElement;
        // Each record contributes its id and region, appended to the request's records list in
        // input order.
        for (RecordInfo recordInfo : recordsList) {
            recordsElement = new DeleteCloudRecordByRecordIds.RequestData.RecordsElement();
            recordsElement.recordId = recordInfo.getId();
            recordsElement.region = recordInfo.getRegion();
            request.data.records.add(recordsElement);
        }
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.type = type;
        DeleteCloudRecordByRecordIds.Response res = (DeleteCloudRecordByRecordIds.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        if (res == null || res.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean bindDevice(String sn, String autouserId, int timeoutMillis) throws BusinessException {
        GetDeviceTmpPwd request = new GetDeviceTmpPwd();
        request.data.deviceCode = sn;
        request.data.account = autouserId;
        GetDeviceTmpPwd.Response response = (GetDeviceTmpPwd.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean deleteMessagesByIds(List<Long> messageList, int timeoutMillis) throws BusinessException {
        DeleteVideoMessage deleteVideoMessage = new DeleteVideoMessage();
        deleteVideoMessage.data.msgIds = messageList;
        DeleteVideoMessage.Response res = (DeleteVideoMessage.Response) SaasTelberenClient.getInstance().requestWithTimeout(deleteVideoMessage, timeoutMillis);
        if (res == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean addDeviceToGroup(String deviceId, String channelId, String modeId, int mode, int timeoutMillis) throws BusinessException {
        GearConfig addDeviceToGroupRequest = new GearConfig();
        addDeviceToGroupRequest.data.deviceId = deviceId;
        // deviceId is sent twice, as the request deviceId and as content.sn. modeId becomes
        // content.type and mode becomes content.value.
        addDeviceToGroupRequest.data.content.sn = deviceId;
        addDeviceToGroupRequest.data.content.chan = channelId;
        addDeviceToGroupRequest.data.content.type = modeId;
        addDeviceToGroupRequest.data.content.value = mode;
        GearConfig.Response response = (GearConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(addDeviceToGroupRequest, timeoutMillis);
        // Only a null reply is treated as failure here; reply data is not checked.
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean removeDeviceFromGroup(String deviceId, String channelId, String status, int timeoutMillis) throws BusinessException {
        MediaClolorModeSet mediaClolorModeSet = new MediaClolorModeSet();
        mediaClolorModeSet.data.deviceId = deviceId;
        mediaClolorModeSet.data.content.status = status;
        mediaClolorModeSet.data.content.channelId = channelId;
        MediaClolorModeSet.Response response = (MediaClolorModeSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(mediaClolorModeSet, timeoutMillis);
        if (response == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    @Override
    public boolean setAiDetectionConfig(String deviceId, String channelId, AiDetectionInfo aiDetectionInfo, int timeoutMillis) throws BusinessException {
        AiDetectionConfig aiDetectionConfigSet = new AiDetectionConfig();
        aiDetectionConfigSet.data.channelId = channelId;
        aiDetectionConfigSet.data.deviceId = deviceId;
        // Mode and dejitter are sent only when non-empty. Otherwise the content fields keep their
        // defaults.
        if (!TextUtils.isEmpty(aiDetectionInfo.getMode())) {
            aiDetectionConfigSet.data.content.mode = aiDetectionInfo.getMode();
        }
        if (!TextUtils.isEmpty(aiDetectionInfo.getDejitter())) {
            aiDetectionConfigSet.data.content.dejitter = aiDetectionInfo.getDejitter();
        }
        AiDetectionConfig.RequestData.Content.Region region = new AiDetectionConfig.RequestData.Content.Region();
        // Region and sensitivity are attached only when present on the input. A missing one leaves
        // that content field at its default.
        if (aiDetectionInfo.getRegion() != null) {
            region.car = aiDetectionInfo.getRegion().getCar();
            region.human = aiDetectionInfo.getRegion().getHuman();
            region.lose = aiDetectionInfo.getRegion().getLose();
            region.animal = aiDetectionInfo.getRegion().getAnimal();
            region.leave = aiDetectionInfo.getRegion().getLeave();
            region.objectRemoval = aiDetectionInfo.getRegion().getObjectRemoval();
            region.objectPlacement = aiDetectionInfo.getRegion().getObjectPlacement();
            aiDetectionConfigSet.data.content.region = region;
        }
        AiDetectionConfig.RequestData.Content.Sensitivity sensitivity = new AiDetectionConfig.RequestData.Content.Sensitivity();
        if (aiDetectionInfo.getSensitivity() != null) {
            // Sensitivities go out as strings, so a value of 5 is sent as "5".
            sensitivity.car = String.valueOf(aiDetectionInfo.getSensitivity().getCar());
            sensitivity.human = String.valueOf(aiDetectionInfo.getSensitivity().getHuman());
            aiDetectionConfigSet.data.content.sensitivity = sensitivity;
        }
        AiDetectionConfig.Response response = (AiDetectionConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(aiDetectionConfigSet, timeoutMillis);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }


    @Override
    public UniPublicLiveInfo getPublicLiveInfo(String deviceId, String channelId, long publicTime, int timeoutMillis) throws BusinessException {
        UpdatePublicLive updatePublicLive = new UpdatePublicLive();
        updatePublicLive.data.deviceId = deviceId;
        updatePublicLive.data.channelId = channelId;
        updatePublicLive.data.publicTime = publicTime;
        UpdatePublicLive.Response response = (UpdatePublicLive.Response) SaasTelberenClient.getInstance().requestWithTimeout(updatePublicLive, timeoutMillis);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        UniPublicLiveInfo uniPublicLiveInfo = new UniPublicLiveInfo();
        uniPublicLiveInfo.setPage(response.data.page);
        // The expiry stored on the result is the publicTime that was sent, not a value from the
        // reply. Only page comes from the server.
        uniPublicLiveInfo.setPublicExpire(publicTime);
        return uniPublicLiveInfo;
    }

    @Override
    public boolean setDeviceRelation(DHDevice.RelateType relateType, String deviceID, String Chan, int index, int timeoutMillis) throws BusinessException {
        DeleteSound deleteSound = new DeleteSound();
        deleteSound.data.deviceId = deviceID;
        deleteSound.data.content.chan = Chan;
        deleteSound.data.content.index = index;
        // The enum constant's name is sent as relateType.
        deleteSound.data.content.relateType = relateType.name();
        DeleteSound.Response response = (DeleteSound.Response) SaasTelberenClient.getInstance().requestWithTimeout(deleteSound, timeoutMillis);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setLightTimeSection(String deviceId, LightTimeSectionInfo lightTimeSectionInfo, int timeoutMillis) throws BusinessException {
        SearchLightTimeSectionSet request = new SearchLightTimeSectionSet();
        List<SearchLightTimeSectionSet.RequestData.Content.ChannelsElement> channelsList = new ArrayList<SearchLightTimeSectionSet.RequestData.Content.ChannelsElement>();
        List<SearchLightTimeSectionSet.RequestData.Content.ChannelsElement.RulesElement> rulesElements;
        SearchLightTimeSectionSet.RequestData.Content.ChannelsElement.RulesElement rulesElement;
        request.data.deviceId = deviceId;
        // Builds one channel element per input channel, with rules kept in their original order.
        // Each rule copies begin time, end time and period unchanged.
        for (ChannelsElement ChannelsElement : lightTimeSectionInfo.getChannels()) {
            SearchLightTimeSectionSet.RequestData.Content.ChannelsElement saasChannelsElement = new SearchLightTimeSectionSet.RequestData.Content.ChannelsElement();
            saasChannelsElement.channelId = ChannelsElement.getChannelId();

            rulesElements = new ArrayList<SearchLightTimeSectionSet.RequestData.Content.ChannelsElement.RulesElement>();
            for (TimeSlice timeSlice : ChannelsElement.getRules()) {
                rulesElement = new SearchLightTimeSectionSet.RequestData.Content.ChannelsElement.RulesElement();
                rulesElement.beginTime = timeSlice.getBeginTime();
                rulesElement.endTime = timeSlice.getEndTime();
                rulesElement.period = timeSlice.getPeriod();
                rulesElements.add(rulesElement);
            }
            saasChannelsElement.rules = rulesElements;
            channelsList.add(saasChannelsElement);
        }
        request.data.content.channels = channelsList;
        SearchLightTimeSectionSet.Response response = (SearchLightTimeSectionSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<LinkageInfo> getLinkageList(String deviceId, String channelId, int timeoutMillis) throws BusinessException {
        DeviceLinkagesGet linkageGetRequest = new DeviceLinkagesGet();
        linkageGetRequest.data.deviceId = deviceId;
        linkageGetRequest.data.channelId = channelId;
        DeviceLinkagesGet.Response response = (DeviceLinkagesGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(linkageGetRequest, timeoutMillis);
        if (response == null) {
            throw new BusinessException(9);
        }
        List<LinkageInfo> list = new ArrayList<>();
        LinkageInfo linkageInfo;
        // Only a null response is rejected here. The loop reads response.data.linkages directly,
        // so the reply is expected to carry both data and a linkages list.
        for (DeviceLinkagesGet.ResponseData.LinkagesElement linkagesElement : response.data.linkages) {
            linkageInfo = new LinkageInfo();
            linkageInfo.setLinkDeviceId(linkagesElement.linkDeviceId);
            linkageInfo.setLinkChannelId(linkagesElement.linkChannelId);
            // Only a hasPreset of exactly 1 maps to true. Any other value, including 2 or -1, maps
            // to false.
            linkageInfo.setHasPreset(linkagesElement.hasPreset == 1 ? true : false);
            list.add(linkageInfo);
        }
        return list;
    }

    @Override
    public boolean bindAccountInfo(UniAccountUniversalInfo accountUniversalInfo, String accountName, int timeoutMillis) throws BusinessException {
        Register register = new Register();
        register.data.type = accountUniversalInfo.getAccountType().type;
        register.data.account = accountUniversalInfo.getAccount();
        register.data.validCode = accountUniversalInfo.getValideCode();
        register.data.password = accountUniversalInfo.getPassword();
        register.data.country = accountName;
        Register.Response response = (Register.Response) SaasTelberenClient.getInstance().requestWithTimeout(register, timeoutMillis);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public UpgradeInfo getUpgradeInfo(String deviceId, int timeoutMillis) throws BusinessException {
        RemoteDeviceVersionGet remoteDeviceVersionGet = new RemoteDeviceVersionGet();
        remoteDeviceVersionGet.data.accessDeviceId = deviceId;
        RemoteDeviceVersionGet.Response response = (RemoteDeviceVersionGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(remoteDeviceVersionGet, timeoutMillis);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        UpgradeInfo info = new UpgradeInfo();
        info.setCurrentVersion(response.data.version);
        info.setCanBeUpgrade(response.data.canBeUpgrade);
        // upgradeInfo is read only when canBeUpgrade is true. When it is false, the description,
        // URL, upgrade version and forced flags are left unset on the returned info.
        if (response.data.canBeUpgrade) {
            info.setUpgradeDescription(response.data.upgradeInfo.description);
            info.setUpgradeUrl(response.data.upgradeInfo.packageUrl);
            info.setUpgradeVersion(response.data.upgradeInfo.version);
            info.setIsAppForced(response.data.upgradeInfo.isAppForced);
            info.setAppForcedDecs(response.data.upgradeInfo.appForecedDecs);
        }
        return info;
    }

    @Override
    public boolean setTimeSlicesByChannel(String deviceId, SparseArray<List<TimeSlice>> slicesMap, int timeoutMillis) throws BusinessException {
        LocalAlarmPlanSet localAlarmPlanSet = new LocalAlarmPlanSet();
        List<LocalAlarmPlanSet.RequestData.Content.ChannelsElement> channels = new ArrayList<>();
        List<LocalAlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement> rules;
        LocalAlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement ruleElement;
        LocalAlarmPlanSet.RequestData.Content.ChannelsElement channel;

        // SparseArray indices run in ascending key order, so channels are sent sorted by key. For
        // keys {3, 1} the request lists channel 1 then channel 3.
        for (int npos = 0; npos < slicesMap.size(); npos++) {
            rules = new ArrayList<>();
            channel = new LocalAlarmPlanSet.RequestData.Content.ChannelsElement();
            List<TimeSlice> timeSlices = slicesMap.valueAt(npos);
            // A null slice list still produces a channel entry, with an empty rules list. That
            // channel is sent with no rules rather than left out.
            if (timeSlices != null) {
                for (TimeSlice timeSlice : timeSlices) {
                    ruleElement = new LocalAlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement();
                    ruleElement.period = timeSlice.getPeriod();
                    ruleElement.beginTime = timeSlice.getBeginTime();
                    ruleElement.endTime = timeSlice.getEndTime();
                    rules.add(ruleElement);
                }
            }
            // The SparseArray key becomes the channel id.
            channel.channelId = slicesMap.keyAt(npos);
            channel.rules = rules;
            channels.add(channel);
        }
        localAlarmPlanSet.data.deviceId = deviceId;
        localAlarmPlanSet.data.content.channels = channels;
        LocalAlarmPlanSet.Response response = (LocalAlarmPlanSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(localAlarmPlanSet, timeoutMillis);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public DeviceInfo getDeviceEntity(String deviceId, int timeoutMillis) throws BusinessException {
        TimeZoneQueryByDay timeZoneQueryByDay = new TimeZoneQueryByDay();
        timeZoneQueryByDay.data.deviceId = deviceId;
        TimeZoneQueryByDay.Response response = (TimeZoneQueryByDay.Response) SaasTelberenClient.getInstance().requestWithTimeout(timeZoneQueryByDay, timeoutMillis);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toTimeZoneInfo(response.data);
    }

    @Override
    public List<UniChannelLatestMessageInfo> getChannelLatestMessages(List<MessageTargets> messageTargets, int timeoutMillis) throws BusinessException {
        GetDeviceLatestAlarmMessage getChannelLatestAlarmMessageRequest = new GetDeviceLatestAlarmMessage();
        ArrayList<GetDeviceLatestAlarmMessage.RequestData.DeviceListElement> deviceListElements = new ArrayList<>();
        GetDeviceLatestAlarmMessage.RequestData.DeviceListElement deviceListElement;
        // Sends one device entry per target, in input order. An empty target list sends an empty
        // deviceList. The tag becomes deviceId and the excluded ids are sent as apIds.
        for (MessageTargets messageTarget : messageTargets) {
            deviceListElement = new GetDeviceLatestAlarmMessage.RequestData.DeviceListElement();
            deviceListElement.deviceId = messageTarget.getTag();
            List<String> channelIds = messageTarget.getIncludedIds();
            // Appends "-1" to whatever list getIncludedIds returns before it is sent as
            // channelIds, so every device entry carries that extra id. If that list is
            // unmodifiable, the add throws. If it is shared, the caller sees the extra element
            // too.
            channelIds.add("-1");
            deviceListElement.channelIds = channelIds;
            deviceListElement.apIds = messageTarget.getExcludedIds();
            deviceListElements.add(deviceListElement);
        }
        getChannelLatestAlarmMessageRequest.data.deviceList = deviceListElements;
        GetDeviceLatestAlarmMessage.Response response = (GetDeviceLatestAlarmMessage.Response) SaasTelberenClient.getInstance().requestWithTimeout(getChannelLatestAlarmMessageRequest, timeoutMillis);
        if (response == null) {
            throw new BusinessException(9);
        }
        return ResponseMapper.toLatestChannelMessageInfos(response);

    }

    @Override
    public boolean updateChannelState(String deviceId, String channelId, int swither, int timeoutMillis) throws BusinessException {
        SetMotionDetectStall motionDetectEnable = new SetMotionDetectStall();
        motionDetectEnable.data.deviceId = deviceId;
        motionDetectEnable.data.channelId = channelId;
        motionDetectEnable.data.stall = swither;
        SetMotionDetectStall.Response response = (SetMotionDetectStall.Response) SaasTelberenClient.getInstance().requestWithTimeout(motionDetectEnable, timeoutMillis);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;

    }

    @Override
    public boolean deleteDeviceShare(String deviceId, String accounts, int timeoutMillis) throws BusinessException {
        DefenceDelayTimeSet defenceDelayTimeSet = new DefenceDelayTimeSet();
        DefenceDelayTimeSet.Response delayResponse;
        defenceDelayTimeSet.data.deviceId = deviceId;
        defenceDelayTimeSet.data.content.time = accounts;
        delayResponse = (DefenceDelayTimeSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(defenceDelayTimeSet, timeoutMillis);
        if (delayResponse == null || delayResponse.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean submitUserFeedback(String contact, String email, String feedbackType, String content, String systemVersion, String platform, List<SetUserFeedback.RequestData.DevicesElement> product_models, int timeoutMillis) throws BusinessException {
        SetUserFeedback setUserFeedback = new SetUserFeedback();
        // The request fields do not follow the parameter names. contact goes to content,
        // feedbackType to phone, content to name, and systemVersion fills both place and carrier.
        // platform is not sent.
        setUserFeedback.data.content = contact;
        setUserFeedback.data.email = email;
        setUserFeedback.data.phone = feedbackType;
        setUserFeedback.data.name = content;
        setUserFeedback.data.place = systemVersion;
        setUserFeedback.data.carrier = systemVersion;
        setUserFeedback.data.devices = product_models;
        SetUserFeedback.Response setUserFeedbackResponse = (SetUserFeedback.Response) SaasTelberenClient.getInstance().requestWithTimeout(setUserFeedback, timeoutMillis);
        // This method signals a null reply with code 2031, where the other methods use 9.
        if (null == setUserFeedbackResponse) {
            throw new BusinessException(2031);
        }
        return true;
    }

    @Override
    public boolean enableDeviceAlarm(String token, int timeoutMillis) throws BusinessException {
        SetUserScore request = new SetUserScore();
        request.data.score = token;
        SetUserScore.Response rsp = (SetUserScore.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        if (rsp == null) {
            throw new BusinessException(9);
        }
        return true;
    }

}
