package com.mm.android.saasmodule;

import android.util.SparseArray;

import app.api.config.ServiceProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telberen.client.api.ag.operate.DelApLinkages;
import com.telberen.client.api.ag.operate.GetApEnable;
import com.telberen.client.api.ag.operate.GetApLinkages;
import com.telberen.client.api.ag.operate.GetDeviceChnLinkNum;
import com.telberen.client.api.api.smart.UnBindAlexa;
import com.telberen.client.api.cloud.record.QueryCloudRecords;
import com.telberen.client.api.device.doorbell.LinkedBellTestRing;
import com.telberen.client.api.device.manager.DeviceVersionGet;
import com.telberen.client.api.share.device.UserInviteCancel;
import com.telberen.client.api.strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet;
import com.telberen.client.api.things.control.GetDeviceElectric;
import com.telberen.client.api.things.control.SetZoomFocus;
import com.telberen.client.api.things.media.SecretKeyAdd;
import com.telberen.client.api.transfer.device.AddScreen;
import com.telberen.client.api.transfer.device.ChannelPlanQuery;
import com.telberen.client.api.transfer.device.CommonSensitivityConfig;
import com.telberen.client.api.transfer.device.GearConfig;
import com.telberen.client.api.transfer.device.GearQuery;
import com.telberen.client.api.transfer.device.LightstripModeQuery;
import com.telberen.client.api.transfer.doorbell.ThirdRingTypeQuery;
import com.telberen.client.api.transfer.wifi.WifiOperate;
import com.telberen.client.api.user.account.BindEmailOrPhone;
import com.telberen.client.api.user.account.ExportAccountInfo;
import com.telberen.client.api.user.account.GetTwoStepVerifyStateAndValidCode;
import com.telberen.client.api.user.account.SwitchTwoStepVerifyStateV2;
import com.telberen.client.api.user.push.UpdateClientPushConfig;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.CloudStorageInfo;
import com.mm.android.mobilecommon.entity.ConfigurableData;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.Mode;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.mobilecommon.entity.UniqueIDs;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.SearchParams;
import com.mm.android.mobilecommon.entity.DeviceItem;
import com.mm.android.mobilecommon.entity.share.UserInviteInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.saasmodule.mock.MockApiHelper;
import com.mm.android.unifiedapimodule.saas.ISaasService;

import java.util.ArrayList;
import java.util.List;

/**
 * SaaS service provider registered with ARouter.
 */
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements ISaasService {
    boolean enabled = false;

    /**
     * Each method builds one request, sends it through the shared SaasTelberenClient instance and
     * maps the reply. A null reply is reported as BusinessException with code 9. Some methods also
     * require a non-null data block; where only the reply itself is checked, the reply's data is
     * not inspected. This method copies account type, account and valid code into a
     * BindEmailOrPhone request, and returns true for any non-null reply.
     */
    @Override
    public boolean unbindAccount(UniAccountUniversalInfo accountInfo, int timeOut) throws BusinessException {
        BindEmailOrPhone request = new BindEmailOrPhone();
        request.data.type = accountInfo.getAccountType().type;
        request.data.account = accountInfo.getAccount();
        request.data.validCode = accountInfo.getValideCode();
        BindEmailOrPhone.Response response = (BindEmailOrPhone.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public TwoVerifyStatusInfo getTwoVerifyStatus(String userId, String validCode, int timeOut) throws BusinessException {
        GetTwoStepVerifyStateAndValidCode request = new GetTwoStepVerifyStateAndValidCode();
        request.data.account = userId;
        request.data.password = validCode;
        GetTwoStepVerifyStateAndValidCode.Response response = (GetTwoStepVerifyStateAndValidCode.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        if (response == null) {
            throw new BusinessException(9);
        }
        // Only account, area code, state and fail count are copied into the result.
        TwoVerifyStatusInfo twoVerifyStatusInfo = new TwoVerifyStatusInfo();
        twoVerifyStatusInfo.setAccount(response.data.account);
        twoVerifyStatusInfo.setAreaCode(response.data.areaCode);
        twoVerifyStatusInfo.setState(response.data.state);
        twoVerifyStatusInfo.setFailNum(response.data.failNum);
        return twoVerifyStatusInfo;
    }

    @Override
    public SparseArray<List<TimeSlice>> getTimeSlicesByChannel(String deviceId, int channelId, int timeOut) throws BusinessException {
        ChannelPlanQuery query = new ChannelPlanQuery();
        query.data.deviceId = deviceId;
        List<Integer> channels = new ArrayList<>();
        channels.add(channelId);
        // The plan type is fixed to "whiteLight", and exactly one channel is queried.
        query.data.content.type = "whiteLight";
        query.data.content.chans = channels;
        ChannelPlanQuery.Response response = (ChannelPlanQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(query, timeOut);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ResponseMapper.channelPlanToSlices(response);
    }

    @Override
    public int getDeviceSignalLevel(String deviceId, String channelCode, int timeOut) throws BusinessException {
        ThirdRingTypeQuery query = new ThirdRingTypeQuery();
        query.data.deviceId = deviceId;
        ThirdRingTypeQuery.RequestData.Content content = new ThirdRingTypeQuery.RequestData.Content();
        content.chan = channelCode;
        // The device id doubles as the serial number in the request content. The same pairing is
        // used in AddScreen, GearQuery, GearConfig and CommonSensitivityConfig below.
        content.sn = deviceId;
        query.data.content = content;
        ThirdRingTypeQuery.Response ringResponse = (ThirdRingTypeQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(query, timeOut);
        if (ringResponse == null || ringResponse.data == null) {
            throw new BusinessException(9);
        }
        // The returned number is the ring type reported by ThirdRingTypeQuery for this channel.
        return ringResponse.data.type;
    }

    @Override
    public boolean setDeviceOwnerFlag(String deviceId, String iconId, String name, String picUrl, String type, int timeOut) throws BusinessException {
        AddScreen addScreen = new AddScreen();
        addScreen.data.deviceId = deviceId;
        addScreen.data.content.chan = iconId;
        addScreen.data.content.name = name;
        addScreen.data.content.type = type;
        addScreen.data.content.picUrl = picUrl;
        addScreen.data.content.sn = deviceId;
        AddScreen.Response addResponse = (AddScreen.Response) SaasTelberenClient.getInstance().requestWithTimeout(addScreen, timeOut);
        if (addResponse == null || addResponse.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public void logDeviceError(String sessionCode) {
        // This only stores the code as the session id on the shared client; nothing is written to
        // any log here.
        SaasTelberenClient.getInstance().setSessionId(sessionCode);
    }

    @Override
    public DeviceItem getChannelRecord(String sn, String channel, String fastType, double level, int timeOut) throws BusinessException {
        SetZoomFocus setZoomFocus = new SetZoomFocus();
        setZoomFocus.data.deviceId = sn;
        setZoomFocus.data.channelId = channel;
        setZoomFocus.data.zoomFocus = level;
        setZoomFocus.data.type = fastType;
        SetZoomFocus.Response zoomFocusResponse = (SetZoomFocus.Response) SaasTelberenClient.getInstance().requestWithTimeout(setZoomFocus, timeOut);
        if (zoomFocusResponse == null || zoomFocusResponse.data == null) {
            throw new BusinessException(9);
        }
        // The channel string is parsed only after SetZoomFocus has already been sent. A
        // non-numeric channel therefore still reaches the server and then fails with code 9, for
        // example "2" gives index 2 while "ch2" throws.
        int index;
        try {
            index = Integer.parseInt(channel);
        } catch (NumberFormatException e) {
            throw new BusinessException(9);
        }
        DeviceItem result = new DeviceItem();
        result.setIndex(index);
        // The ratio comes from the server's echoed zoomFocus, not from the level that was sent.
        result.setRatio(zoomFocusResponse.data.zoomFocus);
        result.setName(sn);
        return result;
    }

    @Override
    public boolean setDeviceStatusBatch(int index, List<String> bellIds, int timeOut) throws BusinessException {
        LinkedBellTestRing request = new LinkedBellTestRing();
        // The index is sent as its decimal string, for example 3 becomes "3".
        request.data.index = String.valueOf(index);
        request.data.bellIds = bellIds;
        LogUtils.verbose("33084", "  linkedBellTestRing start");
        LinkedBellTestRing.Response response = (LinkedBellTestRing.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        LogUtils.verbose("33084", "  linkedBellTestRing success");
        return true;
    }

    @Override
    public UpgradeInfo getUpgradeInfoByDevice(String deviceId, int timeOut) throws BusinessException {
        DeviceVersionGet request = new DeviceVersionGet();
        request.data.deviceId = deviceId;
        DeviceVersionGet.Response response = (DeviceVersionGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.setCurrentVersion(response.data.version);
        upgradeInfo.setCanBeUpgrade(response.data.canBeUpgrade);
        // Upgrade details are copied only when an upgrade is available. Otherwise those fields
        // keep the UpgradeInfo defaults.
        if (response.data.canBeUpgrade) {
            upgradeInfo.setIsAppForced(response.data.upgradeInfo.isAppForced);
            upgradeInfo.setUpgradeDescription(response.data.upgradeInfo.description);
            upgradeInfo.setUpgradeUrl(response.data.upgradeInfo.packageUrl);
            upgradeInfo.setUpgradeVersion(response.data.upgradeInfo.version);
            upgradeInfo.setAppForcedDecs(response.data.upgradeInfo.appForecedDecs);
        }
        return upgradeInfo;
    }

    @Override
    public boolean isServiceReady() throws BusinessException {
        UnBindAlexa request = new UnBindAlexa();
        // A fixed 30000 timeout is used. The result depends only on whether the request call
        // throws, because the reply is never inspected and the method otherwise returns true.
        UnBindAlexa.Response response = (UnBindAlexa.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, 30000);
        return true;
    }

    @Override
    public List<CloudStorageInfo> getCloudStorageList(ChannelRequest requestList, int timeOut) throws BusinessException {
        DeviceCloudCurrentStorageStrategyBatchGet request = new DeviceCloudCurrentStorageStrategyBatchGet();
        List<ChannelRequest.ChannelBean> channels = requestList.getChannels();
        // One list element is added per requested channel, in input order. An empty channel list
        // still sends an empty batch.
        for (ChannelRequest.ChannelBean channel : channels) {
            DeviceCloudCurrentStorageStrategyBatchGet.RequestData.DeviceListElement deviceInfo =
                    new DeviceCloudCurrentStorageStrategyBatchGet.RequestData.DeviceListElement();
            deviceInfo.deviceId = channel.getDeviceId();
            deviceInfo.channelId = channel.getChannelId();
            request.data.deviceList.add(deviceInfo);
        }
        DeviceCloudCurrentStorageStrategyBatchGet.Response response = (DeviceCloudCurrentStorageStrategyBatchGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ResponseMapper.toCloudStorageInfos(response.data);
    }

    @Override
    public boolean setDeviceBindFlag(String deviceId, String secretKey, String token, int timeOut) throws BusinessException {
        SecretKeyAdd addSecretKey = new SecretKeyAdd();
        addSecretKey.data.deviceId = deviceId;
        addSecretKey.data.accessToken = token;
        addSecretKey.data.secretKey = secretKey;
        SecretKeyAdd.Response addKeyResponse = (SecretKeyAdd.Response) SaasTelberenClient.getInstance().requestWithTimeout(addSecretKey, timeOut);
        if (addKeyResponse == null || addKeyResponse.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public ConfigurableData<Mode> getConfigurableMode(UniqueIDs deviceInfo) throws BusinessException {
        // When mocking is on, canned lightstrip modes are returned before any request is built, so
        // deviceInfo is not read at all.
        if (MockApiHelper.INSTANCE.isMockEnabled()) {
            return MockApiHelper.INSTANCE.getMockLightstripModes();
        }
        LightstripModeQuery request = new LightstripModeQuery();
        request.data.deviceId = deviceInfo.getDeviceID();
        request.data.content.channelId = deviceInfo.getChannelIDInt();

        // This call uses request without a timeout, and the reply's data is read directly with no
        // null check here.
        LightstripModeQuery.Response response = (LightstripModeQuery.Response) SaasTelberenClient.getInstance().request(request);

        ConfigurableData<Mode> modes = new ConfigurableData<>();
        List<Mode> configurable = new ArrayList<>();
        modes.setConfigurable(configurable);
        Mode configuredMode;
        // Modes keep the order of supportModes. Every entry becomes a Mode, even if the current
        // mode matches none of them.
        for (String supportedMode : response.data.supportModes) {
            Mode mode = new Mode();
            configurable.add(mode);
            // The configured mode is matched ignoring case and is the same object held in the
            // list, so the key set below applies to both. If several entries match, the last one
            // wins. If none match, configured stays unset.
            if (response.data.mode != null && response.data.mode.equalsIgnoreCase(supportedMode)) {
                configuredMode = mode;
                modes.setConfigured(configuredMode);
            }
            mode.setModeKey(supportedMode);
            // Only the "custom" entry, matched ignoring case, receives the server's name. All
            // other modes carry just their key.
            if ("custom".equalsIgnoreCase(supportedMode)) {
                mode.setModeName(response.data.name);
            }
        }
        return modes;
    }

    @Override
    public boolean enableDeviceStream(String switchStatus, int timeOut) throws BusinessException {
        SwitchTwoStepVerifyStateV2 request = new SwitchTwoStepVerifyStateV2();
        request.data.state = switchStatus;
        SwitchTwoStepVerifyStateV2.Response response = (SwitchTwoStepVerifyStateV2.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setDeviceExtendedConfig(String appKey, String clientPushId, String language, String timeFormat, String enableText
            , int isSoundRingEnabled, int timeZone, List<String> noDisturbTimeList, String deviceDefineSerializeString, int timeOut) throws BusinessException {
        UpdateClientPushConfig request = new UpdateClientPushConfig();
        request.data.appKey = appKey;
        request.data.clientPushId = clientPushId;
        request.data.language = language;
        request.data.timeFormat = timeFormat;
        request.data.sound = enableText;
        request.data.status = isSoundRingEnabled;
        request.data.timezoneOffset = timeZone;
        request.data.receiveTime = noDisturbTimeList;
        request.data.snooze = deviceDefineSerializeString;
        UpdateClientPushConfig.Response response = (UpdateClientPushConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean inviteUsers(String snCode, List<UserInviteInfo> userAccounts, int timeOut) throws BusinessException {
        UserInviteCancel request = new UserInviteCancel();
        request.data.deviceId = snCode;
        List<UserInviteCancel.RequestData.InviteInfosElement> infos = new ArrayList<>();
        // Only each invite's account hash is forwarded. The fresh list replaces whatever
        // inviteInfos held.
        for (UserInviteInfo invite : userAccounts) {
            UserInviteCancel.RequestData.InviteInfosElement element = new UserInviteCancel.RequestData.InviteInfosElement();
            element.accountHash = invite.getAccountHash();
            infos.add(element);
        }
        request.data.inviteInfos = infos;
        UserInviteCancel.Response response = (UserInviteCancel.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public int getDeviceSequence(String fileName, String streamType, String recordType, int timeOut) throws BusinessException {
        GearQuery request = new GearQuery();
        request.data.deviceId = fileName;
        List<String> type = new ArrayList<>();
        type.add(recordType);
        request.data.content.type = type;
        request.data.content.sn = fileName;
        request.data.content.chan = streamType;
        GearQuery.Response response = (GearQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        if (null == response) {
            throw new BusinessException(9);
        }
        // If the gear list is empty the result is -1. Otherwise the value of the last element
        // wins, for example gears 1, 3, 2 give 2.
        int value = -1;
        for (GearQuery.ResponseData.GearElement element : response.data.gear) {
            value = element.value;
        }
        return value;
    }

    @Override
    public boolean setDeviceDefense(String deviceId, String recordType, String type, int value) throws BusinessException {
        GearConfig request = new GearConfig();
        request.data.deviceId = deviceId;
        request.data.content.chan = recordType;
        request.data.content.sn = deviceId;
        request.data.content.type = type;
        request.data.content.value = value;
        // The reply is not examined and no timeout is passed. The method returns true whenever the
        // request call does not throw.
        SaasTelberenClient.getInstance().request(request);
        return true;
    }

    @Override
    public boolean setDeviceLanguage(String snCode, String password, String owner, int timeOut) throws BusinessException {
        GetApEnable request = new GetApEnable();
        request.data.deviceId = snCode;
        request.data.apId = password;
        request.data.type = owner;
        GetApEnable.Response response = (GetApEnable.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // Only the exact, case-sensitive string "on" yields true. "ON", "off" or a missing value
        // all give false.
        return "on".equals(response.data.enable);
    }

    /**
     * Nothing is held here that needs resetting, so this is a no-op.
     */
    @Override
    public void reset() {
    }


    @Override
    public List<LinkageInfo> getLinkageListByChannel(String owner, String accountType, int timeOut) throws BusinessException {
        GetApLinkages request = new GetApLinkages();
        request.data.deviceId = owner;
        request.data.apId = accountType;
        GetApLinkages.Response response = (GetApLinkages.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        if (response == null) {
            throw new BusinessException(9);
        }
        List<LinkageInfo> linkageInfoList = new ArrayList<>();
        // Each server linkage maps to one LinkageInfo in the same order; an empty linkage list
        // gives an empty result.
        for (GetApLinkages.ResponseData.LinkagesElement element : response.data.linkages) {
            LinkageInfo linkageInfo = new LinkageInfo();
            linkageInfo.setLinkDeviceId(element.linkDeviceId);
            linkageInfo.setLinkChannelId(element.linkChannelId);
            // Only a hasPreset value of 1 counts as true; 0 or any other number gives false.
            linkageInfo.setHasPreset(element.hasPreset == 1);
            linkageInfoList.add(linkageInfo);
        }
        return linkageInfoList;
    }

    @Override
    public boolean verifyAccount(UniAccountUniversalInfo info, int timeOut) throws BusinessException {
        ExportAccountInfo request = new ExportAccountInfo();
        request.data.type = info.getAccountType().type;
        request.data.account = info.getAccount();
        request.data.validCode = info.getValideCode();
        ExportAccountInfo.Response response = (ExportAccountInfo.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<LinkageInfo> getAllLinkages(int timeOut) throws BusinessException {
        GetDeviceChnLinkNum request = new GetDeviceChnLinkNum();
        GetDeviceChnLinkNum.Response response = (GetDeviceChnLinkNum.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        List<GetDeviceChnLinkNum.ResponseData.LinkagesElement> linkages = response.data.linkages;
        List<LinkageInfo> result = new ArrayList<>();
        for (GetDeviceChnLinkNum.ResponseData.LinkagesElement element : linkages) {
            LinkageInfo linkageInfo = new LinkageInfo();
            linkageInfo.setLinkDeviceId(element.deviceId);
            linkageInfo.setLinkChannelId(element.channelId);
            // A linkage is flagged as exceeded only when num equals maxNum exactly. For example 4
            // of 4 is flagged, while 5 of 4 is not.
            linkageInfo.setIsExceed(element.num == element.maxNum);
            linkageInfo.setNum(element.num);
            linkageInfo.setMaxNum(element.maxNum);
            result.add(linkageInfo);
        }
        return result;
    }

    @Override
    public boolean setLinkageList(String owner, String emailType, List<LinkageInfo> emailAdd, int timeOut) throws BusinessException {
        List<DelApLinkages.RequestData.LinkagesElement> delinkages = new ArrayList<>();
        // With an empty input list the request is still sent, carrying an empty linkages list.
        if (!emailAdd.isEmpty()) {
            for (LinkageInfo info : emailAdd) {
                DelApLinkages.RequestData.LinkagesElement element = new DelApLinkages.RequestData.LinkagesElement();
                // The channel is taken from the device cache. For L871 devices its channel code is
                // sent in place of the link device id; other devices send the device id unchanged.
                DHChannel chl = ServiceProviders.getDeviceCacheManager().getChannel(info.getLinkDeviceId(), info.getLinkChannelId());
                element.linkDeviceId = DeviceHelper.isL871Device(chl.getDhDevice()) ? chl.getChannelCode() : info.getLinkDeviceId();
                element.linkChannelId = info.getLinkChannelId();
                delinkages.add(element);
            }
        }
        DelApLinkages request = new DelApLinkages();
        request.data.deviceId = owner;
        request.data.apId = emailType;
        request.data.linkages = delinkages;
        DelApLinkages.Response response = (DelApLinkages.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        // Unlike the other calls, a null reply here returns false instead of throwing.
        return response != null;
    }

    @Override
    public boolean setDeviceContact(String deviceId, String ssid, String bssid, String link, String password, int timeOut) throws BusinessException {
        WifiOperate request = new WifiOperate();
        request.data.deviceId = deviceId;
        request.data.content.BSSID = bssid;
        request.data.content.SSID = ssid;
        request.data.content.link = link;
        request.data.content.password = password;
        WifiOperate.Response response = (WifiOperate.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setDeviceAuthCode(String deviceId, String chan, int sensitivity, String type, int timeOut) throws BusinessException {
        CommonSensitivityConfig request = new CommonSensitivityConfig();
        request.data.deviceId = deviceId;
        request.data.content.sn = deviceId;
        request.data.content.chan = chan;
        // Sensitivity travels as a decimal string, for example 5 becomes "5".
        request.data.content.sensitivity = String.valueOf(sensitivity);
        request.data.content.type = type;
        CommonSensitivityConfig.Response response = (CommonSensitivityConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<RecordInfo> getRecordsByQuery(SearchParams searchParams, int timeOut) throws BusinessException {
        QueryCloudRecords request = new QueryCloudRecords();
        request.data.deviceId = searchParams.getFileName();
        // The channel id is the stream type's string form, for example 2 becomes "2". The begin
        // time is formatted from getEndTime and the end time from getDuration, and count is taken
        // from getRecordType.
        request.data.channelId = "" + searchParams.getStreamType();
        request.data.localBeginTime = DateUtils.formatDateTime(searchParams.getEndTime());
        request.data.localEndTime = DateUtils.formatDateTime(searchParams.getDuration());
        // A recordId of -1 is sent on every call, whatever the search parameters hold.
        request.data.recordId = -1L;
        request.data.count = searchParams.getRecordType();
        request.data.type = searchParams.getFilterType();
        LogUtils.debug("SaasService",
                "recordId=" + searchParams.getStartTime());
        QueryCloudRecords.Response response = (QueryCloudRecords.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        // Both the reply and its data must be present before records are mapped; otherwise code 9
        // is thrown.
        if (null != response && null != response.data) {
            return ResponseMapper.toCloudRecordInfos(response.data.records, searchParams);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public DeviceEletricInfo getElectricUsage(String sn, int timeOut) throws BusinessException {
        GetDeviceElectric request = new GetDeviceElectric();
        request.data.deviceId = sn;
        GetDeviceElectric.Response response = (GetDeviceElectric.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ResponseMapper.toDeviceElectricInfo(response);
    }

}
