package com.mm.android.saasmodule;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.api.ag.operate.DelApLinkages;
import com.telberen.client.api.cloud.message.GetApAlarmMessage;
import com.telberen.client.api.cloud.message.GetCallRecordList;
import com.telberen.client.api.cloud.message.GetOpenDoorRecord;
import com.telberen.client.api.cloud.message.SetUserFeedback;
import com.telberen.client.api.common.service.QueryUpgradeInfo;
import com.telberen.client.api.common.validcode.CheckImageValidCode;
import com.telberen.client.api.common.validcode.CheckValidCode;
import com.telberen.client.api.device.group.GetGroupDeviceDetailList;
import com.telberen.client.api.device.info.SetPushRemindSwitch;
import com.telberen.client.api.device.list.DeviceDetailsInfoGetByDeviceId;
import com.telberen.client.api.device.live.GetPublicLive;
import com.telberen.client.api.device.manager.UserDeviceUnbind;
import com.telberen.client.api.things.collection.SetCollection;
import com.telberen.client.api.things.control.GetDevKeys;
import com.telberen.client.api.things.record.GetLocalRecordBitmap;
import com.telberen.client.api.transfer.alarm.ChnAlarmPlanGet;
import com.telberen.client.api.transfer.device.BellSoundQuery;
import com.telberen.client.api.transfer.device.ColorTemperatureConfig;
import com.telberen.client.api.transfer.device.DefenceDelayTimeGet;
import com.telberen.client.api.transfer.device.PlayTimesQuery;
import com.telberen.client.api.transfer.device.SIMInfoSet;
import com.telberen.client.api.transfer.device.WorkModeGet;
import com.telberen.client.api.transfer.doorbell.BellMusicConfig;
import com.telberen.client.api.transfer.upgrade.RemoteUpgradePercentGet;
import com.telberen.client.api.transfer.upgrade.UpgradeExcute;
import com.telberen.client.api.user.account.GetGoogleUri;
import com.telberen.client.api.user.account.ModifyPassword;
import com.telberen.client.api.user.account.UnbindEmailOrPhone;
import com.telberen.client.api.user.push.GetSuggestFeature;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.PerformanceModeInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.SIMInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.entity.service.UpgradeInfo2;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.saas.ISaasService;

import java.util.ArrayList;
import java.util.List;

/**
 * Routing entry for ARouter under this path. Each method fills one telberen request, sends it
 * through the SaasTelberenClient singleton and maps the response. A null response is turned into
 * BusinessException(9) unless a method says otherwise, and a boolean result of true only means a
 * response came back.
 */
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements ISaasService {

    @Override
    public List<DHDevice> getDevicesByTime(long groupId, long bindId, int limit, int timeout) throws BusinessException {
        GetGroupDeviceDetailList request = new GetGroupDeviceDetailList();
        request.data.bindId = bindId;
        request.data.groupId = groupId;
        request.data.limit=limit;

        GetGroupDeviceDetailList.Response result = (GetGroupDeviceDetailList.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);
        // Only the response is checked, and result.data is handed to the mapper as it is.
        if(result==null){
            throw new BusinessException(9);
        }

        return ResponseMapper.toGroupDHDevices(result.data);
    }

    @Override
    public List<UnlockRecordInfo> getUnlockRecords(String deviceId,long srcCallBackId,int count,int timezoneOffset, int timeout) throws BusinessException {
        GetOpenDoorRecord request = new GetOpenDoorRecord();
        request.data.timezoneOffset=timezoneOffset;
        request.data.deviceId = deviceId;
        // srcCallBackId is sent as the record id to page from, together with count and the time
        // zone offset.
        request.data.recordId=srcCallBackId;
        request.data.count=count;

        GetOpenDoorRecord.Response result = (GetOpenDoorRecord.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        // Both the response and its data must be present before mapping. An empty data block
        // counts as a failure.
        if (result == null || result.data==null) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toUnlockRecordInfos(result);
    }

    @Override
    public boolean setDeviceSilent(String deviceId , String packageUrl, int timeout) throws BusinessException {
        UpgradeExcute request = new UpgradeExcute();
        request.data.deviceId=deviceId;
        request.data.content.packageUrl=packageUrl;

        UpgradeExcute.Response result = (UpgradeExcute.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null || result.data==null) {
            throw new BusinessException(9);
        }
        // false is never returned. Failure is only signalled by the exception.
        return true;
    }

    @Override
    public UpgradeStatusInfo getUpgradeStatusByChannel(String deviceId , String sn, int timeout) throws BusinessException {
        RemoteUpgradePercentGet request = new RemoteUpgradePercentGet();
        request.data.deviceId=deviceId;
        request.data.content.sn=sn;

        RemoteUpgradePercentGet.Response result = (RemoteUpgradePercentGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null || result.data==null) {
            throw new BusinessException(9);
        }

        // Only percent, status and version are copied from the response. The sn and deviceId sent
        // are not stored in the result.
        UpgradeStatusInfo info = new UpgradeStatusInfo();
        info.setPercent(result.data.percent);
        info.setStatus(result.data.status);
        info.setVersion(result.data.version);

        return info;
    }

    @Override
    public List<UniAlarmMessageInfo> getAlarmMessagesByRange(String deviceId , String channelId, String beginTime, String endTime, long beginIndex, long endIndex, int count, int timeout) throws BusinessException {
        GetApAlarmMessage request = new GetApAlarmMessage();
        request.data.deviceId=deviceId;
        request.data.apId=channelId;
        request.data.beginTime=beginTime;
        request.data.endTime=endTime;
        request.data.beginAlarmId=beginIndex;
        request.data.endAlarmId=endIndex;
        request.data.count=count;

        GetApAlarmMessage.Response result = (GetApAlarmMessage.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        // Unlike the record queries, a response with null data is passed to the mapper.
        if (result == null ) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toApAlarmMessageInfos(result);
    }

    @Override
    public DHDevice getDeviceById(String deviceId ,int timeout) throws BusinessException {
        DeviceDetailsInfoGetByDeviceId request = new DeviceDetailsInfoGetByDeviceId();
        request.data.deviceId=deviceId;

        DeviceDetailsInfoGetByDeviceId.Response result = (DeviceDetailsInfoGetByDeviceId.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null ) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toDHDevice(result.data);
    }

    @Override
    public boolean deleteAccount(UniAccountUniversalInfo info , int timeout) throws BusinessException {
        UnbindEmailOrPhone request = new UnbindEmailOrPhone();
        // info and its account type must be non-null. Account, type and valid code are sent as the
        // unbind request.
        request.data.type=info.getAccountType().type;
        request.data.account=info.getAccount();
        request.data.validCode=info.getValideCode();

        UnbindEmailOrPhone.Response result = (UnbindEmailOrPhone.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null ) {
            throw new BusinessException(9);
        }

        // Returns true for any non-null response. The response body is not inspected.
        return true;
    }



    @Override
    public boolean setDeviceSimInfo(String deviceId, SIMInfo info, int timeout) throws BusinessException {
        SIMInfoSet request = new SIMInfoSet();
        request.data.deviceId=deviceId;
        // info must be non-null. Its five SIM fields are copied into content without checks.
        request.data.content.apn= info.getApn();
        request.data.content.authMode= info.getAuthMode();
        request.data.content.userName=info.getUserName();
        request.data.content.userPW=info.getUserPW();
        request.data.content.number=info.getNumber();

        SIMInfoSet.Response result = (SIMInfoSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        // A response with null data is treated as failure, as well as a null response.
        if (result == null||result.data==null) {
            throw new BusinessException(9);
        }

        return true;
    }

    @Override
    public String addCollectionPoint(String deviceId, String chanCode,CollectionPointInfo info, int chanId, boolean isCruise, String strCruisePointid, int timeout) throws BusinessException {
        SetCollection request = new SetCollection();
        request.data.deviceId=deviceId;
        request.data.channelId=chanCode;
        request.data.name=info.getName();
        request.data.bCruise=isCruise;
        // pic is only filled for a non-empty picture URL. With null or "" the request keeps its
        // default pic, so an existing picture is not overwritten with an empty value.
        if (!TextUtils.isEmpty(info.getPicUrl())) {
            request.data.pic =info.getPicUrl();
        }

        SetCollection.Response result = (SetCollection.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null ||result.data==null) {
            throw new BusinessException(9);
        }

        // The picture URL returned is the one the server sends back, which may differ from the one
        // in info.
        return result.data.picUrl;
    }

    @Override
    public RingstoneConfig getRingstoneConfig(String deviceId, String relateType, int timeout) throws BusinessException{
        // Same query as getRingstoneConfigByName, with a null channel.
        return getRingstoneConfigByName(deviceId,null, relateType,timeout);
    }

    @Override
    public boolean setDeviceCoverFlag(String suggest, String email, String userAccount, String deviceId, int timeout) throws BusinessException{
        GetSuggestFeature request = new GetSuggestFeature();
        request.data.username=userAccount;
        request.data.email=email;
        request.data.suggest=suggest;
        request.data.account=deviceId;

        GetSuggestFeature.Response result = (GetSuggestFeature.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        // This is one of the two places that report a null response with code 2031 instead of 9.
        // The deviceId argument is sent in the account field of a GetSuggestFeature request.
        if (result == null) {
            throw new BusinessException(2031);
        }

        return true;
    }

    @Override
    public List<TimeSlice> getTimeSlices(String deviceId, String channelID, int timeout) throws BusinessException{
        ChnAlarmPlanGet request = new ChnAlarmPlanGet();
        request.data.deviceId=deviceId;
        request.data.channelId=channelID;

        ChnAlarmPlanGet.Response result = (ChnAlarmPlanGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toChannelAlarmSlices(result);
    }

    @Override
    public boolean checkDeviceBinding(String deviceId, String channeId,String enabled ) throws BusinessException{
        ColorTemperatureConfig request = new ColorTemperatureConfig();
        request.data.deviceId=deviceId;
        request.data.content.chan=channeId;
        request.data.content.colorTemperature=enabled;


        // Uses request2, which takes no timeout, and ignores what it returns. This method returns
        // true whenever request2 does not throw. The request sent is a ColorTemperatureConfig with
        // the enabled string as the colour temperature.
        SaasTelberenClient.getInstance().request2(request);
        return true;
    }

    @Override
    public RingstoneConfig getRingstoneConfigByName(String deviceId, String chan, String relateType, int timeout) throws BusinessException{
        BellSoundQuery request = new BellSoundQuery();
        request.data.deviceId=deviceId;
        request.data.content.relateType=relateType;
        request.data.content.chan=chan;

        BellSoundQuery.Response result = (BellSoundQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null||result.data==null) {
            throw new BusinessException(9);
        }

        // The anonymous TypeToken subclass keeps the generic type for the JSON round trip, so the
        // response data is re-parsed as a RingstoneConfig.
        return (RingstoneConfig) ResponseMapper.convertByJson(result.data, new TypeToken<RingstoneConfig>(){}.getType());
    }

    @Override
    public boolean setDeviceShareFlag(String deviceId, String originalId, int timeout) throws BusinessException{
        UserDeviceUnbind request = new UserDeviceUnbind();
        request.data.deviceId=deviceId;
        request.data.deleteCloudRecords=originalId;
        // Alarms are always sent as "retain", and only the record handling comes from the caller
        // through originalId.
        request.data.deleteCloudAlarms= "retain";

        UserDeviceUnbind.Response result = (UserDeviceUnbind.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null||result.data==null) {
            throw new BusinessException(9);
        }

        return true;
    }

    @Override
    public String getDeviceLocation(String deviceId, int timeout) throws BusinessException{
        DefenceDelayTimeGet request = new DefenceDelayTimeGet();
        request.data.deviceId=deviceId;

        DefenceDelayTimeGet.Response result = (DefenceDelayTimeGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null||result.data==null) {
            throw new BusinessException(9);
        }

        // The value returned is the time field of the DefenceDelayTimeGet response.
        return  result.data.time;
    }

    @Override
    public String getAccountToken(UniAccountUniversalInfo info, int timeout) throws BusinessException{
        CheckValidCode request = new CheckValidCode();
        // Same fields as deleteAccount, plus usage. The returned value is the accessToken from the
        // check.
        request.data.type=info.getAccountType().type;
        request.data.account=info.getAccount();
        request.data.validCode=info.getValideCode();
        // The enum constant's name() is sent, so renaming the usage constants changes what goes
        // over the wire.
        request.data.usage=info.getUsage().name();
        CheckValidCode.Response result = (CheckValidCode.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null) {
            throw new BusinessException(9);
        }

        return  result.data.accessToken;
    }

    @Override
    public boolean setDeviceCountry(String codeId, String code, String host, int timeout) throws BusinessException{
        CheckImageValidCode request = new CheckImageValidCode();
        request.data.codeId=codeId;
        request.data.code=code;
        // The host argument is sent as the usage of the image code check.
        request.data.usage=host;

        CheckImageValidCode.Response result = (CheckImageValidCode.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null) {
            throw new BusinessException(9);
        }


        return true;
    }

    @Override
    public UpgradeInfo2 getServiceEntity(int timeout) throws BusinessException{
        QueryUpgradeInfo request = new QueryUpgradeInfo();

        QueryUpgradeInfo.Response result = (QueryUpgradeInfo.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null) {
            throw new BusinessException(9);
        }

        // result.data goes straight to the mapper.
        return ResponseMapper.toServiceAppVersion(result.data);
    }

    @Override
    public List<CallRecordInfo> getCallRecords(String deviceId, long srcCallBackId, int count, int timezoneOffset, int timeout) throws BusinessException {
        GetCallRecordList request = new GetCallRecordList();
        request.data.deviceId=deviceId;
        request.data.timezoneOffset=timezoneOffset;
        // srcCallBackId is sent as the call record id from which the page of count entries starts.
        request.data.callRecordId=srcCallBackId;
        request.data.count=count;

        GetCallRecordList.Response result = (GetCallRecordList.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null||result.data==null) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toCallRecordInfos(result);
    }

    @Override
    public UniPublicLiveInfo getPublicLiveByChannel(String deviceId, String channelID, int timeout) throws BusinessException {
        GetPublicLive request = new GetPublicLive();
        request.data.deviceId=deviceId;
        request.data.channelId=channelID;

        GetPublicLive.Response result = (GetPublicLive.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null ||result.data==null) {
            throw new BusinessException(9);
        }

        UniPublicLiveInfo info=new UniPublicLiveInfo();
        info.setPage(result.data.page);
        // The server's publicTime is stored as the public expiry.
        info.setPublicExpire(result.data.publicTime);

        return info;
    }

    @Override
    public boolean setLinkageDevices(String deviceId,String channelId,List<LinkageDeviceInfo> linkages, int timeout) throws BusinessException {
        // linkages must not be null. An empty list still sends an empty, non-null linkages list,
        // so the isEmpty guard only skips the loop.
        List<DelApLinkages.RequestData.LinkagesElement> ascList = new ArrayList<>();
        if(!linkages.isEmpty()){
            for (LinkageDeviceInfo info:linkages){
                DelApLinkages.RequestData.LinkagesElement element=new DelApLinkages.RequestData.LinkagesElement();
                element.linkDeviceId=info.getDeviceId();
                element.linkChannelId=info.getChannelId();
                ascList.add(element);
            }
        }

        DelApLinkages request = new DelApLinkages();
        request.data.deviceId=deviceId;
        request.data.apId=channelId;
        request.data.linkages=ascList;

        DelApLinkages.Response result = (DelApLinkages.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        // This is the only setter that does not throw on a null response and returns false
        // instead. Callers must check the result.
        return result != null;
    }

    @Override
    public SetUserFeedback.Response submitFeedbackRequest(SetUserFeedback.RequestData data, int timeout) throws BusinessException{
        SetUserFeedback request = new SetUserFeedback();
        request.data=data;

        // The raw response is passed through unchecked, so callers get null instead of a
        // BusinessException when no response arrives.
        return (SetUserFeedback.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
    }

    @Override
    public String getDeviceUrl(String deviceId, String chan, String relateType, int timeout) throws BusinessException {
        PlayTimesQuery request = new PlayTimesQuery();
        request.data.deviceId=deviceId;
        request.data.content.chan=chan;
        // The device id doubles as the sn in the content block.
        request.data.content.sn=deviceId;
        request.data.content.relateType=relateType;

        PlayTimesQuery.Response result = (PlayTimesQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null||result.data==null) {
            throw new BusinessException(9);
        }

        // The returned value is the timesNumber field of the play-times query.
        return  result.data.timesNumber;
    }

    @Override
    public List<DevKeyInfo> getDevKeys(String deviceId, int timeout) throws BusinessException {
        GetDevKeys request = new GetDevKeys();
        request.data.deviceId=deviceId;

        GetDevKeys.Response result = (GetDevKeys.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null || result.data==null) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toDevKeyInfos(result);
    }

    @Override
    public boolean setDeviceGuard(String oldPassword, String newPassword, int timeout) throws BusinessException{
        // Sends the old and new passwords as a ModifyPassword request. Only a null response is
        // treated as failure.
        ModifyPassword request = new ModifyPassword();
        request.data.oldPassword=oldPassword;
        request.data.newPassword=newPassword;

        ModifyPassword.Response result = (ModifyPassword.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null ) {
            throw new BusinessException(9);
        }

        return true;
    }

    @Override
    public PerformanceModeInfo getPerformanceMode(String deviceId, String channel, int timeout) throws BusinessException {
        WorkModeGet request = new WorkModeGet();
        request.data.deviceId=deviceId;
        // As in getDeviceUrl, sn is the device id.
        request.data.content.sn=deviceId;
        request.data.content.chan=channel;

        WorkModeGet.Response result = (WorkModeGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null) {
            throw new BusinessException(9);
        }

        // Only the response is checked, and its data is passed to the mapper.
        return ResponseMapper.toPerformanceModeInfo(result.data);
    }


    @Override
    public String getCurrentToken() throws BusinessException{
        GetGoogleUri request = new GetGoogleUri();
        // Also goes through request2 without a timeout. A null response raises 2031 rather than
        // the usual 9, and the returned value is the uri field of the response data.
        GetGoogleUri.Response result = (GetGoogleUri.Response) SaasTelberenClient.getInstance().request2(request);

        if (result == null ) {
            throw new BusinessException(2031);
        }

        return result.data.uri;
    }

    @Override
    public boolean[] getRecordEventFlags(String deviceId, String channelId, int year, int month, RecordInfo.RecordEventType type, int timeout) throws BusinessException {
        GetLocalRecordBitmap request = new GetLocalRecordBitmap();
        request.data.deviceId=deviceId;
        request.data.channelId=channelId;
        request.data.year=year;
        request.data.month=month;
        // A null event type is sent as an empty string and is not left null.
        request.data.type=type==null?"":type.getDescription();

        GetLocalRecordBitmap.Response result = (GetLocalRecordBitmap.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null||result.data==null) {
            throw new BusinessException(9);
        }

        // The bitmap string from the response is expanded into one flag per entry by
        // ResponseMapper.parseBoolArray.
        return ResponseMapper.parseBoolArray(result.data.bitmap);
    }

    @Override
    public boolean setDevicePushEnabled(String deviceId,String channelId,boolean enabled, int timeout) throws BusinessException{
        SetPushRemindSwitch request = new SetPushRemindSwitch();
        request.data.deviceId=deviceId;
        request.data.channelId=channelId;
        // Only a null response counts as failure, and the switch state is not read back.
        request.data.enable=enabled;

        SetPushRemindSwitch.Response result = (SetPushRemindSwitch.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null ) {
            throw new BusinessException(9);
        }

        return true;
    }

    @Override
    public boolean setDeviceRoom(String deviceId, String chan, int index,String relateType, int timeout) throws BusinessException{
        BellMusicConfig request = new BellMusicConfig();
        request.data.deviceId=deviceId;
        request.data.content.chan=chan;
        // index is sent as it is. This method does no range check.
        request.data.content.index=index;
        request.data.content.relateType=relateType;

        BellMusicConfig.Response result = (BellMusicConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null||result.data==null) {
            throw new BusinessException(9);
        }

        return true;
    }

}
