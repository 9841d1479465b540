package com.mm.android.saasmodule;

import app.api.config.ServiceProviders;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.api.ag.operate.SetApLinkage;
import com.telberen.client.api.cloud.message.DeleteApAlarmMessage;
import com.telberen.client.api.cloud.record.QueryCompressedRecords;
import com.telberen.client.api.common.service.GetH5Url;
import com.telberen.client.api.device.doorbell.LinkageSetV2;
import com.telberen.client.api.device.list.DeviceDetailsInfoPageGet;
import com.telberen.client.api.device.list.RemoteDeviceInfoGetByDeviceIds;
import com.telberen.client.api.device.manager.RemoteDeviceUnbind;
import com.telberen.client.api.device.pano.GetPanoPictureUrl;
import com.telberen.client.api.device.password.PasswordModify;
import com.telberen.client.api.share.ag.ApBeSharedDel;
import com.telberen.client.api.share.device.DeviceShareGetPlus;
import com.telberen.client.api.things.control.GetDevStayTime;
import com.telberen.client.api.things.control.GetRemoteDeviceElectric;
import com.telberen.client.api.transfer.device.ChannelsSirenStart;
import com.telberen.client.api.transfer.device.CurrentNetQuery;
import com.telberen.client.api.transfer.device.DeterrencelightLinkageConfig;
import com.telberen.client.api.transfer.device.RemoteDebugSet;
import com.telberen.client.api.transfer.device.SIMContactGet;
import com.telberen.client.api.transfer.device.SIMContactSet;
import com.telberen.client.api.transfer.device.SIMInfoGet;
import com.telberen.client.api.transfer.device.StorageCapacityGet;
import com.telberen.client.api.transfer.doorbell.SoundVolumeSizeConfig;
import com.telberen.client.api.transfer.doorbell.SoundVolumeSizeQuery;
import com.telberen.client.api.user.account.Cancellation;
import com.telberen.client.api.user.account.ThirdAccountBindEmailOrPhone;
import com.mm.android.mobilecommon.entity.AISoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.NiceDayVideoInfo;
import com.mm.android.mobilecommon.entity.RemoteChannelInfo;
import com.mm.android.mobilecommon.entity.RemoteDeviceListBean;
import com.mm.android.mobilecommon.entity.SIMInfo;
import com.mm.android.mobilecommon.entity.UniqueIDs;
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DeterrenceLightConfig;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.HoverAlarmInfo;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.saasmodule.mock.MockApiHelper;
import com.mm.android.unifiedapimodule.saas.ISaasService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * ARouter registers this provider under this path, so changing it breaks lookups by path. Each
 * method builds one telberen request and sends it through the SaasTelberenClient singleton, passing
 * the caller's timeout along. Most methods turn a null response, or a response with null data,
 * into BusinessException(9).
 */
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements ISaasService {

    @Override
    public boolean setDeterrenceLightConfigs(UniqueIDs uniqueIDs, List<DeterrenceLightConfig> configs) throws BusinessException {
        MockApiHelper mockApiHelper = MockApiHelper.INSTANCE;
        // With mocking on, the configs go only to MockApiHelper and no request is sent.
        if (mockApiHelper.isMockEnabled()) {
            mockApiHelper.setDeterrenceLightConfigs(configs);
        } else {
            DeterrencelightLinkageConfig request = new DeterrencelightLinkageConfig();

            DeterrencelightLinkageConfig.RequestData.Content content = request.data.content;
            content.channelId = uniqueIDs.getChannelIDInt();

            for (DeterrenceLightConfig config : configs) {
                DeterrencelightLinkageConfig.RequestData.Content.DeterrenceLightParamElement deterrenceLightParamElement = new DeterrencelightLinkageConfig.RequestData.Content.DeterrenceLightParamElement();
                // The element is added before its fields are filled. This works because the list
                // holds a reference, so the later assignments still reach the request.
                content.deterrenceLightParam.add(deterrenceLightParamElement);
                deterrenceLightParamElement.type = config.getType();
                deterrenceLightParamElement.enable = config.getEnable();
                deterrenceLightParamElement.lightMode = config.getLightMode();
                deterrenceLightParamElement.brightness = config.getBrightness();
            }

            request.data.deviceId = uniqueIDs.getDeviceID();

            // The response is not inspected. The method returns true whenever request2 returns
            // without throwing.
            DeterrencelightLinkageConfig.Response response = (DeterrencelightLinkageConfig.Response) SaasTelberenClient.getInstance().request2(request);
        }


        // Both the mock and network paths end here, so true is the only value ever returned.
        return true;
    }

    @Override
    public boolean setDeviceSoundVolume(String deviceId, String chan, DHDevice.SoundVolumeType type, String value, int timeout) throws BusinessException {
        SoundVolumeSizeConfig request = new SoundVolumeSizeConfig();
        request.data.deviceId = deviceId;
        // The enum constant's name is what goes on the wire, so renaming a SoundVolumeType
        // constant changes the value the server receives.
        request.data.content.type = type.name();
        request.data.content.value = value;
        request.data.content.chan = chan;

        SoundVolumeSizeConfig.Response response = (SoundVolumeSizeConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        // A response with null data counts as a failure, just like a null response.
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public String getDeviceIp(String deviceId, int timeout) throws BusinessException {
        GetPanoPictureUrl request = new GetPanoPictureUrl();
        request.data.deviceId = deviceId;
        GetPanoPictureUrl.Response response = (GetPanoPictureUrl.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        // Returns the url field of the GetPanoPictureUrl response.
        if (response != null && response.data != null) {
            return response.data.url;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public String getCountryCode(int timeout) throws BusinessException {
        GetH5Url request = new GetH5Url();
        GetH5Url.Response response = (GetH5Url.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        // Returns the url field of the GetH5Url response. No country code is parsed out of it.
        if (response != null && response.data != null) {
            return response.data.url;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<NiceDayVideoInfo> getNiceDayVideos(String deviceId, String channelId, int timeout) throws BusinessException {
        QueryCompressedRecords request = new QueryCompressedRecords();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        QueryCompressedRecords.Response response = (QueryCompressedRecords.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        // The device and channel ids are passed along so the mapper can attach them to each video
        // entry.
        return ResponseMapper.toNiceDayVideoInfos(response, deviceId, channelId);
    }

    @Override
    public List<Long> getMessageIds(String deviceId, int timeout) throws BusinessException {
        StorageCapacityGet request = new StorageCapacityGet();
        request.data.deviceId = deviceId;
        StorageCapacityGet.Response response = (StorageCapacityGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // The order is fixed: index 0 is totalBytes and index 1 is usedBytes. Callers read by
        // position, e.g. [64000000000, 12000000000] means 64 GB total and 12 GB used.
        List<Long> space = new ArrayList<>(2);
        space.add(response.data.totalBytes);
        space.add(response.data.usedBytes);

        return space;
    }

    @Override
    public boolean unbindChannel(String deviceId, String chan, int timeout) throws BusinessException {
        RemoteDebugSet request = new RemoteDebugSet();
        request.data.deviceId = deviceId;
        // The chan argument is sent in the log field, and debug is always "off".
        request.data.content.log = chan;
        request.data.content.debug = "off";

        RemoteDebugSet.Response response = (RemoteDebugSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<DeviceEletricInfo> getElectricInfoList(String devId, List<Integer> channels, int timeout) throws BusinessException {
        GetRemoteDeviceElectric request = new GetRemoteDeviceElectric();
        request.data.deviceId = devId;
        // The channel list is passed through unchanged.
        request.data.channels = channels;
        GetRemoteDeviceElectric.Response response = (GetRemoteDeviceElectric.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toRemoteElectricInfos(response.data);
    }

    @Override
    public AISoundCameraStatusInfo getAiSoundCameraStatus(String deviceId, String clientLocalTime, List<Integer> channels, int timeout) throws BusinessException {
        ChannelsSirenStart request = new ChannelsSirenStart();
        request.data.deviceId = deviceId;
        ChannelsSirenStart.RequestData.Content requestDataContent = request.data.content;
        requestDataContent.clientLocalTime = clientLocalTime;
        requestDataContent.channels = channels;

        ChannelsSirenStart.Response response = (ChannelsSirenStart.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        // Only a null response is rejected here, unlike the data check in most other methods.
        if (response == null) {
            throw new BusinessException(9);
        }

        AISoundCameraStatusInfo info = new AISoundCameraStatusInfo();
        List<ChannelsSirenStart.ResponseData.ChannelsElement> resChannels = response.data.channels;
        List<AISoundCameraStatusInfo.SoundCameraChannel> mChannels = new ArrayList<>();
        // A null or empty channel list yields an empty list, never null.
        if (resChannels != null && resChannels.size() != 0) {
            for (int i = 0; i < resChannels.size(); i++) {
                AISoundCameraStatusInfo.SoundCameraChannel c = new AISoundCameraStatusInfo.SoundCameraChannel();
                ChannelsSirenStart.ResponseData.ChannelsElement channel = resChannels.get(i);
                // The channel's channelId becomes the name and its time becomes the id.
                c.setName(channel.channelId);
                c.setId(channel.time);
                mChannels.add(c);
            }
        }
        info.setmChannels(mChannels);
        String utcTime = response.data.clientLocalTime;
        // The clientLocalTime echoed in the response is reformatted with DateUtils.formatTime
        // before it is stored.
        info.setClientLocalTime(DateUtils.formatTime(utcTime));

        return info;
    }

    @Override
    public boolean deleteApAlarmRecord(String devId, String apId, int timeout) throws BusinessException {
        ApBeSharedDel request = new ApBeSharedDel();
        request.data.apId = apId;
        request.data.deviceId = devId;
        ApBeSharedDel.Response response = (ApBeSharedDel.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        // A null response throws, so the method returns only true.
        if (response == null) {
            throw new BusinessException(9);
        }

        return response != null ? true : false;
    }

    @Override
    public boolean enableLinkage(String devId, String apId, LinkageInfo linkageInfo, int timeout) throws BusinessException {
        SetApLinkage request = new SetApLinkage();
        request.data.deviceId = devId;
        request.data.apId = apId;
        DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(devId);
        // For L871 or M1 devices, the linked channel is looked up in the device cache and its
        // channel code is sent as linkDeviceId. All other devices send the link device id
        // unchanged.
        if (DeviceHelper.isL871OrM1Device(device)) {
            DHChannel channel = ServiceProviders.getDeviceCacheManager().getChannel(linkageInfo.getLinkDeviceId(), linkageInfo
                    .getLinkChannelId());
            request.data.linkDeviceId = channel.getChannelCode();
        } else {
            request.data.linkDeviceId = linkageInfo.getLinkDeviceId();
        }

        request.data.linkChannelId = linkageInfo.getLinkChannelId();
        // The boolean goes on the wire as 1 or 0.
        request.data.hasPreset = linkageInfo.isHasPreset() ? 1 : 0;

        SetApLinkage.Response response = (SetApLinkage.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        // A null response returns false instead of throwing, unlike most methods here.
        return response != null ? true : false;
    }

    @Override
    public DeviceDetailsInfoPageGet.Response getDeviceDetailsPage(long time, int limit, String type, String needApInfo, int timeout) throws BusinessException {
        DeviceDetailsInfoPageGet request = new DeviceDetailsInfoPageGet();
        request.data.bindId = time;
        request.data.limit = limit;
        request.data.type = type;
        request.data.needApInfo = needApInfo;
        // The raw response is returned without a null check, so callers must handle null
        // themselves.
        return (DeviceDetailsInfoPageGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
    }

    @Override
    public boolean setChannelAlarm(String deviceId, int id, boolean isClear, String whenServiceExpired, int timeout) throws BusinessException {
        RemoteDeviceUnbind request = new RemoteDeviceUnbind();
        request.data.deviceId = deviceId;
        // The int id is sent as a decimal string, e.g. 3 becomes "3".
        request.data.channelId = id + "";
        // Cloud records are deleted only when isClear is true. Cloud alarms are always retained.
        request.data.deleteCloudRecords = isClear ? "delete" : "retain";
        request.data.deleteCloudAlarms = "retain";
        RemoteDeviceUnbind.Response response = (RemoteDeviceUnbind.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        // Only a null response is rejected. Response data is not checked.
        if (response == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    @Override
    public int getDeviceVolumeLevel(String deviceId, String chan, DHDevice.SoundVolumeType type, int timeout) throws BusinessException {
        SoundVolumeSizeQuery request = new SoundVolumeSizeQuery();
        request.data.deviceId = deviceId;
        request.data.content.type = type.name();
        request.data.content.chan = chan;
        SoundVolumeSizeQuery.Response response = (SoundVolumeSizeQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response != null && response.data != null) {
            // A value that cannot be parsed as an int is logged and then falls through to the same
            // BusinessException(9) as a missing response.
            try {
                return Integer.parseInt(response.data.value);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        throw new BusinessException(9);
    }

    @Override
    public DeviceShareInfo getDeviceShareInfo(String deviceId, String channelId, int timeout) throws BusinessException {
        DeviceShareGetPlus request = new DeviceShareGetPlus();
        request.data.channelId = channelId;
        request.data.deviceId = deviceId;
        DeviceShareGetPlus.Response response = (DeviceShareGetPlus.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response != null && response.data != null) {
            return ResponseMapper.toDeviceShareInfo(response.data);
        }
        throw new BusinessException(9);
    }

    @Override
    public AccountCancellationInfo getCancellationStatus(UniAccountUniversalInfo info, int timeout) throws BusinessException {
        Cancellation request = new Cancellation();
        // The request takes the type field of the account type, not the enum itself.
        request.data.type = info.getAccountType().type;
        request.data.account = info.getAccount();
        request.data.validCode = info.getValideCode();

        Cancellation.Response response = (Cancellation.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        AccountCancellationInfo infoRet = new AccountCancellationInfo();
        // Only the bound-device flag and the open-platform flag are taken from the response.
        infoRet.setHasBindDev(response.data.bHaveBindDev);
        infoRet.setOpenPlatformUser(response.data.bOpenUser);

        return infoRet;
    }

    @Override
    public HoverAlarmInfo getHoverAlarm(String deviceId, int timeout) throws BusinessException {
        GetDevStayTime request = new GetDevStayTime();
        request.data.deviceId = deviceId;
        GetDevStayTime.Response response = (GetDevStayTime.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toHoverAlarmInfo(response);
    }

    @Override
    public String[] getDeviceAliases(String deviceId, String channelId, int timeout) throws BusinessException {
        CurrentNetQuery request = new CurrentNetQuery();
        request.data.deviceId = deviceId;
        request.data.chan = channelId;

        CurrentNetQuery.Response response = (CurrentNetQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response != null && response.data != null) {
            // The array order is fixed: element 0 is the MAC and element 1 is the IP address.
            String[] macs = new String[2];
            macs[0] = response.data.mac;
            macs[1] = response.data.ipaddr;

            return macs;
        }
        throw new BusinessException(9);
    }

    @Override
    public RemoteChannelInfo getRemoteChannel(RemoteDeviceListBean remoteDeviceListBean, int timeout) throws BusinessException {
        RemoteDeviceInfoGetByDeviceIds request = new RemoteDeviceInfoGetByDeviceIds();
        // One element is sent per device item, in list order, carrying that item's channel ids.
        for (RemoteDeviceListBean.DeviceItem deviceItem : remoteDeviceListBean.getDeviceList()) {
            RemoteDeviceInfoGetByDeviceIds.RequestData.DeviceListElement deviceListElement = new RemoteDeviceInfoGetByDeviceIds.RequestData.DeviceListElement();
            deviceListElement.deviceId = deviceItem.getDeviceId();
            deviceListElement.channelList = deviceItem.getChannelIds();
            request.data.deviceList.add(deviceListElement);
        }

        RemoteDeviceInfoGetByDeviceIds.Response response = (RemoteDeviceInfoGetByDeviceIds.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // The anonymous TypeToken subclass captures the target Type. The response data is then
        // converted to RemoteChannelInfo through a JSON round trip.
        Type type = new TypeToken<RemoteChannelInfo>() {
        }.getType();
        return (RemoteChannelInfo) ResponseMapper.convertByJson(response.data, type);
    }

    @Override
    public boolean markMessagesRead(String deviceId, String apId, List<Long> alarmIds, int timeout) throws BusinessException {
        DeleteApAlarmMessage request = new DeleteApAlarmMessage();
        request.data.apId = apId;
        request.data.deviceId = deviceId;
        request.data.alarmIds = alarmIds;

        DeleteApAlarmMessage.Response response = (DeleteApAlarmMessage.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        // Only a null response is rejected, and the body is not inspected.
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public SIMInfo getSimInfo(String deviceId, int timeout) throws BusinessException {
        SIMInfoGet request = new SIMInfoGet();

        request.data.deviceId = deviceId;
        SIMInfoGet.Response response = (SIMInfoGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        SIMInfo data = new SIMInfo();
        // These five fields are copied. Anything else in the response data is dropped.
        data.setApn(response.data.apn);
        data.setAuthMode(response.data.authMode);
        data.setUserName(response.data.userName);
        data.setUserPW(response.data.userPW);
        data.setNumber(response.data.number);
        return data;
    }

    @Override
    public boolean setDeviceHomeFlag(String deviceId, String username, String oldPwd, String newPwd, int timeout) throws BusinessException {

        PasswordModify request = new PasswordModify();
        request.data.deviceId = deviceId;
        request.data.username = username;
        request.data.oldPassword = oldPwd;
        request.data.newPassword = newPwd;
        PasswordModify.Response response = (PasswordModify.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        // Success needs both a response and non-null data. Anything else throws
        // BusinessException(9).
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean addDeviceAlarms(String deviceId, List<ChimeLinkedDoorbellBean> bean) throws BusinessException {
        LinkageSetV2 request = new LinkageSetV2();
        // The operate value is fixed to "doorBell", and the doorbell's device id goes in doorId.
        request.data.operate = "doorBell";
        request.data.doorId = deviceId;
        List<LinkageSetV2.RequestData.ChimeLinkedDoorbellListElement> chimeLinkedDoorbellListElements = new ArrayList<>();
        // A null bean list sends an empty chime list.
        if (bean != null) {
            for (ChimeLinkedDoorbellBean chimeLinkedDoorbellBean : bean) {

                LinkageSetV2.RequestData.ChimeLinkedDoorbellListElement chimeLinkedDoorbellListElement = new LinkageSetV2.RequestData
                        .ChimeLinkedDoorbellListElement();
                chimeLinkedDoorbellListElement.chimeId = chimeLinkedDoorbellBean.getChimeName();
                chimeLinkedDoorbellListElement.chimeName = chimeLinkedDoorbellBean.getDoorbellName();
                chimeLinkedDoorbellListElement.doorbellId = chimeLinkedDoorbellBean.getDoorbellId();
                chimeLinkedDoorbellListElement.doorbellName = chimeLinkedDoorbellBean.getChimeId();
                chimeLinkedDoorbellListElement.ringtoneIndex = chimeLinkedDoorbellBean.getRingtoneIndex();
                chimeLinkedDoorbellListElement.ringtoneName = chimeLinkedDoorbellBean.getRingtoneName();
                chimeLinkedDoorbellListElements.add(chimeLinkedDoorbellListElement);
            }
        }

        request.data.chimeLinkedDoorbellList = chimeLinkedDoorbellListElements;
        // The response is ignored. The method returns true whenever request2 returns without
        // throwing.
        SaasTelberenClient.getInstance().request2(request);

        return true;
    }

    @Override
    public List<String> getDeviceChannelIds(String deviceId, int timeout) throws BusinessException {
        SIMContactGet request = new SIMContactGet();
        request.data.deviceId = deviceId;
        SIMContactGet.Response response = (SIMContactGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        List<String> list = new ArrayList<>();
        for (SIMContactGet.ResponseData.DetailsElement detailsElement : response.data.details) {
            list.add(detailsElement.phone);
        }
        // When the device returns no contacts, the list is padded to eight empty strings so the
        // caller still gets eight slots. When the device returns any contacts, the list has
        // exactly that many entries and no padding.
        if (list.size() == 0) {
            for (int i = 0; i < 8; i++) {
                list.add("");
            }
        }
        return list;
    }

    @Override
    public UniUserInfo getUserInfoByAccount(UniAccountUniversalInfo info, int timeout) throws BusinessException {
        ThirdAccountBindEmailOrPhone request = new ThirdAccountBindEmailOrPhone();
        request.data.type = info.getAccountType().type;
        request.data.account = info.getAccount();
        request.data.validCode = info.getValideCode();

        ThirdAccountBindEmailOrPhone.Response response = (ThirdAccountBindEmailOrPhone.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // The whole response is handed to the mapper, not just its data.
        return ResponseMapper.toBoundUserInfo(response);
    }

    @Override
    public boolean setDeviceIdList(String deviceId, List<String> datas, int timeout) throws BusinessException {
        SIMContactSet request = new SIMContactSet();
        request.data.deviceId = deviceId;
        List<SIMContactSet.RequestData.Content.DetailsElement> allDetailsElement = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            SIMContactSet.RequestData.Content.DetailsElement detailsElement = new SIMContactSet.RequestData.Content.DetailsElement();
            // The index is the 0-based position in datas, sent as a decimal string, so the third
            // number goes out with index "2". An empty datas list sends an empty details list.
            detailsElement.index = i + "";
            detailsElement.phone = datas.get(i);
            allDetailsElement.add(detailsElement);
        }
        request.data.content.details = allDetailsElement;
        // Success needs non-null response data. Otherwise BusinessException(9) is thrown.
        SIMContactSet.Response response = (SIMContactSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }
}
