package com.mm.android.saasmodule;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.api.ag.operate.GetApDevices;
import com.telberen.client.api.ag.operate.SetApEnable;
import com.telberen.client.api.ag.operate.SetApPlan;
import com.telberen.client.api.cloud.record.QueryCloudRecordBitmap;
import com.telberen.client.api.common.validcode.GetImageValidCode;
import com.telberen.client.api.device.doorbell.LinkageByDoorIdGet;
import com.telberen.client.api.device.info.SetEventRemindSwitch;
import com.telberen.client.api.device.linkage.DeviceChnLinkNumGet;
import com.telberen.client.api.device.linkage.DeviceLinkagesDel;
import com.telberen.client.api.device.list.DeviceOrderAdd;
import com.telberen.client.api.device.live.DelPublicLive;
import com.telberen.client.api.device.pano.StopPanoScan;
import com.telberen.client.api.things.collection.DeleteCollection;
import com.telberen.client.api.things.control.GetDeviceElectricFromServer;
import com.telberen.client.api.transfer.alarm.MotionDetectSensitiveSet;
import com.telberen.client.api.transfer.device.ChannelPlanConfig;
import com.telberen.client.api.transfer.device.DefenceSceneModeInfoSet;
import com.telberen.client.api.transfer.device.DeviceInit;
import com.telberen.client.api.transfer.device.MediaClolorModeGet;
import com.telberen.client.api.transfer.device.SirenTimeGet;
import com.telberen.client.api.transfer.device.StorageCapacityGet;
import com.telberen.client.api.user.account.LoginLorex;
import com.telberen.client.api.user.account.RegisterLorex;
import com.telberen.client.api.user.account.UnbindThirdAccount;
import com.telberen.client.api.user.push.GetSuggestFeature;
import com.telberen.client.api.user.push.SetClientPushConfig;
import com.mm.android.mobilecommon.entity.ApDeviceInfo;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.entity.SirenDurationInfo;
import com.mm.android.mobilecommon.entity.StroageMediaInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.entity.device.DHDeviceSort;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.saas.ISaasService;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter provider for ISaasService. Each method builds one request, sends it through the
 * SaasTelberenClient singleton and maps the result. Most methods raise BusinessException code 9 when
 * the response is missing.
 */
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements ISaasService {
    @Override
    public UniImageValidCodeInfo getImageValidCode(int width, int high, int timeout) throws BusinessException {
        // The caller's high value goes into the request's height field.
        GetImageValidCode getImageValidCode = new GetImageValidCode();
        getImageValidCode.data.width = width;
        getImageValidCode.data.height = high;
        GetImageValidCode.Response response = SaasTelberenClient.getInstance()
                .requestWithTimeout(getImageValidCode, timeout);
        // A null response raises code 9. Mapping to the entity is left to ResponseMapper.
        if (response == null) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toImageValidCodeInfo(response);
    }

    @Override
    public boolean setDeviceNotifyEnabled(String serialNumber, String channelId, String ttsType, String enable,
                                          int timeout) throws BusinessException {
        SetApEnable request = new SetApEnable();
        request.data.deviceId = serialNumber;
        request.data.apId = channelId;
        request.data.type = ttsType;
        request.data.enable = enable;
        SetApEnable.Response response = SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        // A null response gives false instead of an exception. Any non-null response counts as
        // success, whatever its data holds.
        if (response == null) {
            return false;
        }
        return true;
    }

    @Override
    public GetSuggestFeature.Response getSuggestFeatures(GetSuggestFeature.RequestData data,
                                                         int timeout) throws BusinessException {
        GetSuggestFeature getSuggestFeature = new GetSuggestFeature();
        getSuggestFeature.data = data;
        // The raw response is returned unchecked. A null result reaches the caller instead of
        // becoming an exception.
        return SaasTelberenClient.getInstance().requestWithTimeout(getSuggestFeature, timeout);
    }

    @Override
    public boolean setApGuardPlan(String deviceId, String apId, ApGuardPlanInfo apGuardPlanInfo,
                                  int timeout) throws BusinessException {
        SetApPlan setApPlan = new SetApPlan();
        setApPlan.data.deviceId = deviceId;
        setApPlan.data.apId = apId;
        setApPlan.data.defenceAreaType = apGuardPlanInfo.getDefenceAreaType();
        setApPlan.data.enableDelay = apGuardPlanInfo.getEnableDelay();
        // Rules are copied one to one in input order, so an empty rules list sends an empty plan.
        List<TimeSlice> timeSeclieList = apGuardPlanInfo.getRules();
        List<SetApPlan.RequestData.RulesElement> rulesList = new ArrayList<>();
        for (TimeSlice timeSlice : timeSeclieList) {
            SetApPlan.RequestData.RulesElement rulesElement = new SetApPlan.RequestData.RulesElement();
            rulesElement.beginTime = timeSlice.getBeginTime();
            rulesElement.endTime = timeSlice.getEndTime();
            rulesElement.period = timeSlice.getPeriod();
            rulesList.add(rulesElement);
        }
        setApPlan.data.rules = rulesList;
        SetApPlan.Response response = SaasTelberenClient.getInstance().requestWithTimeout(setApPlan, timeout);
        // Both a null response and a response without data count as failure and raise code 9.
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    @Override
    public boolean setDeviceTimeSliceList(String serialNumber, List<TimeSlice> timeSliceList,
                                          int channelId, int timeout) throws BusinessException {
        List<ChannelPlanConfig.RequestData.Content.ChannelsElement> channelsList = new ArrayList<>();
        ChannelPlanConfig.RequestData.Content.ChannelsElement childChannel = new ChannelPlanConfig.RequestData.Content.ChannelsElement();
        List<ChannelPlanConfig.RequestData.Content.ChannelsElement.RulesElement> rulesList = new ArrayList<>();
        // Null entries are skipped, so the rules list can be shorter than the input. An empty
        // input still sends one channel with no rules.
        for (int i = 0; i < timeSliceList.size(); i++) {
            TimeSlice timeSlice = timeSliceList.get(i);
            if (null == timeSlice) {
                continue;
            }
            ChannelPlanConfig.RequestData.Content.ChannelsElement.RulesElement element = new ChannelPlanConfig.RequestData.Content.ChannelsElement.RulesElement();
            element.period = timeSlice.getPeriod();
            element.beginTime = timeSlice.getBeginTime();
            element.endTime = timeSlice.getEndTime();
            rulesList.add(element);
        }
        childChannel.channelId = channelId;
        childChannel.rules = rulesList;
        // The request always carries exactly one channel element, and the plan type is fixed to
        // "whiteLight".
        channelsList.add(childChannel);
        ChannelPlanConfig request = new ChannelPlanConfig();
        request.data.deviceId = serialNumber;
        request.data.content.channels = channelsList;
        request.data.content.type = "whiteLight";
        ChannelPlanConfig.Response response = SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public UniPublicLiveInfo getPublicLiveInfoByDevice(String deviceId, String channelId,
                                                       int timeout) throws BusinessException {
        // This sends a DelPublicLive request for the device and channel. The returned info is a
        // new empty object and is not filled from the response.
        DelPublicLive delPublicLive = new DelPublicLive();
        delPublicLive.data.deviceId = deviceId;
        delPublicLive.data.channelId = channelId;
        DelPublicLive.Response response = SaasTelberenClient.getInstance().requestWithTimeout(delPublicLive, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // Callers get a default-constructed UniPublicLiveInfo whenever the response and its data
        // are non-null.
        return new UniPublicLiveInfo();
    }

    @Override
    public boolean setLinkageDeviceList(String deviceId, String channelId, List<LinkageDeviceInfo> linkageDeviceInfoList,
                                        int timeout) throws BusinessException {

        // An empty input list still sends a request, with an empty linkages list.
        List<DeviceLinkagesDel.RequestData.LinkagesElement> linkagesList = new ArrayList<>();
        if (!linkageDeviceInfoList.isEmpty()) {
            for (LinkageDeviceInfo devInfo : linkageDeviceInfoList) {
                DeviceLinkagesDel.RequestData.LinkagesElement linkagesElement = new DeviceLinkagesDel.RequestData.LinkagesElement();
                linkagesElement.linkDeviceId = devInfo.getDeviceId();
                linkagesElement.linkChannelId = devInfo.getChannelId();
                linkagesList.add(linkagesElement);
            }
        }
        // The pairs are sent as the linkages of a DeviceLinkagesDel request for this device and
        // channel.
        DeviceLinkagesDel request = new DeviceLinkagesDel();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.linkages = linkagesList;
        DeviceLinkagesDel.Response response = SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        // Unlike most methods here, a null response is reported as false rather than thrown.
        if (response == null) {
            return false;
        }
        return true;
    }

    @Override
    public DeviceEletricInfo getElectricInfoByDevice(String deviceId, int timeout) throws BusinessException {
        GetDeviceElectricFromServer request = new GetDeviceElectricFromServer();
        request.data.deviceId = deviceId;
        GetDeviceElectricFromServer.Response response = SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        // response.data is converted through JSON into the entity type. Only a null response is
        // checked here.
        return ResponseMapper.convertByJson(response.data, new TypeToken<DeviceEletricInfo>() {}.getType());
    }

    @Override
    public boolean clearDeviceCache(String deviceId, String invalidDeviceId, int timeout) throws BusinessException {
        DeviceInit deviceInit = new DeviceInit();
        deviceInit.data.deviceId = deviceId;
        // The second id is passed to the client next to the request, not written into the request
        // body. Only deviceId goes in the body.
        DeviceInit.Response response = SaasTelberenClient.getInstance().requestWithIdAndTimeout(deviceInit, invalidDeviceId, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean[] getRecordEventFlagsByChannel(String deviceId, String channelId, int year, int month,
                                                  RecordInfo.RecordEventType recordEventType, int timeout) throws BusinessException {
        QueryCloudRecordBitmap request = new QueryCloudRecordBitmap();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.year = year;
        request.data.month = month;
        // A null event type is sent as an empty string rather than left null.
        request.data.type = recordEventType == null ? "" : recordEventType.getDescription();
        QueryCloudRecordBitmap.Response response = SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // The month's flags come from the bitmap field of the response, converted to a boolean
        // array by ResponseMapper.
        return ResponseMapper.parseBoolArray(response.data.bitmap);
    }

    @Override
    public boolean unbindThirdAccountType(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String authCode,
                                          int timeout) throws BusinessException {
        UnbindThirdAccount unbindThirdAccount = new UnbindThirdAccount();
        // Only the type code of the third-party account type is sent, together with the auth code.
        unbindThirdAccount.data.type = thirdAccountType.type;
        unbindThirdAccount.data.authCode = authCode;
        UnbindThirdAccount.Response response = SaasTelberenClient.getInstance().requestWithTimeout(unbindThirdAccount, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public StroageMediaInfo getStorageMedia(String deviceId, int timeout) throws BusinessException {
        StorageCapacityGet request = new StorageCapacityGet();
        request.data.deviceId = deviceId;
        StorageCapacityGet.Response response = SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        // Mapping happens only when both the response and its data are present. Anything else
        // raises code 9.
        if (null != response && null != response.data) {
            return ResponseMapper.toStorageMediaInfo(response);
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean setDeviceStorageFlag(String serialNumber, int timeout) throws BusinessException {
        // The request sent here is StopPanoScan, with only the device id set. On success the
        // result is always true.
        StopPanoScan request = new StopPanoScan();
        request.data.deviceId = serialNumber;
        StopPanoScan.Response response = SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean bindAccountToDevice(UniAccountUniversalInfo uniAccountUniversalInfo,
                                       String country, int timeout) throws BusinessException {
        RegisterLorex registerLorex = new RegisterLorex();
        // The account type's type code, the caller's details and the country go into a
        // RegisterLorex request. Any non-null response counts as success.
        registerLorex.data.type = uniAccountUniversalInfo.getAccountType().type;
        registerLorex.data.account = uniAccountUniversalInfo.getAccount();
        registerLorex.data.validCode = uniAccountUniversalInfo.getValideCode();
        registerLorex.data.firstName = uniAccountUniversalInfo.getFirstName();
        registerLorex.data.lastName = uniAccountUniversalInfo.getLastName();
        registerLorex.data.password = uniAccountUniversalInfo.getPassword();
        registerLorex.data.country = country;
        RegisterLorex.Response response = SaasTelberenClient.getInstance().requestWithTimeout(registerLorex, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    @Override
    public List<RelateChimeInfo> getRelateChimes(String deviceId, int timeout) throws BusinessException {
        LinkageByDoorIdGet linkageByDoorIdGet = new LinkageByDoorIdGet();
        linkageByDoorIdGet.data.doorId = deviceId;
        LinkageByDoorIdGet.Response response = SaasTelberenClient.getInstance().requestWithTimeout(linkageByDoorIdGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // The infos field is converted through JSON into a typed list. The anonymous TypeToken
        // subclass keeps the generic element type.
        List<RelateChimeInfo> relateChimeInfoList = ResponseMapper.convertByJson(response.data.infos,
                new TypeToken<List<RelateChimeInfo>>() {
                }.getType());

        // A null conversion result is returned as is. Otherwise every entry is stamped with the
        // requested device id.
        if (relateChimeInfoList != null) {
            for (RelateChimeInfo relateChimeInfo : relateChimeInfoList) {
                relateChimeInfo.setDoorbellId(deviceId);
            }
        }
        return relateChimeInfoList;
    }

    @Override
    public boolean sortDevices(List<DHDeviceSort> deviceSortList) throws BusinessException {
        DeviceOrderAdd deviceOrderAdd = new DeviceOrderAdd();
        for (DHDeviceSort deviceSort : deviceSortList) {
            DeviceOrderAdd.RequestData.DeviceListElement deviceListElement = new DeviceOrderAdd.RequestData.DeviceListElement();
            deviceListElement.deviceCode = deviceSort.getDeviceId();
            // The order id is the device's position as a decimal string, so the third device gets
            // "2". indexOf returns the first equal entry, so a repeated device gets the order id
            // of its first occurrence.
            deviceListElement.devOrderId = deviceSortList.indexOf(deviceSort) + "";
            for (String channelId : deviceSort.getChannelIds()) {
                DeviceOrderAdd.RequestData.DeviceListElement.ChannelIdListElement channelIdListElement = new DeviceOrderAdd.RequestData.DeviceListElement.ChannelIdListElement();
                channelIdListElement.channelId = channelId;
                // The channel order id works the same way: a channel's position in getChannelIds()
                // as a string, and a repeated channel id gets the index of its first occurrence.
                channelIdListElement.chnOrderId = deviceSort.getChannelIds().indexOf(channelId) + "";
                deviceListElement.channelIdList.add(channelIdListElement);
            }

            //如果设备下没有通道的情况,传值-1
            if (deviceSort.getChannelIds().isEmpty()) {
                DeviceOrderAdd.RequestData.DeviceListElement.ChannelIdListElement channelIdListElement = new DeviceOrderAdd.RequestData.DeviceListElement.ChannelIdListElement();
                channelIdListElement.channelId = "-1";
                channelIdListElement.chnOrderId = "-1";
                deviceListElement.channelIdList.add(channelIdListElement);
            }

            deviceOrderAdd.data.deviceList.add(deviceListElement);
        }

        // This is the only call here that goes through request2 with no caller timeout, and a null
        // response raises code 2031 instead of 9.
        DeviceOrderAdd.Response response = SaasTelberenClient.getInstance().request2(deviceOrderAdd);
        if (null == response) {
            throw new BusinessException(2031);
        }
        return true;

    }

    @Override
    public boolean setDeviceNotifyMode(String serialNumber, boolean enable, String notifyMode, int timeout) throws BusinessException {
        // A missing response or missing data raises code 9. Otherwise the switch counts as set.
        SetEventRemindSwitch sers = new SetEventRemindSwitch();
        sers.data.deviceId = serialNumber;
        sers.data.enable = enable;
        sers.data.type = notifyMode;
        SetEventRemindSwitch.Response response = SaasTelberenClient.getInstance().requestWithTimeout(sers, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<LinkageInfo> getLinkageListByUser(int timeout) throws BusinessException {
        DeviceChnLinkNumGet request = new DeviceChnLinkNumGet();
        DeviceChnLinkNumGet.Response response = SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        List<DeviceChnLinkNumGet.ResponseData.LinkagesElement> linkagesList = response.data.linkages;
        List<LinkageInfo> linkageInfoList = new ArrayList<>();
        for (DeviceChnLinkNumGet.ResponseData.LinkagesElement linkageInfoDataStruct : linkagesList) {
            LinkageInfo linkageInfo = new LinkageInfo();
            linkageInfo.setLinkDeviceId(linkageInfoDataStruct.deviceId);
            linkageInfo.setLinkChannelId(linkageInfoDataStruct.channelId);
            // The flag is set only when num equals maxNum exactly. With maxNum 5, num 5 gives true
            // and num 6 gives false.
            linkageInfo.setIsExceed((linkageInfoDataStruct.num == linkageInfoDataStruct.maxNum));
            linkageInfo.setNum(linkageInfoDataStruct.num);
            linkageInfoList.add(linkageInfo);
        }
        return linkageInfoList;
    }

    @Override
    public boolean setDeviceDelay(String deviceId, String channelId, int level, int timeout) throws BusinessException {
        // Both values start at 0, so a level outside 1 to 5 still sends a request, with sensitive
        // 0 and threshold 0.
        int sensitive = 0;
        int threshold = 0;
        // Higher levels raise the sensitivity and lower the threshold
        switch (level) {
            // Each level maps to a fixed pair. For example, level 3 sends sensitive 60 and
            // threshold 8.
            case 1:
                sensitive = 40;
                threshold = 20;
                break;
            case 2:
                sensitive = 40;
                threshold = 8;
                break;
            case 3:
                sensitive = 60;
                threshold = 8;
                break;
            case 4:
                sensitive = 70;
                threshold = 3;
                break;
            case 5:
                sensitive = 80;
                threshold = 1;
                break;
        }
        MotionDetectSensitiveSet request = new MotionDetectSensitiveSet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.content.sensitive = sensitive;
        request.data.content.threshold = threshold;
        MotionDetectSensitiveSet.Response response = SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<ApDeviceInfo> getApDevices(String deviceId, String apId, int timeout) throws BusinessException {
        GetApDevices getApDevices = new GetApDevices();
        getApDevices.data.deviceId = deviceId;
        getApDevices.data.apId = apId;

        GetApDevices.Response response = SaasTelberenClient.getInstance().requestWithTimeout(getApDevices, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        // Each device element is copied field by field. The list keeps the server's order.
        List<GetApDevices.ResponseData.DevicesElement> devicesList = response.data.devices;
        List<ApDeviceInfo> apDeviceInfoList = new ArrayList<>();
        for (GetApDevices.ResponseData.DevicesElement deviceDataStruct : devicesList) {
            ApDeviceInfo info = new ApDeviceInfo();
            info.setApModel(deviceDataStruct.apModel);
            info.setCatalog(deviceDataStruct.catalog);
            info.setDeviceId(deviceDataStruct.deviceId);
            info.setName(deviceDataStruct.name);
            apDeviceInfoList.add(info);
        }
        return apDeviceInfoList;
    }

    @Override
    public boolean setDeviceTagList(String deviceId, String channelId, List<String> shortcutTagList,
                                    int timeout) throws BusinessException {
        // The tag list is sent as the names of a DeleteCollection request for this device and
        // channel.
        DeleteCollection deleteCollection = new DeleteCollection();
        deleteCollection.data.deviceId = deviceId;
        deleteCollection.data.channelId = channelId;
        deleteCollection.data.names = shortcutTagList;

        DeleteCollection.Response response = SaasTelberenClient.getInstance().requestWithTimeout(deleteCollection, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setDeviceExtra(String key, String clientPushId, String language, String timeFormat,
                                  String sound, int timezoneOffset, int timeout) throws BusinessException {
        // appKey carries the caller's key. The other fields are copied unchanged, and
        // timezoneOffset is passed through as given.
        SetClientPushConfig setClientPushConfig = new SetClientPushConfig();
        setClientPushConfig.data.appKey = key;
        setClientPushConfig.data.clientPushId = clientPushId;
        setClientPushConfig.data.language = language;
        setClientPushConfig.data.timeFormat = timeFormat;
        setClientPushConfig.data.sound = sound;
        setClientPushConfig.data.timezoneOffset = timezoneOffset;
        LogUtils.debug("238643", "setClientPushConfig, key:" + key + ",clientPushId:" + clientPushId
                + ",language: " + language + ",timeFormat:" + timeFormat + ",sound:" + sound + ",timezoneOffset:" + timezoneOffset);

        SetClientPushConfig.Response response = SaasTelberenClient.getInstance().requestWithTimeout(setClientPushConfig, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public String getDeviceExtraInfo(String deviceId, String channelId, int timeout) throws BusinessException {
        // The returned string is the status field of the color mode response.
        MediaClolorModeGet mediaClolorModeGet = new MediaClolorModeGet();
        mediaClolorModeGet.data.deviceId = deviceId;
        mediaClolorModeGet.data.content.channelId = channelId;
        MediaClolorModeGet.Response response = SaasTelberenClient.getInstance().requestWithTimeout(mediaClolorModeGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return response.data.status;
    }

    @Override
    public boolean setDeviceFilter(String deviceId, String param, List<String> infoList, int timeout) throws BusinessException {
        // param is sent as the content type and infoList as the content list of the scene mode
        // request.
        DefenceSceneModeInfoSet request = new DefenceSceneModeInfoSet();
        request.data.deviceId = deviceId;
        request.data.content.type = param;
        request.data.content.list = infoList;
        DefenceSceneModeInfoSet.Response response = SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public SirenDurationInfo getSirenDuration(String serialNumber, int timeout) throws BusinessException {
        SirenTimeGet sersSirenTimeGet = new SirenTimeGet();
        sersSirenTimeGet.data.deviceId = serialNumber;
        SirenTimeGet.Response response = SaasTelberenClient.getInstance().requestWithTimeout(sersSirenTimeGet, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        // Only the response's data part is handed to the mapper.
        return ResponseMapper.toSirenDurationInfo(response.data);
    }

    @Override
    public UniUserInfo getUserInfoByType(int type, int timeout) throws BusinessException {
        LoginLorex request = new LoginLorex();
        // The type argument is sent as the request's timezoneOffset field.
        request.data.timezoneOffset = type;
        LoginLorex.Response response = SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // The whole LoginLorex response is mapped into the user info.
        return ResponseMapper.toLoginUserInfo(response);
    }
}
