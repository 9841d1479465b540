package com.mm.android.saasmodule;
import android.util.SparseBooleanArray;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.api.cloud.message.GetHomepageAlarmMessage;
import com.telberen.client.api.cloud.message.GetSystemMessagePop;
import com.telberen.client.api.common.service.GetServerConfig;
import com.telberen.client.api.common.service.QueryUpgradeInfo;
import com.telberen.client.api.common.validcode.GetValidCode;
import com.telberen.client.api.device.doorbell.LinkageDelete;
import com.telberen.client.api.device.doorbell.LinkageSet;
import com.telberen.client.api.device.info.PushPeriodGet;
import com.telberen.client.api.device.live.CreatePublicLive;
import com.telberen.client.api.device.manager.ChannelPicModify;
import com.telberen.client.api.device.time.TimeZoneConfigByWeek;
import com.telberen.client.api.share.ag.ApSharedListGet;
import com.telberen.client.api.things.collection.GetCollection;
import com.telberen.client.api.things.collection.TurnCollection;
import com.telberen.client.api.things.control.CallDevAction;
import com.telberen.client.api.things.control.GetMotionDetectConfig;
import com.telberen.client.api.transfer.ability.AlarmInAbilityGet;
import com.telberen.client.api.transfer.device.DeleteSound;
import com.telberen.client.api.transfer.device.GearQuery;
import com.telberen.client.api.transfer.device.SearchLightWorkModeGet;
import com.telberen.client.api.transfer.device.SearchLightWorkModeSet;
import com.telberen.client.api.transfer.device.Wakeup;
import com.telberen.client.api.transfer.doorbell.CallVolumeSizeQuery;
import com.telberen.client.api.transfer.doorbell.RingBell;
import com.telberen.client.api.transfer.media.VideoWdrGet;
import com.telberen.client.api.transfer.record.LocalRecordParamGet;
import com.telberen.client.api.transfer.wifi.WifiCurrentConnectionInfo;
import com.telberen.client.api.user.account.CancellationNew;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.entity.device.HomeAlarmMessage;
import com.mm.android.mobilecommon.entity.device.HomeAlarmMessageIds;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.saas.ISaasService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Implements the device and account requests of the SaaS service by building each request,
// sending it and mapping the response.
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements ISaasService {
    /**
     * Read only by setDeviceStandby; as a boolean field it is false until assigned.
     */
    boolean enable;

    /**
     * Each method here follows one pattern: fill the request, send it with the caller's timeout,
     * and treat a null response as failure, raised as BusinessException(9).
     */
    @Override
    public boolean setDeviceRotation(String devId, String chan, int ID, int timeOut) throws BusinessException {
        SearchLightWorkModeSet interfaceInstance = new SearchLightWorkModeSet();
        SearchLightWorkModeSet.RequestData param = interfaceInstance.data;
        param.deviceId = devId;
        param.content.chan = chan;
        // ID is sent as its decimal string, so 3 becomes "3".
        param.content.index = String.valueOf(ID);
        SearchLightWorkModeSet.Response response = (SearchLightWorkModeSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }


    @Override
    public boolean setDeviceHeartbeat(String devId, int cellIndex, int timeOut) throws BusinessException {
        RingBell interfaceInstance = new RingBell();
        RingBell.RequestData param = interfaceInstance.data;
        param.deviceId = devId;
        param.content.index = cellIndex;
        RingBell.Response response = (RingBell.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    @Override
    public AccountCancellationInfo getAccountCancelRecord(UniAccountUniversalInfo universalInfo, int timeOut) throws BusinessException {
        CancellationNew interfaceInstance = new CancellationNew();
        CancellationNew.RequestData param = interfaceInstance.data;
        param.type = universalInfo.getAccountType().type;
        param.account = universalInfo.getAccount();
        param.validCode = universalInfo.getValideCode();
        CancellationNew.Response response = (CancellationNew.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null && response.data != null) {
            // Both the response and its data must be non-null, but nothing from them is copied;
            // the caller always gets a new AccountCancellationInfo.
            return new AccountCancellationInfo();
        }
        throw new BusinessException(9);
    }

    @Override
    public AppVersionInfo getAppVersion(int timeOut) throws BusinessException {
        QueryUpgradeInfo interfaceInstance = new QueryUpgradeInfo();
        QueryUpgradeInfo.Response response = (QueryUpgradeInfo.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response == null) {
            throw new BusinessException(9);
        }
        // response.data is not checked here and goes to the mapper as is, so a response with null
        // data does not raise BusinessException(9) in this method.
        return ResponseMapper.toAppVersionInfo(response.data);
    }

    @Override
    public boolean setDeviceChannelName(String devId, int cellIndex, String cellName, int timeOut) throws BusinessException {
        // Passes null as the second argument, so results and exceptions are those of
        // setDeviceRoom.
        return setDeviceRoom(devId, null, cellIndex, cellName, timeOut);
    }

    @Override
    public boolean setDeviceNetworkMode(String devId, String areaIndex, String areaDesc, String timeZone, String beginSunTime, String endSunTime, int timeOut) throws BusinessException {
        TimeZoneConfigByWeek interfaceInstance = new TimeZoneConfigByWeek();
        TimeZoneConfigByWeek.RequestData param = interfaceInstance.data;
        param.deviceId = devId;
        param.areaIndex = areaIndex;
        param.areaDesc = areaDesc;
        param.timeZone = timeZone;
        param.beginSunTime = beginSunTime;
        param.endSunTime = endSunTime;
        TimeZoneConfigByWeek.Response response = (TimeZoneConfigByWeek.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response == null) {
            throw new BusinessException(9);
        }
        // The null case has already thrown, so this line always returns true; failure reaches the
        // caller only as the exception.
        return response != null;
    }

    @Override
    public UniPublicLiveInfo getPublicLiveByTime(String devId, String channelId, long timerTime, int timeOut) throws BusinessException {
        CreatePublicLive interfaceInstance = new CreatePublicLive();
        CreatePublicLive.RequestData param = interfaceInstance.data;
        param.deviceId = devId;
        param.channelId = channelId;
        param.publicTime = timerTime;
        CreatePublicLive.Response response = (CreatePublicLive.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null && response.data != null) {
            UniPublicLiveInfo uniInfo = new UniPublicLiveInfo();
            uniInfo.setPage(response.data.page);
            // The expiry is the caller's timerTime, not a value from the response; only the page
            // comes from the server.
            uniInfo.setPublicExpire(timerTime);
            return uniInfo;
        }
        throw new BusinessException(9);
    }

    @Override
    public List<String> getDeviceTags(String devId, String channel, int timeOut) throws BusinessException {
        PushPeriodGet interfaceInstance = new PushPeriodGet();
        PushPeriodGet.RequestData param = interfaceInstance.data;
        param.deviceId = devId;
        param.channelId = channel;
        PushPeriodGet.Response response = (PushPeriodGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            if (response.data != null) {
                // periodList is returned as is, so the caller may get null when the data carries
                // no list.
                return response.data.periodList;
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public Map<String, List<UniAlarmMessageInfo>> groupHomeAlarms(List<HomeAlarmMessage> homeAlarmMessages, int timeOut) throws BusinessException {
        // Sends one device element per input message, in input order; an empty list sends an empty
        // deviceList.
        GetHomepageAlarmMessage interfaceInstance = new GetHomepageAlarmMessage();
        GetHomepageAlarmMessage.RequestData param = interfaceInstance.data;
        ArrayList<GetHomepageAlarmMessage.RequestData.DeviceListElement> deviceList = new ArrayList<>();
        for (HomeAlarmMessage hum : homeAlarmMessages) {
            GetHomepageAlarmMessage.RequestData.DeviceListElement hu = new GetHomepageAlarmMessage.RequestData.DeviceListElement();
            hu.deviceId = hum.getDeviceId();
            // Channel ids are added before ap ids, each list keeping the message's own order.
            for (HomeAlarmMessageIds uids : hum.getChannelIds()) {
                GetHomepageAlarmMessage.RequestData.DeviceListElement.ChannelIdsElement huids = new GetHomepageAlarmMessage.RequestData.DeviceListElement.ChannelIdsElement();
                // channalId is the request field's name as the request class spells it.
                huids.channalId = uids.getId();
                huids.alarmId = uids.getAlarmId();
                hu.channelIds.add(huids);
            }
            for (HomeAlarmMessageIds uids : hum.getApIds()) {
                GetHomepageAlarmMessage.RequestData.DeviceListElement.ApIdsElement huids = new GetHomepageAlarmMessage.RequestData.DeviceListElement.ApIdsElement();
                huids.apId = uids.getId();
                huids.alarmId = uids.getAlarmId();
                hu.apIds.add(huids);
            }
            deviceList.add(hu);
        }
        param.deviceList = deviceList;

        GetHomepageAlarmMessage.Response response = (GetHomepageAlarmMessage.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response == null) {
            throw new BusinessException(9);
        }
        return ResponseMapper.toHomepageAlarmMessageMap(response);
    }

    @Override
    public boolean setDeviceWakeup(String devId, int channelId, int timeOut) throws BusinessException {
        // Success needs only a non-null response; response.data is not inspected.
        com.telberen.client.api.transfer.device.RemoteDeviceUnbind interfaceInstance = new com.telberen.client.api.transfer.device.RemoteDeviceUnbind();
        com.telberen.client.api.transfer.device.RemoteDeviceUnbind.RequestData param = interfaceInstance.data;
        param.deviceId = devId;
        param.content.channelId = channelId;
        com.telberen.client.api.transfer.device.RemoteDeviceUnbind.Response response = (com.telberen.client.api.transfer.device.RemoteDeviceUnbind.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean setDeviceSecurity(String type, String account, String areaCode, String userCode, int timeOut) throws BusinessException {
        GetValidCode interfaceInstance = new GetValidCode();
        GetValidCode.RequestData param = interfaceInstance.data;
        param.type = type;
        param.account = account;
        param.areaCode = areaCode;
        // A null userCode falls back to the usage "SetTwoStepVerifyAccount"; any other value,
        // including an empty string, is sent unchanged.
        param.usage = userCode == null ? "SetTwoStepVerifyAccount" : userCode;
        GetValidCode.Response response = (GetValidCode.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean revokeAccountToken(UniAccountUniversalInfo universalInfo, int timeOut) throws BusinessException{
        GetValidCode interfaceInstance = new GetValidCode();
        GetValidCode.RequestData param = interfaceInstance.data;
        // The account type's type field is sent, as in getAccountCancelRecord.
        param.type = universalInfo.getAccountType().type;
        param.account = universalInfo.getAccount();
        // The usage sent is the enum constant's name from getUsage().
        param.usage = universalInfo.getUsage().name();
        GetValidCode.Response response = (GetValidCode.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    @Override
    public String getDeviceMac(String devId, String channel, String pictureData, String picType, int timeOut) throws BusinessException {
        ChannelPicModify interfaceInstance = new ChannelPicModify();
        ChannelPicModify.RequestData param = interfaceInstance.data;
        param.deviceId = devId;
        param.channelId = channel;
        param.pictureData = pictureData;
        param.picType = picType;
        ChannelPicModify.Response response = (ChannelPicModify.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            if (response.data != null) {
                return response.data.picUrl;
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public String getDeviceVendor(String devId, String channel, int timeOut) throws BusinessException {
        LocalRecordParamGet interfaceInstance = new LocalRecordParamGet();
        LocalRecordParamGet.RequestData param = interfaceInstance.data;
        param.deviceId = devId;
        // channel must be a decimal integer string, such as "2"; otherwise Integer.valueOf throws
        // NumberFormatException before any request is sent.
        param.content.channels.add(Integer.valueOf(channel));
        LocalRecordParamGet.Response response = (LocalRecordParamGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            if (response.data != null) {
                // Only the first channel's streamType is returned; a null or empty channel list
                // raises BusinessException(9) instead of returning null.
                if (response.data.channels != null && !response.data.channels.isEmpty()) {
                    return response.data.channels.get(0).streamType;
                }
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public MotionRegionInfo getMotionRegionByChannel(String devId, String channel, int timeOut) throws BusinessException {
        GetMotionDetectConfig interfaceInstance = new GetMotionDetectConfig();
        GetMotionDetectConfig.RequestData param = interfaceInstance.data;
        param.deviceId = devId;
        param.channelId = channel;
        GetMotionDetectConfig.Response response = (GetMotionDetectConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            if (response.data != null) {
                return ResponseMapper.toMotionRegionInfo(response.data);
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean setChannelTimeZone(String devId, String action, int timeout) throws BusinessException {
        CallDevAction interfaceInstance = new CallDevAction();
        CallDevAction.RequestData param = interfaceInstance.data;
        param.deviceId = devId;
        param.action = action;
        CallDevAction.Response response = (CallDevAction.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeout);
        // Unlike the other methods here, a null response gives false instead of throwing
        // BusinessException(9).
        return response != null;
    }

    @Override
    public ResponseMapInfo getResponseMapByChannel(String devId, String channel, int timeOut) throws BusinessException {
        SearchLightWorkModeGet interfaceInstance = new SearchLightWorkModeGet();
        SearchLightWorkModeGet.RequestData param = interfaceInstance.data;
        param.deviceId = devId;
        param.content.chan = channel;
        SearchLightWorkModeGet.Response response = (SearchLightWorkModeGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            if (response.data != null) {
                return ResponseMapper.toLightWorkModeResponseMap(response.data);
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public int getDeviceStatusCode(String deviceId, int timeOut) throws BusinessException {
        CallVolumeSizeQuery interfaceInstance = new CallVolumeSizeQuery();
        CallVolumeSizeQuery.RequestData param = interfaceInstance.data;
        param.deviceId = deviceId;
        CallVolumeSizeQuery.Response response = (CallVolumeSizeQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            if (response.data != null) {
                // The data's percent value is returned as the status code.
                return response.data.percent;
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public DeviceShareInfo getDeviceShareInfoByUser(String devId, String apId, int timeOut) throws BusinessException {
        ApSharedListGet interfaceInstance = new ApSharedListGet();
        ApSharedListGet.RequestData param = interfaceInstance.data;
        param.apId = apId;
        param.deviceId = devId;
        ApSharedListGet.Response response = (ApSharedListGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            if (response.data != null) {
                return ResponseMapper.toApDeviceShareInfo(response.data);
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public SparseBooleanArray getChannelSwitchStates(String deviceId, List<Integer> channels, int timeOut) throws BusinessException {
        AlarmInAbilityGet interfaceInstance = new AlarmInAbilityGet();
        AlarmInAbilityGet.RequestData param = interfaceInstance.data;
        param.deviceId = deviceId;
        param.content.channels = channels;
        // The channels list is assigned directly to the request content.
        AlarmInAbilityGet.Response response = (AlarmInAbilityGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            if (response.data != null) {
                return ResponseMapper.alarmInAbilityToBoolArray(response.data);
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean enableDeviceLight(String deviceId, int timeout) throws BusinessException {
        Wakeup interfaceInstance = new Wakeup();
        interfaceInstance.data.deviceId = deviceId;
        Wakeup.Response response = (Wakeup.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeout);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean markDevicesChecked(String doorId, List<String> bells, int timeout) throws BusinessException {
        LinkageDelete interfaceInstance = new LinkageDelete();
        LinkageDelete.RequestData param = interfaceInstance.data;
        param.doorId = doorId;
        param.bellIds = bells;
        LinkageDelete.Response response = (LinkageDelete.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeout);
        if (response != null) {
            // Here a non-null response is not enough; its data must be non-null as well.
            if (response.data != null) {
                return true;
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public List<CollectionPointInfo> getCollectionPoints(String devId, String channel, int timeOut) throws BusinessException {
        GetCollection interfaceInstance = new GetCollection();
        GetCollection.RequestData param = interfaceInstance.data;
        param.deviceId = devId;
        param.channelId = channel;
        GetCollection.Response response = (GetCollection.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            if (response.data != null) {
                List<CollectionPointInfo> deviceCollectionInfos = new ArrayList<>();
                // One entry per collection, in response order; each carries the devId passed in,
                // not a device id from the response.
                for (GetCollection.ResponseData.CollectionsElement deviceCollection : response.data.collections) {
                    CollectionPointInfo rs = new CollectionPointInfo(deviceCollection.name, deviceCollection.picUrl, devId);
                    deviceCollectionInfos.add(rs);
                }
                return deviceCollectionInfos;
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean setDeviceStandby(String devId, String deviceType, int timeOut) throws BusinessException {
        // No request is sent and the arguments are ignored; the result is whatever the enable
        // field holds, which starts false.
        return enable;
    }

    @Override
    public WifiStateInfo getWifiStateByDevice(String devId, int timeOut) throws BusinessException {
        WifiCurrentConnectionInfo interfaceInstance = new WifiCurrentConnectionInfo();
        WifiCurrentConnectionInfo.RequestData param = interfaceInstance.data;
        param.deviceId = devId;
        WifiCurrentConnectionInfo.Response response = (WifiCurrentConnectionInfo.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            if (response.data != null) {
                // The anonymous subclass lets Gson's TypeToken capture WifiStateInfo as the target
                // type.
                Type parseType = new TypeToken<WifiStateInfo>() {
                }.getType();
                return (WifiStateInfo) ResponseMapper.convertByJson(response.data, parseType);
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean setDeviceNightMode(String devId, String channelId, int timeOut) throws BusinessException {
        VideoWdrGet interfaceInstance = new VideoWdrGet();
        VideoWdrGet.RequestData param = interfaceInstance.data;
        param.channelId = channelId;
        param.deviceId = devId;
        VideoWdrGet.Response response = (VideoWdrGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            if (response.data != null) {
                // Only the exact, case-sensitive "on" gives true; any other value, or a null wdr,
                // gives false.
                return "on".equals(response.data.wdr);
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public int getDeviceRssi(String deviceId, String channel, String groupList) throws BusinessException {
        GearQuery interfaceInstance = new GearQuery();
        GearQuery.RequestData param = interfaceInstance.data;
        param.deviceId = deviceId;
        // The device id is sent twice, once as deviceId and once as the content's sn.
        param.content.sn = deviceId;
        param.content.chan = channel;
        // groupList goes in as a single entry of the type list, not split into several.
        param.content.type.add(groupList);
        // Uses the client's request without a timeout, which is why this method takes no timeOut
        // argument.
        GearQuery.Response response = (GearQuery.Response) SaasTelberenClient.getInstance().request(interfaceInstance);
        // The last gear in the response wins; -1 when there is none
        int rssi = -1;
        for (GearQuery.ResponseData.GearElement gear : response.data.gear) {
            rssi = gear.value;
        }
        return rssi;
    }

    @Override
    public boolean setDeviceGroupList(String doorId, List<String> bells, int timeOut) throws BusinessException {
        LinkageSet interfaceInstance = new LinkageSet();
        LinkageSet.RequestData param = interfaceInstance.data;
        param.doorId = doorId;
        param.bellIds = bells;
        // Success needs a response with non-null data, the same rule as markDevicesChecked.
        LinkageSet.Response response = (LinkageSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            if (response.data != null) {
                return true;
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public List<UniSystemMessageInfo> getSystemMessageList(int timeOut) throws BusinessException {
        GetSystemMessagePop interfaceInstance = new GetSystemMessagePop();
        GetSystemMessagePop.Response response = (GetSystemMessagePop.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            if (response.data != null) {
                // The whole response is passed to the mapper, not only its data.
                return ResponseMapper.toPopSystemMessageInfos(response);
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public List<ServerInfo> getServerList(int timeOut) throws BusinessException {
        GetServerConfig interfaceInstance = new GetServerConfig();
        GetServerConfig.RequestData param = interfaceInstance.data;
        param.type = "";
        GetServerConfig.Response response = (GetServerConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            if (response.data != null) {
                return ResponseMapper.toServerInfos(response.data);
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean setDeviceRelateType(UniDeviceInfo.RelateType type, String devId, int ID, int timeOut) throws BusinessException {
        DeleteSound interfaceInstance = new DeleteSound();
        DeleteSound.RequestData param = interfaceInstance.data;
        param.deviceId = devId;
        param.content.index = ID;
        // The enum constant's name is sent as relateType, so type must be non-null.
        param.content.relateType = type.name();
        DeleteSound.Response response = (DeleteSound.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            if (response.data != null) {
                return true;
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean setDeviceAlias(String deviceId, String channel, String name, int timeOut) throws BusinessException {
        TurnCollection interfaceInstance = new TurnCollection();
        TurnCollection.RequestData param = interfaceInstance.data;
        param.deviceId = deviceId;
        param.channelId = channel;
        param.name = name;
        // Success needs a response with non-null data; the data's content is not read.
        TurnCollection.Response response = (TurnCollection.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            if (response.data != null) {
                return true;
            }
        }
        throw new BusinessException(9);
    }
}
