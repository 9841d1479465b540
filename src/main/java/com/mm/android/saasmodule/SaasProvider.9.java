package com.mm.android.saasmodule;

import android.content.Context;
import android.util.SparseArray;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telberen.client.api.ai.geofence.ImplementPresetAction;
import com.telberen.client.api.api.smart.CheckAlexaBind;
import com.telberen.client.api.cloud.message.GetApLinkageMessage;
import com.telberen.client.api.cloud.message.GetUserPushMessageDetail;
import com.telberen.client.api.cloud.message.QueryAlarmMessageBitmap;
import com.telberen.client.api.device.doorbell.LinkedListGet;
import com.telberen.client.api.device.info.SwitchSet;
import com.telberen.client.api.device.pano.StartPanoScan;
import com.telberen.client.api.device.time.TimeZoneV1ConfigByWeek;
import com.telberen.client.api.share.ag.ApShareListSet;
import com.telberen.client.api.share.device.UserInvite;
import com.telberen.client.api.things.enable.TransferGetEnable;
import com.telberen.client.api.transfer.alarm.MotionDetectRegionSet;
import com.telberen.client.api.transfer.alarmdevice.TransferGetApKeys;
import com.telberen.client.api.transfer.device.GearQuery;
import com.telberen.client.api.transfer.device.LightTimeSet;
import com.telberen.client.api.transfer.device.ModeQuery;
import com.telberen.client.api.transfer.device.PlanQuery;
import com.telberen.client.api.transfer.device.RestartDevice;
import com.telberen.client.api.transfer.device.SearchLightTimeSectionGet;
import com.telberen.client.api.transfer.device.StorageFormat;
import com.telberen.client.api.transfer.media.CruiseQuery;
import com.telberen.client.api.transfer.record.LocalRecordPlanGet;
import com.telberen.client.api.transfer.upgrade.UpgradePercentGet;
import com.telberen.client.api.user.account.ExchangeEmailOrPhone;
import com.telberen.client.api.user.account.ForgetPassword;
import com.telberen.client.api.user.account.Logout;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.r.AlarmPicInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.entity.share.UserInviteInfo;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.entity.things.ModeQueryInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thirdPart.AlexaAskLinkUrls;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.unifiedapimodule.saas.ISaasService;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * ARouter looks this provider up by this path string, so callers that ask for it by path stop
 * finding it if the path changes.
 */
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements ISaasService {
    /** Rank type of light brightness */
    private static final String RANK_TYPE_LIGHT = "bright";
    /** White light plan type */
    private static final String LIGHT_GET_PLAN_WHITE = "whiteLight";

    @Override
    public void init(Context context) {
    }

    @Override
    public String getDeviceKey(String devId, String chlId, String end, boolean apAlarmType, int timeout)
            throws BusinessException {
        QueryAlarmMessageBitmap request = new QueryAlarmMessageBitmap();
        request.data.deviceId = devId;
        request.data.channelId = chlId;
        request.data.endTime = end;
        // requestType is set only for AP alarms; otherwise it keeps the request's default.
        if (apAlarmType) {
            request.data.requestType = "apAlarm";
        }
        QueryAlarmMessageBitmap.Response response = (QueryAlarmMessageBitmap.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response != null) {
            return response.data.bitmap;
        }
        else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<AlarmPicInfo> getDeviceAlarmRecords(String deviceId, String apId, long endTime, int timeout) throws BusinessException {

        GetApLinkageMessage getApLinkageMessage = new GetApLinkageMessage();
        getApLinkageMessage.data.deviceId = deviceId;
        getApLinkageMessage.data.apId = apId;
        // endTime is sent in the alarmId field.
        getApLinkageMessage.data.alarmId = endTime;
        GetApLinkageMessage.Response response = (GetApLinkageMessage.Response) SaasTelberenClient.getInstance().requestWithTimeout(getApLinkageMessage, timeout);
        if (response != null && response.data != null) {
            return ResponseMapper.toApLinkageEntities(response);
        } else {
            throw new BusinessException(9);
        }

    }

    @Override
    public boolean setDeviceAlarmSound(String deviceId, String chnlId, boolean enabled, String sound, int timeout)
            throws BusinessException {
        SwitchSet switchSet = new SwitchSet();
        switchSet.data.deviceId = deviceId;
        switchSet.data.channelId = chnlId;
        switchSet.data.enable = enabled;
        switchSet.data.type = sound;
        SwitchSet.Response response = (SwitchSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(switchSet, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceRebootFlag(String deviceId, String pwd, int timeout) throws BusinessException {
        StartPanoScan startPanoScan = new StartPanoScan();
        startPanoScan.data.deviceId = deviceId;
        // pwd is never sent as plain text. Only the output of encryptAesWithKey goes out, with
        // deviceId passed as its second argument.
        startPanoScan.data.secretKey = StringCryptoUtils.encryptAesWithKey(pwd, deviceId);
        StartPanoScan.Response response = (StartPanoScan.Response) SaasTelberenClient.getInstance().requestWithTimeout(startPanoScan, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceIdleFlag(String deviceId, int bright, int timeout) throws BusinessException {
        LightTimeSet lightTimeSet = new LightTimeSet();
        lightTimeSet.data.deviceId = deviceId;
        // The brightness is sent as its decimal string; 3 becomes "3".
        lightTimeSet.data.content.index = String.valueOf(bright);
        LightTimeSet.Response response = (LightTimeSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(lightTimeSet, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public int getDeviceRank(String deviceId, String type, int timeout) throws BusinessException {
        GearQuery gearQuery = new GearQuery();
        gearQuery.data.deviceId = deviceId;
        List<String> typeList = new ArrayList<>();
        // The gear type list always holds just "bright". The caller's type argument goes into
        // chan, and deviceId is sent again as sn.
        typeList.add(RANK_TYPE_LIGHT);
        gearQuery.data.content.type = typeList;
        gearQuery.data.content.sn = deviceId;
        gearQuery.data.content.chan = type;

        GearQuery.Response response = (GearQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(gearQuery, timeout);
        if (response != null) {
            // The last returned gear wins; -1 when none is returned
            int gear = -1;
            for (GearQuery.ResponseData.GearElement gearElement : response.data.gear) {
                gear = gearElement.value;
            }
            return gear;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceAutoReport(String deviceId, String areaIndex, String areaDesc, String timeZone, String beginSunTime, String endSunTime, boolean enable, int timeout) throws BusinessException {
        TimeZoneV1ConfigByWeek timeZoneV1ConfigByWeek = new TimeZoneV1ConfigByWeek();
        TimeZoneV1ConfigByWeek.RequestData requestData = timeZoneV1ConfigByWeek.data;
        requestData.deviceId = deviceId;
        requestData.areaIndex = areaIndex;
        requestData.areaDesc = areaDesc;
        requestData.timeZone = timeZone;
        requestData.beginSunTime = beginSunTime;
        requestData.endSunTime = endSunTime;
        requestData.enable = enable;
        TimeZoneV1ConfigByWeek.Response response = (TimeZoneV1ConfigByWeek.Response) SaasTelberenClient.getInstance().requestWithTimeout(timeZoneV1ConfigByWeek, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public SparseArray<List<TimeSlice>> getTimeSlicesByDate(String deviceId, String channelId, int timeout) throws BusinessException {
        LocalRecordPlanGet localRecordPlanGet = new LocalRecordPlanGet();
        localRecordPlanGet.data.deviceId = deviceId;
        List<Integer> channaelList = new ArrayList<>();
        // channelId must be a decimal integer string. For example, "2" is sent as [2], while a
        // null or non-numeric value throws NumberFormatException before any request is made.
        channaelList.add(Integer.valueOf(channelId));
        localRecordPlanGet.data.content.channels = channaelList;

        LocalRecordPlanGet.Response response = (LocalRecordPlanGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(localRecordPlanGet, timeout);
        if (response != null && response.data != null) {
            return ResponseMapper.localRecordPlanToSlices(response);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public ResponseMapInfo getDeviceResponseMap(String deviceId, int timeout) throws BusinessException {
        // Passes null as the channel, so this is the channel-less form of getResponseMapByChannel.
        return getResponseMapByChannel(deviceId, null, timeout);
    }

    @Override
    public Pair<Integer, AlexaAskLinkUrls> getPairStatus() throws BusinessException {
        CheckAlexaBind checkAlexaBind = new CheckAlexaBind();
        // This method takes no timeout argument and always uses the fixed value 30000.
        CheckAlexaBind.Response response = (CheckAlexaBind.Response) SaasTelberenClient.getInstance().requestWithTimeout(checkAlexaBind, 30000);
        // 0: not linked, 1: linked, 2: linked by the new version
        int status = "1".equals(response.data.linked) ? 1 : 0;

        // linkedByNewVersion "1" sets status to 2 whatever linked holds. For example, linked "0"
        // with linkedByNewVersion "1" still gives 2.
        if ("1".equals(response.data.linkedByNewVersion)) {
            status = 2;
        }
        AlexaAskLinkUrls urls = new AlexaAskLinkUrls(response.data.alexaAppUrl, response.data.alexaHtmlUrl, response.data.unBindAndroidUrl, response.data.unBindHtmlUrl);
        return new Pair<>(status, urls);
    }

    @Override
    public String getDeviceHardwareVersion(String deviceId, int timeout) throws BusinessException {
        StorageFormat storageFormat = new StorageFormat();
        storageFormat.data.deviceId = deviceId;
        StorageFormat.Response response = (StorageFormat.Response) SaasTelberenClient.getInstance().requestWithTimeout(storageFormat, timeout);
        if (response != null && response.data != null) {
            return response.data.status;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean removeDeviceTask(String clientPushId, int timeout) throws BusinessException {
        Logout logout = new Logout();
        logout.data.clientPushId = clientPushId;
        Logout.Response response = (Logout.Response) SaasTelberenClient.getInstance().requestWithTimeout(logout, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceAccount(String deviceId, String channelId, String type, int timeout)
            throws BusinessException {
        TransferGetEnable request = new TransferGetEnable();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.type = type;
        TransferGetEnable.Response response = (TransferGetEnable.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response != null && response.data != null) {
            // Only the exact, case-sensitive string "on" gives true. "ON", "off" or null all give
            // false.
            return "on".equals(response.data.enable);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceHidden(String deviceId, String channelId, String region, int timeout)
            throws BusinessException {
        MotionDetectRegionSet request = new MotionDetectRegionSet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.content.region = region;
        MotionDetectRegionSet.Response response = (MotionDetectRegionSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceRemoteLock(String presetId, String actionType, int timeout) throws BusinessException {
        ImplementPresetAction implementPresetAction = new ImplementPresetAction();
        ImplementPresetAction.RequestData.PresetActionElement element = new ImplementPresetAction.RequestData.PresetActionElement();
        element.actionType = actionType;
        element.presetId = presetId;
        // Exactly one preset action is sent per call.
        implementPresetAction.data.presetAction.add(element);
        ImplementPresetAction.Response response = (ImplementPresetAction.Response) SaasTelberenClient.getInstance().requestWithTimeout(implementPresetAction, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean isAccountBound(UniAccountUniversalInfo info, int timeout) throws BusinessException {
        ForgetPassword forgetPassword = new ForgetPassword();
        // The account type, account, valid code and password all come from info, so info must be
        // non-null.
        forgetPassword.data.type = info.getAccountType().type;
        forgetPassword.data.account = info.getAccount();
        forgetPassword.data.validCode = info.getValideCode();
        forgetPassword.data.password = info.getPassword();
        ForgetPassword.Response response = (ForgetPassword.Response) SaasTelberenClient.getInstance().requestWithTimeout(forgetPassword, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<UserInviteInfo> getInvitedUsers(String deviceId, List<UserInviteInfo> inviteInfos, int timeout)
            throws BusinessException {
        UserInvite userInvite = new UserInvite();
        userInvite.data.deviceId = deviceId;
        List<UserInvite.RequestData.InviteInfosElement> inviteInfosElements = new ArrayList<>();
        // Only each invitee's account is sent. A null inviteInfos throws, and an empty one sends
        // an empty list.
        for (UserInviteInfo info : inviteInfos) {
            UserInvite.RequestData.InviteInfosElement element = new UserInvite.RequestData.InviteInfosElement();
            element.account = info.getAccount();
            inviteInfosElements.add(element);
        }
        userInvite.data.inviteInfos = inviteInfosElements;
        UserInvite.Response response = (UserInvite.Response) SaasTelberenClient.getInstance().requestWithTimeout(userInvite, timeout);
        if (response != null && response.data != null) {
            List<UserInviteInfo> userInviteInfos = new ArrayList<>();
            // The returned infos carry only accountHash; all other fields are left at their
            // defaults.
            for (UserInvite.ResponseData.ItemsElement element : response.data.items) {
                UserInviteInfo info = new UserInviteInfo();
                info.setAccountHash(element.accountHash);
                userInviteInfos.add(info);
            }
            return userInviteInfos;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<ModeQueryInfo> queryModes(String deviceId, String channelId, List<String> types, int timeout)
            throws BusinessException {
        ModeQuery modeQuery = new ModeQuery();
        modeQuery.data.deviceId = deviceId;
        modeQuery.data.content.types = types;
        // chan and sn are filled in only when channelId is non-null. With a null channelId only
        // deviceId and types are sent.
        if (channelId != null) {
            modeQuery.data.content.chan = channelId;
            modeQuery.data.content.sn = deviceId;
        }
        ModeQuery.Response response = (ModeQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(modeQuery, timeout);
        if (response != null) {
            List<ModeQueryInfo> infos = new ArrayList<>();
            // Each returned type becomes one ModeQueryInfo carrying its current mode and its list
            // of modes.
            for (ModeQuery.ResponseData.TypesElement typesElement : response.data.types) {
                ModeQueryInfo info = new ModeQueryInfo();
                info.setType(typesElement.type);
                info.setMode(typesElement.mode);
                info.setModes(typesElement.modes);
                infos.add(info);
            }
            return infos;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean deleteDeviceRecord(String deviceId, int timeout) throws BusinessException {
        RestartDevice restartDevice = new RestartDevice();
        restartDevice.data.deviceId = deviceId;
        RestartDevice.Response response = (RestartDevice.Response) SaasTelberenClient.getInstance().requestWithTimeout(restartDevice, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean mergeAccounts(UniAccountUniversalInfo oldAccountInfo, UniAccountUniversalInfo newAccountInfo, int timeout)
            throws BusinessException {
        ExchangeEmailOrPhone exchangeEmailOrPhone = new ExchangeEmailOrPhone();
        exchangeEmailOrPhone.data.oldType = oldAccountInfo.getAccountType().type;
        exchangeEmailOrPhone.data.oldAccount = oldAccountInfo.getAccount();
        // The old account's valid code is sent as accessToken, while the new account's code is
        // sent as newValidCode.
        exchangeEmailOrPhone.data.accessToken = oldAccountInfo.getValideCode();
        exchangeEmailOrPhone.data.newType = newAccountInfo.getAccountType().type;
        exchangeEmailOrPhone.data.newAccount = newAccountInfo.getAccount();
        exchangeEmailOrPhone.data.newValidCode = newAccountInfo.getValideCode();
        ExchangeEmailOrPhone.Response response = (ExchangeEmailOrPhone.Response) SaasTelberenClient.getInstance().requestWithTimeout(exchangeEmailOrPhone, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public UniUserPushMessageInfo getUserPushMessage(long id, int timeout) throws BusinessException {
        GetUserPushMessageDetail getUserPushMessageDetail = new GetUserPushMessageDetail();
        getUserPushMessageDetail.data.msgId = id;
        GetUserPushMessageDetail.Response response = (GetUserPushMessageDetail.Response) SaasTelberenClient.getInstance().requestWithTimeout(getUserPushMessageDetail, timeout);
        if (response != null) {
            UniUserPushMessageInfo info = new UniUserPushMessageInfo();
            info.setId(response.data.msgId);
            info.setTitle(response.data.title);
            info.setContent(response.data.content);
            info.setType(response.data.type);
            info.setChannelId(response.data.channelId);
            info.setDeviceId(response.data.deviceId);
            // The server time string is converted by DateUtils.parseTime before it is stored.
            info.setTime(DateUtils.parseTime(response.data.time));
            return info;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<ChimeLinkedDoorbellBean> getDeviceAlarms(String deviceid) throws BusinessException {
        LinkedListGet linkedListGet = new LinkedListGet();
        linkedListGet.data.operate = "doorBell";
        linkedListGet.data.doorId = deviceid;
        // chimeId is sent empty; the lookup is keyed by doorId with operate set to "doorBell".
        linkedListGet.data.chimeId = "";
        // This call uses request() with no timeout and has no null-response branch, so it never
        // throws BusinessException(9) itself.
        LinkedListGet.Response response = (LinkedListGet.Response) SaasTelberenClient.getInstance().request(linkedListGet);
        List<ChimeLinkedDoorbellBean> beanList = new ArrayList<>();
        // A null or empty infos list gives an empty result, not an exception.
        if (null != response.data.infos && response.data.infos.size() > 0) {
            for (LinkedListGet.ResponseData.InfosElement element : response.data.infos) {
                ChimeLinkedDoorbellBean bean = new ChimeLinkedDoorbellBean(element.doorbellId);
                bean.setDoorbellName(element.doorbellName);
                bean.setRingtoneIndex(element.ringtoneIndex);
                bean.setRingtoneName(element.ringtoneName);
                bean.setChimeId(element.chimeId);
                bean.setChimeName(element.chimeName);
                beanList.add(bean);
            }
        }
        return beanList;
    }

    @Override
    public boolean unshareWithFriends(String deviceId, String apId, List<ShareFriendInfo> sharedFriendList, int timeout) throws BusinessException {
        ApShareListSet set = new ApShareListSet();
        set.data.deviceId = deviceId;
        set.data.apId = apId;
        List<ApShareListSet.RequestData.ShareListElement> elements = new ArrayList<>();
        // Each friend's function set is turned into the functions string by
        // DeviceUtils.featuresToString before sending.
        for (ShareFriendInfo friendInfo : sharedFriendList) {
            ApShareListSet.RequestData.ShareListElement element = new ApShareListSet.RequestData.ShareListElement();
            element.userId = friendInfo.getUserId();
            element.functions = DeviceUtils.featuresToString(friendInfo.getFunction());
            elements.add(element);
        }
        set.data.shareList = elements;
        ApShareListSet.Response response = (ApShareListSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(set, timeout);
        if (response != null) {
            // Always true on this branch.
            return response != null;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public SparseArray<List<TimeSlice>> getTimeSlicesByDevice(String deviceId, int timeout) throws BusinessException {
        PlanQuery planQuery = new PlanQuery();
        planQuery.data.deviceId = deviceId;
        List<PlanQuery.RequestData.Content.PlansElement> plans = new ArrayList<>();
        PlanQuery.RequestData.Content.PlansElement element = new PlanQuery.RequestData.Content.PlansElement();
        // Only the white light plan is requested, so the slices come from that plan alone.
        element.type = LIGHT_GET_PLAN_WHITE;
        plans.add(element);
        planQuery.data.content.plans = plans;
        PlanQuery.Response response = (PlanQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(planQuery, timeout);
        if (response != null && response.data != null) {
            return ResponseMapper.planToSlices(response);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<CruiseConfig> getCruiseConfigs(String deviceId, String channelId, int timeout)
            throws BusinessException {
        CruiseQuery cruiseQuery = new CruiseQuery();
        cruiseQuery.data.deviceId = deviceId;
        // Appends to the channels list the request already holds, so that list must exist before
        // this call. As above, channelId must parse as an integer.
        cruiseQuery.data.content.channels.add(Integer.valueOf(channelId));
        CruiseQuery.Response response = (CruiseQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(cruiseQuery, timeout);

        // Unlike the other list fetches, a missing channels list also counts as failure here.
        if (response != null && response.data != null && response.data.channels != null) {
            return ResponseMapper.toCruiseConfigs(response.data.channels);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<ApKeyInfo> getApKeys(String deviceId, String accessoryId, int timeout) throws BusinessException {
        TransferGetApKeys transferGetApKeys = new TransferGetApKeys();
        transferGetApKeys.data.deviceId = deviceId;
        transferGetApKeys.data.accessoryId = accessoryId;
        TransferGetApKeys.Response response = (TransferGetApKeys.Response) SaasTelberenClient.getInstance().requestWithTimeout(transferGetApKeys, timeout);
        if (response != null && response.data != null) {
            List<TransferGetApKeys.ResponseData.KeysElement> keysElements = response.data.keys;
            List<ApKeyInfo> apKeyInfos = new ArrayList<>();
            // A null keys list throws here instead of giving an empty result.
            for (TransferGetApKeys.ResponseData.KeysElement element : keysElements) {
                ApKeyInfo info = new ApKeyInfo();
                info.setKeyId(element.keyId);
                info.setName(element.name);
                // Key types are matched without regard to case, so "Card" maps to card. An unknown
                // type leaves the type unset, but the key is still added to the result.
                if (DHDevice.KeyType.password.name().equalsIgnoreCase(element.type)) {
                    info.setType(DHDevice.KeyType.password);
                } else if (DHDevice.KeyType.card.name().equalsIgnoreCase(element.type)) {
                    info.setType(DHDevice.KeyType.card);
                } else if (DHDevice.KeyType.fingerPrint.name().equalsIgnoreCase(element.type)) {
                    info.setType(DHDevice.KeyType.fingerPrint);
                }
                apKeyInfos.add(info);
            }
            return apKeyInfos;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public LightTimeSectionInfo getLightTimeSectionByChannel(String deviceId, List<Integer> channels, int timeout)
            throws BusinessException {
        SearchLightTimeSectionGet timeSectionGet = new SearchLightTimeSectionGet();
        timeSectionGet.data.deviceId = deviceId;
        // The caller's channel list is placed on the request as is.
        timeSectionGet.data.content.channels = channels;
        SearchLightTimeSectionGet.Response response = (SearchLightTimeSectionGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(timeSectionGet, timeout);
        if (response != null && response.data != null) {
            return ResponseMapper.toSearchLightTimeSectionInfo(response);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public UpgradeStatusInfo getUpgradeStatusByDevice(String deviceId, int timeout) throws BusinessException {
        UpgradePercentGet upgradePercentGet = new UpgradePercentGet();
        upgradePercentGet.data.deviceId = deviceId;
        UpgradePercentGet.Response response = (UpgradePercentGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(upgradePercentGet, timeout);
        if (response != null && response.data != null) {
            UpgradeStatusInfo upgradeStatusInfo = new UpgradeStatusInfo();
            upgradeStatusInfo.setPercent(response.data.percent);
            upgradeStatusInfo.setStatus(response.data.status);
            upgradeStatusInfo.setVersion(response.data.version);
            return upgradeStatusInfo;
        } else {
            throw new BusinessException(9);
        }
    }

}
