package com.mm.android.saasmodule;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.api.ag.operate.ApVersionInfoGet;
import com.telberen.client.api.ag.operate.DeleteAPDevice;
import com.telberen.client.api.ai.geofence.GetPresetDeviceActionConfig;
import com.telberen.client.api.ai.geofence.SetGeoFencePreset;
import com.telberen.client.api.api.smart.BindAlexa;
import com.telberen.client.api.cloud.message.DeleteDeviceAlarmMessageByTime;
import com.telberen.client.api.cloud.message.GetSystemMessageList;
import com.telberen.client.api.device.doorbell.LinkageSetV2;
import com.telberen.client.api.device.info.GetEventRemindSwitch;
import com.telberen.client.api.device.info.PushPeriodSet;
import com.telberen.client.api.device.manager.DeviceTagInfoGet;
import com.telberen.client.api.device.pano.PanoLocationToPtz;
import com.telberen.client.api.things.ap.SetApAlarmSound;
import com.telberen.client.api.things.control.GetGear;
import com.telberen.client.api.things.ptz.PtzMove;
import com.telberen.client.api.transfer.alarm.MotionDetectParamGet;
import com.telberen.client.api.transfer.alarmdevice.TransferGetApEelectric;
import com.telberen.client.api.transfer.device.AiDetectionQuery;
import com.telberen.client.api.transfer.device.ChannelsSirenStop;
import com.telberen.client.api.transfer.device.DeterrencelightLinkageQuery;
import com.telberen.client.api.transfer.device.LightstripModeInfoQuery;
import com.telberen.client.api.transfer.device.SirenTimeSet;
import com.telberen.client.api.transfer.wifi.QueryInstallParam;
import com.telberen.client.api.transfer.wifi.SetInstallParam;
import com.telberen.client.api.user.account.ThirdAccountAuth;
import com.telberen.client.api.user.info.UpdateUserIcon;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.AiDetectionReqParams;
import com.mm.android.mobilecommon.entity.DeviceFeature;
import com.mm.android.mobilecommon.entity.DeviceLabelInfo;
import com.mm.android.mobilecommon.entity.InstallLocationInfo;
import com.mm.android.mobilecommon.entity.ShareInfoList;
import com.mm.android.mobilecommon.entity.UniqueIDs;
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean;
import com.mm.android.mobilecommon.entity.device.DeterrenceLightConfig;
import com.mm.android.mobilecommon.entity.device.LightStripModeInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.saasmodule.mock.MockApiHelper;
import com.mm.android.unifiedapimodule.saas.ISaasService;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter looks this provider up by the path string, so callers resolving it by path depend on
 * this exact value.
 */
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements ISaasService {

    @Override
    public boolean setDeviceBrightness(String index, int timeOut, int i) throws BusinessException {
        SirenTimeSet sirenTimeSet = new SirenTimeSet();
        sirenTimeSet.data.deviceId = index;
        // The second parameter, not the third, fills content.index as a decimal string, so 7
        // becomes "7". The third parameter is the request timeout.
        sirenTimeSet.data.content.index = String.valueOf(timeOut);
        SirenTimeSet.Response response = (SirenTimeSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(sirenTimeSet, i);
        // Only a null response fails. The reply body is not required.
        if (response == null) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean setDeviceUnitName(String s, String s1, String s2, String s3, int i) throws BusinessException {
        DeleteDeviceAlarmMessageByTime deleteDeviceAlarmMessageByTime = new DeleteDeviceAlarmMessageByTime();
        // s2 and s3 bound the request's time range, and s and s1 pick the device and channel.
        deleteDeviceAlarmMessageByTime.data.beginTime = s2;
        deleteDeviceAlarmMessageByTime.data.endTime = s3;
        deleteDeviceAlarmMessageByTime.data.channelId =s1;
        deleteDeviceAlarmMessageByTime.data.deviceId =s;
        DeleteDeviceAlarmMessageByTime.Response response = (DeleteDeviceAlarmMessageByTime.Response) SaasTelberenClient.getInstance().requestWithTimeout(deleteDeviceAlarmMessageByTime, i);
        if (response == null) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }
    @Override
    public int getDeviceState(String sn, String code, int i) throws BusinessException {
        TransferGetApEelectric transferGetApEelectric = new TransferGetApEelectric();

        transferGetApEelectric.data.deviceId=sn;
        transferGetApEelectric.data.accessoryId=code;
        TransferGetApEelectric.Response response = (TransferGetApEelectric.Response) SaasTelberenClient.getInstance().requestWithTimeout(transferGetApEelectric, i);
        if (response == null || response.data==null) {
            throw new BusinessException(9);
        } else {
            // Returns the electric value from the reply. A reply without data throws instead of
            // yielding a default.
            return response.data.electric ;
        }
    }
    @Override
    public boolean setDeviceVolume(String s, int i, int i1) throws BusinessException {
        return true;
    }
    @Override
    public boolean checkDeviceExists(String authCode) throws BusinessException {

        BindAlexa bindAlexa = new BindAlexa();

        bindAlexa.data.authCode = authCode;
        // This call uses a fixed timeout of 30000 rather than a caller value. The response is not
        // read, so the method returns true whenever the request does not throw.
        BindAlexa.Response response = (BindAlexa.Response) SaasTelberenClient.getInstance().requestWithTimeout(bindAlexa, 30000);
        return true;

    }
    @Override
    public void notifyDeviceStatus(String s, String s1) {
        // Translate the path-style account prefix into the client's backslash form
        if (s.startsWith("token/")) {
            // Only these two prefixes are rewritten. replace() removes every occurrence of the
            // prefix text, not just the leading one, so "token/ab12" becomes "uuid\ab12" and
            // "token/a/token/b" becomes "uuid\a/b". Any other value reaches setAuth unchanged.
            s = "uuid\\" + s.replace("token/", "");
        } else if (s.startsWith("default/")) {
            s = "default\\" + s.replace("default/", "");
        }
        SaasTelberenClient.getInstance().setAuth(s, s1);
    }
    @Override
    public void notifyDeviceChange(String host, int port) {
        SaasTelberenClient.getInstance().setHost(host, port);
    }

    @Override
    public boolean setDeviceBindState(String s, String s1, int timeOut) throws BusinessException {

        SetApAlarmSound setApAlarmSound = new SetApAlarmSound();
        setApAlarmSound.data.deviceId = s;
        setApAlarmSound.data.sound=s1;

        SetApAlarmSound.Response response = (SetApAlarmSound.Response) SaasTelberenClient.getInstance().requestWithTimeout(setApAlarmSound, timeOut);
        // Both a null response and a reply without data fail.
        if (response==null ||response.data == null) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }
    @Override
    public DeterrenceLightConfig getDeterrenceLightConfig(UniqueIDs uniqueIDs, String modeIndex) throws BusinessException {
        // With mocking on, canned data is returned and no request is sent.
        if (MockApiHelper.INSTANCE.isMockEnabled()) {
            return (DeterrenceLightConfig) MockApiHelper.INSTANCE.getDeterrenceLightConfigs().get(modeIndex);
        }

        DeterrencelightLinkageQuery deterrencelightLinkageQuery = new DeterrencelightLinkageQuery();
        deterrencelightLinkageQuery.data.deviceId = uniqueIDs.getDeviceID();
        deterrencelightLinkageQuery.data.content.channelId = uniqueIDs.getChannelIDInt();
        deterrencelightLinkageQuery.data.content.deterrenceLightParam.type.add(modeIndex);

        // No timeout is passed and this method has no null check. The response goes straight to
        // the converter.
        DeterrencelightLinkageQuery.Response response = (DeterrencelightLinkageQuery.Response) SaasTelberenClient.getInstance().request2(deterrencelightLinkageQuery);

        DeterrenceLightConfig deterrenceLightConfig = EntityConverter.INSTANCE.toDeterrenceLightConfig(response);

        return deterrenceLightConfig;
    }
    @Override
    public DeviceLabelInfo getDeviceLabel(String deviceId, int timeOut) throws BusinessException {
        DeviceTagInfoGet deviceTagInfoGet = new DeviceTagInfoGet();
        deviceTagInfoGet.data.deviceId = deviceId;
        DeviceTagInfoGet.Response response = (DeviceTagInfoGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(deviceTagInfoGet, timeOut);
        if (response==null || response.data == null) {
            throw new BusinessException(9);
        } else {
            // The anonymous TypeToken subclass is what lets getType() carry DeviceLabelInfo as the
            // target type at runtime.
            return (DeviceLabelInfo) ResponseMapper.convertByJson(response.data, new TypeToken<DeviceLabelInfo>() {
            }.getType());
        }

    }

    @Override
    public LightStripModeInfo getLightStripMode(UniqueIDs uniqueIDs, String modeIndex) throws BusinessException {
        // With mocking on, canned data is returned and no request is sent.
        if (MockApiHelper.INSTANCE.isMockEnabled()) {
            return MockApiHelper.INSTANCE.getLightStripModeInfo();
        }
        LightstripModeInfoQuery lightstripModeInfoQuery = new LightstripModeInfoQuery();
        lightstripModeInfoQuery.data.deviceId = uniqueIDs.getDeviceID();
        lightstripModeInfoQuery.data.content.channelId = uniqueIDs.getChannelIDInt();
        lightstripModeInfoQuery.data.content.mode = modeIndex;

        // No timeout is passed and this method has no null check. The response goes straight to
        // the converter.
        LightstripModeInfoQuery.Response response = (LightstripModeInfoQuery.Response) SaasTelberenClient.getInstance().request2(lightstripModeInfoQuery);

        LightStripModeInfo lightStripModeInfo = EntityConverter.INSTANCE.toLightStripModeInfo(response);

        return lightStripModeInfo;

    }


    @Override
    public boolean setDeviceAutoUpdate(String presetId, String longitudeValue, String latitudeValue, String rangeValue, boolean isOpen, int timeOut) throws BusinessException {
        SetGeoFencePreset setGeoFencePreset = new SetGeoFencePreset();
        // Longitude, latitude and range are AES-encrypted before sending. presetId and isOpen go
        // out as given.
        String longitude = StringCryptoUtils.encryptAes(longitudeValue);
        String latitude = StringCryptoUtils.encryptAes(latitudeValue);
        String range = StringCryptoUtils.encryptAes(rangeValue);

        setGeoFencePreset.data.presetId = presetId;
        setGeoFencePreset.data.longitude = longitude;
        setGeoFencePreset.data.latitude = latitude;
        setGeoFencePreset.data.range = range;
        setGeoFencePreset.data.isOpen = isOpen;

        SetGeoFencePreset.Response response = (SetGeoFencePreset.Response) SaasTelberenClient.getInstance().requestWithTimeout(setGeoFencePreset, timeOut);
        // Only a null response fails. The reply body is not required.
        if (response == null) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean deleteDeviceSetting(String deviceId, String messageType, int timeOut) throws BusinessException {
        GetEventRemindSwitch getEventRemindSwitch = new GetEventRemindSwitch();
        getEventRemindSwitch.data.deviceId = deviceId;
        getEventRemindSwitch.data.type = messageType;
        GetEventRemindSwitch.Response response = (GetEventRemindSwitch.Response) SaasTelberenClient.getInstance().requestWithTimeout(getEventRemindSwitch, timeOut);
        if (response==null || response.data == null) {
            throw new BusinessException(9);
        } else {
            // The result is the enable flag read back from the reply, not a success indicator.
            return response.data.enable;
        }
    }

    @Override
    public ShareInfoList getDeviceGroupInfo(List<String> presetId, int timeOut) throws BusinessException {
        GetPresetDeviceActionConfig actionConfig=new GetPresetDeviceActionConfig();
        // The preset id list is sent as given, and the mapped reply becomes the returned
        // ShareInfoList.
        actionConfig.data.presetId=presetId;
        GetPresetDeviceActionConfig.Response response = (GetPresetDeviceActionConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(actionConfig, timeOut);

        if (response==null || response.data == null) {
            throw new BusinessException(9);
        } else {
            return ResponseMapper.toPresetActionConfig(response.data);
        }
    }

    @Override
    public void notifyDeviceAlarm(String s, String s1) {
        // Unlike notifyDeviceStatus, this passes the account straight through with no prefix
        // rewriting.
        SaasTelberenClient.getInstance().setAuth(s, s1);
    }

    @Override
    public List<DeviceFeature> getDeviceFeatureList(String deviceId, List<String> deviceModel, String accessoryId, int timeOut) throws BusinessException {
        GetGear getGear = new GetGear();
        getGear.data.deviceId = deviceId;
        // accessoryId fills the chan field and the deviceModel list fills type.
        getGear.data.chan = accessoryId;
        getGear.data.type = deviceModel;

        GetGear.Response response = (GetGear.Response) SaasTelberenClient.getInstance().requestWithTimeout(getGear, timeOut);
        if (response==null || response.data == null) {
            throw new BusinessException(9);
        } else {
            return ResponseMapper.toGearList(response.data);
        }
    }
    @Override
    public boolean setDeviceTimeRange(String s, int i, int i1, int i2) throws BusinessException {
        PanoLocationToPtz panoLocationToPtz = new PanoLocationToPtz();
        panoLocationToPtz.data.deviceId =s;
        panoLocationToPtz.data.panoX =i;
        panoLocationToPtz.data.panoY =i1;
        // i and i1 are the panorama coordinates and i2 is the timeout.
        PanoLocationToPtz.Response response =(PanoLocationToPtz.Response)SaasTelberenClient.getInstance().requestWithTimeout( panoLocationToPtz, i2);
        if (response==null || response.data == null) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean setChannelList(String s, List<Integer> s1, int i) throws BusinessException {

        ChannelsSirenStop channelsSirenStop = new ChannelsSirenStop();
        channelsSirenStop.data.deviceId = s;
        channelsSirenStop.data.content.channels=s1;

        ChannelsSirenStop.Response response = (ChannelsSirenStop.Response) SaasTelberenClient.getInstance().requestWithTimeout( channelsSirenStop, i);
        // Only a null response fails. The reply body is not required.
        if (response==null) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public UpgradeInfo getUpgradeInfoByVersion(String deviceId, String deviceCode, int timeOut) throws BusinessException {
        ApVersionInfoGet apVersionInfoGet = new ApVersionInfoGet();
        // The query always asks about exactly one device with exactly one accessory code.
        ApVersionInfoGet.RequestData.DevicesElement device = new ApVersionInfoGet.RequestData.DevicesElement();
        device.deviceId = deviceId;
        List<String> apList = new ArrayList<>();
        apList.add(deviceCode);
        device.apList = apList;
        List<ApVersionInfoGet.RequestData.DevicesElement> devices = new ArrayList<>();
        devices.add(device);
        apVersionInfoGet.data.devices.addAll(devices);

        ApVersionInfoGet.Response response = (ApVersionInfoGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(apVersionInfoGet, timeOut);
        if (response==null || response.data==null) {
            throw new BusinessException(9);
        } else {
            UpgradeInfo upgradeInfo = new UpgradeInfo();
            List<ApVersionInfoGet.ResponseData.DevicesElement> devicesList = response.data.devices;
            // A reply without a device list gives an empty UpgradeInfo rather than an exception.
            if(devicesList==null){
                return upgradeInfo;
            }
            // Device and accessory ids are matched case-insensitively. If nothing matches, the
            // blank UpgradeInfo is returned. If several entries match, the last one's values win.
            for (ApVersionInfoGet.ResponseData.DevicesElement dev:devicesList) {
                if(deviceId.equalsIgnoreCase(dev.deviceId)){
                    for (ApVersionInfoGet.ResponseData.DevicesElement.AplistElement ap:dev.aplist) {
                        if(deviceCode.equalsIgnoreCase(ap.apId)){
                            upgradeInfo.setCanBeUpgrade(ap.canBeUpgrade);
                            upgradeInfo.setCurrentVersion(ap.version);
                            // Upgrade version, description and URL are filled only when the
                            // accessory reports it can be upgraded. Otherwise they keep
                            // UpgradeInfo's defaults.
                            if(ap.canBeUpgrade){
                                ApVersionInfoGet.ResponseData.DevicesElement.AplistElement.UpgradeInfo uif= ap.upgradeInfo;
                                upgradeInfo.setUpgradeVersion(uif.version);
                                upgradeInfo.setUpgradeDescription(uif.description);
                                upgradeInfo.setUpgradeUrl(uif.packageUrl);
                            }
                        }
                    }
                }
            }
            return upgradeInfo;
        }
    }
    @Override
    public List<UniSystemMessageInfo> getSystemMessages(long msgId, int pageCount, int timeOut) throws BusinessException {
        GetSystemMessageList getSystemMessageList=new GetSystemMessageList();
        getSystemMessageList.data.count = pageCount;
        getSystemMessageList.data.msgId = msgId;

        GetSystemMessageList.Response response = (GetSystemMessageList.Response) SaasTelberenClient.getInstance().requestWithTimeout( getSystemMessageList, timeOut);
        // Only a null response is rejected here. The data body is not checked before mapping.
        if (response==null) {
            throw new BusinessException(9);
        } else {
            return ResponseMapper.toSystemMessageInfos(response);
        }
    }
    @Override
    public UniLoginInfo loginByThirdAccount(UniAccountUniversalInfo.ThirdAccountType type, String code, int timeOut) throws BusinessException {
        ThirdAccountAuth thirdAccountAuth = new ThirdAccountAuth();

        // The type's own type field is sent, so the enum constant must not be null.
        thirdAccountAuth.data.type=type.type;
        thirdAccountAuth.data.authCode=code;

        ThirdAccountAuth.Response response = (ThirdAccountAuth.Response) SaasTelberenClient.getInstance().requestWithTimeout( thirdAccountAuth, timeOut);
        if (response==null || response.data == null) {
            throw new BusinessException(9);
        } else {
            return  ResponseMapper.toThirdAccountLoginInfo(response);
        }
    }

    @Override
    public boolean setInstallLocation(String s, InstallLocationInfo installLocationInfo, int timeOut) throws BusinessException {
        SetInstallParam setInstallParam = new SetInstallParam();
        setInstallParam.data.deviceId = s;
        // TextUtils.isEmpty treats null and "" alike, so both fall back to "CA".
        // installLocationInfo itself must not be null.
        setInstallParam.data.content.country = TextUtils.isEmpty(installLocationInfo.getCountry()) ? "CA" : installLocationInfo.getCountry();
        setInstallParam.data.content.mountMode = installLocationInfo.getMountMode();

        SetInstallParam.Response response = (SetInstallParam.Response) SaasTelberenClient.getInstance().requestWithTimeout( setInstallParam, timeOut);
        if (response==null || response.data==null) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean setDeviceNoticeFlag(String deviceId, String deviceCode, int timeOut) throws BusinessException {
        DeleteAPDevice deleteAPDevice =new DeleteAPDevice();
        deleteAPDevice.data.deviceId = deviceId;
        deleteAPDevice.data.apId = deviceCode;

        DeleteAPDevice.Response response = (DeleteAPDevice.Response) SaasTelberenClient.getInstance().requestWithTimeout(deleteAPDevice, timeOut);
        // A missing response gives false here instead of a BusinessException, unlike the other
        // request methods in this class.
        return response != null;

    }

    @Override
    public MotionRegionInfo getMotionRegion(String deviceId, String channelId, int timeOut) throws BusinessException {
        MotionDetectParamGet motionDetectParamGet =new MotionDetectParamGet();
        motionDetectParamGet.data.deviceId = deviceId;
        motionDetectParamGet.data.channelId = channelId;

        MotionDetectParamGet.Response response = (MotionDetectParamGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(motionDetectParamGet, timeOut);
        if (response==null || response.data == null) {
            throw new BusinessException(9);
        } else {
            // The anonymous TypeToken subclass is what lets getType() carry MotionRegionInfo as
            // the target type at runtime.
            return (MotionRegionInfo) ResponseMapper.convertByJson(response.data, new TypeToken<MotionRegionInfo>() {
            }.getType());
        }
    }

    @Override
    public InstallLocationInfo getInstallLocation(String deviceId, int timeOut) throws BusinessException {
        QueryInstallParam queryInstallParam = new QueryInstallParam();
        queryInstallParam.data.deviceId = deviceId;

        QueryInstallParam.Response response = (QueryInstallParam.Response) SaasTelberenClient.getInstance().requestWithTimeout(queryInstallParam, timeOut);
        if (response==null || response.data==null) {
            throw new BusinessException(9);
        } else {
            return (InstallLocationInfo) ResponseMapper.convertByJson(response.data, new TypeToken<InstallLocationInfo>() {
            }.getType());
        }
    }
    @Override
    public boolean setDeviceTags(String deviceId, String channelId, List<String> periodList, int timeOut) throws BusinessException {
        PushPeriodSet pushPeriodSet =new PushPeriodSet();
        pushPeriodSet.data.deviceId = deviceId;
        pushPeriodSet.data.channelId = channelId;
        pushPeriodSet.data.periodList = periodList;

        PushPeriodSet.Response response = (PushPeriodSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(pushPeriodSet, timeOut);
        if (response==null || response.data==null) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public void reportDeviceGps(String sn, String channelId, double _pan, double _tilt, double _zoom,long duration, int timeOut) throws BusinessException {
        PtzMove ptzMove =new PtzMove();
        ptzMove.data.deviceId = sn;
        // Concatenating with "" turns a null channelId into the string "null" rather than a null
        // field.
        ptzMove.data.channelId = ""+channelId;
        // Tilt drives the vertical axis and pan the horizontal one.
        ptzMove.data.vertical = _tilt;
        ptzMove.data.horizontal=_pan;
        ptzMove.data.zoom = _zoom;
        ptzMove.data.duration = duration;

        PtzMove.Response response = (PtzMove.Response) SaasTelberenClient.getInstance().requestWithTimeout(ptzMove, timeOut);

        // The method returns normally only when both the response and its data body are present.
        if (response==null || response.data==null) {
            throw new BusinessException(9);
        }
    }
    @Override
    public boolean setDeviceAlarmItems(String deviceId, List<ChimeLinkedDoorbellBean> chimeLinkedDoorbells) throws BusinessException{
        LinkageSetV2 object = new LinkageSetV2();
        object.data.operate = "chimeLinked";
        object.data.chimeId = deviceId;
        List<LinkageSetV2.RequestData.ChimeLinkedDoorbellListElement> linkList = new ArrayList<LinkageSetV2.RequestData.ChimeLinkedDoorbellListElement>();
        // A null list still sends the request. It goes out with an empty link list rather than the
        // request being skipped.
        if (chimeLinkedDoorbells != null) {
            for (ChimeLinkedDoorbellBean eb : chimeLinkedDoorbells) {
                LinkageSetV2.RequestData.ChimeLinkedDoorbellListElement element = new LinkageSetV2.RequestData.ChimeLinkedDoorbellListElement();
                // Each element's chimeId always comes from deviceId, never from the bean.
                element.chimeId = deviceId;
                element.chimeName = eb.getChimeName();
                element.doorbellId = eb.getDoorbellId();
                element.doorbellName = eb.getDoorbellName();
                element.ringtoneIndex = eb.getRingtoneIndex();
                element.ringtoneName = eb.getRingtoneName();
                linkList.add(element);
            }
        }
        object.data.chimeLinkedDoorbellList = linkList;
        // The reply is not inspected. The method returns true whenever request2 does not throw.
        SaasTelberenClient.getInstance().request2(object);
        return true;
    }
    @Override
    public UniUserInfo.UserIcon getUserIcon(String base64Pic, int timeOut) throws BusinessException {
        UpdateUserIcon updateUserIcon =new UpdateUserIcon();
        updateUserIcon.data.pic = base64Pic;

        UpdateUserIcon.Response response = (UpdateUserIcon.Response) SaasTelberenClient.getInstance().requestWithTimeout(updateUserIcon, timeOut);
        if (response==null || response.data==null) {
            throw new BusinessException(9);
        } else {
            return ResponseMapper.toUserIcon(response);
        }
    }
    @Override
    public boolean shareWithFriends(String sn, String type, List<ShareFriendInfo> friendInfoList, int timeOut)throws BusinessException{
        return false;

    }
    @Override
    public boolean setCruiseConfigs(String sn, String channelId, List<CruiseConfig> configs, int timeOut)  throws BusinessException {

        // The fully qualified name is needed because the simple name CruiseConfig already refers
        // to the imported entity type used by the configs parameter.
        com.telberen.client.api.transfer.media.CruiseConfig cruiseConfig  =new com.telberen.client.api.transfer.media.CruiseConfig();
        cruiseConfig.data.deviceId = sn;
        // ResponseMapper turns the channel id and the config list into the request's channel
        // entries.
        cruiseConfig.data.content.channels = ResponseMapper.toCruiseRequestChannels(channelId,configs);

        com.telberen.client.api.transfer.media.CruiseConfig.Response response = (com.telberen.client.api.transfer.media.CruiseConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(cruiseConfig, timeOut);
        if (response==null || response.data==null) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }
    @Override
    public AiDetectionInfo getAiDetectionResult(String deviceId, String channelId, AiDetectionReqParams aiDetectionReqParams, int timeOut) throws BusinessException {

        AiDetectionQuery aiDetectionQuery =new AiDetectionQuery();
        aiDetectionQuery.data.channelId = channelId;
        aiDetectionQuery.data.deviceId = deviceId;
        // aiDetectionReqParams must not be null, since its getters are called directly.
        aiDetectionQuery.data.content.sensitivity = aiDetectionReqParams.getSensitivity();
        aiDetectionQuery.data.content.args = aiDetectionReqParams.getArgs();
        aiDetectionQuery.data.content.region = aiDetectionReqParams.getRegion();

        AiDetectionQuery.Response response = (AiDetectionQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(aiDetectionQuery, timeOut);
        if (response==null || response.data==null) {
            throw new BusinessException(9);
        } else {
            return (AiDetectionInfo) ResponseMapper.convertByJson(response.data, new TypeToken<AiDetectionInfo>() {
            }.getType());
        }
    }
}
