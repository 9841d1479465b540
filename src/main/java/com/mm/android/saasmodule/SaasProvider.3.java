package com.mm.android.saasmodule;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telberen.client.api.ag.operate.AddAPDevice;
import com.telberen.client.api.ag.operate.ModifyAPDevice;
import com.telberen.client.api.cloud.message.DeleteApAlarmMessageByTime;
import com.telberen.client.api.cloud.message.GetApAlarmMessage;
import com.telberen.client.api.cloud.message.GetUserLatestMessage;
import com.telberen.client.api.cloud.message.GetVideoMessageList;
import com.telberen.client.api.cloud.record.DeleteCloudRecordByTime;
import com.telberen.client.api.device.manager.DeviceScreenAdd;
import com.telberen.client.api.device.time.TimeZoneConfigByDay;
import com.telberen.client.api.device.time.TimeZoneV1QueryByDay;
import com.telberen.client.api.share.device.ShareDeviceDelete;
import com.telberen.client.api.things.control.GetSecretKeyDetail;
import com.telberen.client.api.things.control.QuerySiren;
import com.telberen.client.api.things.media.SecretKeyVerify;
import com.telberen.client.api.transfer.alarm.AlarmPlanSet;
import com.telberen.client.api.transfer.alarm.AlarmSoundSet;
import com.telberen.client.api.transfer.alarm.DistanceGet;
import com.telberen.client.api.transfer.alarm.LocalAlarmPlanGet;
import com.telberen.client.api.transfer.device.Active;
import com.telberen.client.api.transfer.device.ChannelIntellentPlanQuery;
import com.telberen.client.api.transfer.device.PlayTimesConfig;
import com.telberen.client.api.transfer.device.RemoteDebugGet;
import com.telberen.client.api.transfer.device.TimeFormatGet;
import com.telberen.client.api.transfer.doorbell.MusicVolumeSizeConfig;
import com.telberen.client.api.transfer.doorbell.SoundVolumeSizeQuery;
import com.telberen.client.api.transfer.upgrade.RemoteUpgradeExcute;
import com.telberen.client.api.user.account.GetLoginHistory;
import com.telberen.client.api.user.account.GetToken;
import com.telberen.client.api.user.account.SetTwoStepVerifyV2;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.UniqueIDs;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.r.RecordInfo2;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.entity.DeviceInfo;
import com.mm.android.mobilecommon.entity.share.ShareInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.entity.user.UniClientLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.saasmodule.mock.MockApiHelper;
import com.mm.android.unifiedapimodule.saas.ISaasService;

import java.util.ArrayList;
import java.util.List;

// Implements the device, account and message service calls.
// Each method builds a request, sends it through the shared client and maps the response.
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements ISaasService {

    /**
     * Returns the format field of a TimeFormatGet response. A missing response or missing data
     * throws BusinessException(9), the code used for every failure in this class.
     */
    @Override
    public String getDeviceModel(String deviceId,int timeout) throws BusinessException {
        TimeFormatGet request = new TimeFormatGet();
        request.data.deviceId = deviceId;

        TimeFormatGet.Response response = (TimeFormatGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);
        if (response != null && response.data != null) {
            return response.data.format;
        }

        throw new BusinessException(9);
    }

    /**
     * 获取登录历史记录
     */
    @Override
    public List<UniClientLoginInfo> getClientLoginList(int count,int timeout) throws BusinessException {
        GetLoginHistory request = new GetLoginHistory();
        request.data.count = count;
        GetLoginHistory.Response response = (GetLoginHistory.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);

        if (response != null && response.data != null) {
            return ResponseMapper.toLoginHistoryInfos(response);
        }

        throw new BusinessException(9);
    }

    /**
     * Maps the DistanceGet response data into a DHDevice.Distance. Missing data throws.
     */
    @Override
    public DHDevice.Distance getDeviceDistance(String deviceId,int timeout) throws BusinessException {
        DistanceGet request = new DistanceGet();
        request.data.deviceId =  deviceId;
        DistanceGet.Response response = (DistanceGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);
        if (response != null && response.data != null) {
            return ResponseMapper.toDistance(response.data);
        }

        throw new BusinessException(9);
    }

    /**
     * msgId, count, channelId and deviceId go into a GetVideoMessageList request. Only a null
     * response throws; a response without data is passed to the mapper as is.
     */
    @Override
    public List<VideoMessageInfo> getVideoMessages(long msgId,String deviceId, String channelId, int count,int timeout) throws BusinessException {

        GetVideoMessageList request = new GetVideoMessageList();
        request.data.msgId = msgId;
        request.data.count = count;
        request.data.channelId = channelId;
        request.data.deviceId = deviceId;

        GetVideoMessageList.Response response = (GetVideoMessageList.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);

        if (response != null) {
            return ResponseMapper.toVideoMessageInfos(response);
        }

        throw new BusinessException(9);
    }

    /**
     * Sends the percent as a MusicVolumeSizeConfig. It returns true when data is present and
     * otherwise throws.
     */
    @Override
    public boolean setDeviceMute(String deviceId, int percent,int timeout) throws BusinessException {
        MusicVolumeSizeConfig request = new MusicVolumeSizeConfig();
        request.data.deviceId = deviceId;
        request.data.content.percent = percent;
        MusicVolumeSizeConfig.Response response = (MusicVolumeSizeConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);
        if (response != null && response.data != null) {
            return true;
        }

        throw new BusinessException(9);
    }


    /**
     * Checks secretKey against the device with a SecretKeyVerify request.
     */
    @Override
    public VerifyEncryptInfo getVerifyEncryptInfo(String deviceId, String secretKey,int timeout) throws BusinessException {
        SecretKeyVerify request = new SecretKeyVerify();
        request.data.deviceId = deviceId;
        request.data.secretKey = secretKey;
        SecretKeyVerify.Response response = (SecretKeyVerify.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);

        if (response != null && response.data != null) {
            VerifyEncryptInfo verifyEncryptInfo = new VerifyEncryptInfo();
            verifyEncryptInfo.setValid(response.data.valid);
            // The access token is copied only when the key is valid. For an invalid key the result
            // carries valid=false and no token.
            if (response.data.valid) {
                verifyEncryptInfo.setAccessToken(response.data.accessToken);
            }
            return verifyEncryptInfo;
        }

        throw new BusinessException(9);
    }

    /**
     * Sends a PlayTimesConfig request with the channel, relate type and times number. It returns
     * true when data is present and otherwise throws.
     */
    @Override
    public boolean bindDeviceToUser(String deviceId, String chan, String relateType,String timesNumber,int timeout) throws BusinessException {
        PlayTimesConfig request = new PlayTimesConfig();
        request.data.deviceId = deviceId;
        // The same deviceId is sent both as the request's deviceId and as the content's sn.
        request.data.content.sn = deviceId;
        request.data.content.chan = chan;
        request.data.content.relateType = relateType;
        request.data.content.timesNumber = timesNumber;
        PlayTimesConfig.Response response = (PlayTimesConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);

        if (response != null && response.data != null){
            return true;
        }

        throw new BusinessException(9);
    }

    /**
     * Logs in with a GetToken request carrying only the GPS coordinates.
     */
    @Override
    public UniLoginInfo loginByCoordinates(double longitude, double latitude , int timeout) throws BusinessException {

        GetToken request = new GetToken();
        request.data.gpsInfo.latitude = latitude;
        request.data.gpsInfo.longitude = longitude;

        GetToken.Response response = (GetToken.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);

        if (response != null && response.data != null) {
            return ResponseMapper.toLoginInfo(response);
        }

        throw new BusinessException(9);
    }

    /**
     * Sends a DeleteApAlarmMessageByTime request for apId on deviceId between beginTime and
     * endTime. Any non-null response counts as success, even without data.
     */
    @Override
    public boolean transferDeviceOwner(String deviceId, String apId, String beginTime,String endTime,int timeout) throws BusinessException {
        DeleteApAlarmMessageByTime request = new DeleteApAlarmMessageByTime();
        request.data.apId=apId;
        request.data.deviceId=deviceId;
        request.data.beginTime=beginTime;
        request.data.endTime=endTime;

        DeleteApAlarmMessageByTime.Response response = (DeleteApAlarmMessageByTime.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);
        if (response != null ) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Sends pictureData in a DeviceScreenAdd request and returns the picUrl from the response.
     */
    @Override
    public String getDeviceCredential(String deviceId, String pictureData ,int timeout) throws BusinessException {

        DeviceScreenAdd request = new DeviceScreenAdd();
        request.data.deviceId = deviceId;
        request.data.pictureData = pictureData;
        DeviceScreenAdd.Response response = (DeviceScreenAdd.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);
        if (response != null  && response.data != null) {
            return response.data.picUrl;
        }
        throw new BusinessException(9);
    }

    /**
     * Sends a SetTwoStepVerifyV2 request for the account. Any non-null response counts as success.
     */
    @Override
    public boolean setDeviceNetworkConfig(String type,String account, String validCode,String areaCode,String twoStepVerifyState, int timeout) throws BusinessException {
        SetTwoStepVerifyV2 request = new SetTwoStepVerifyV2();
        request.data.type=type;
        request.data.account=account;
        request.data.areaCode=areaCode;
        request.data.validCode=validCode;
        request.data.twoStepVerifyState=twoStepVerifyState;
        SetTwoStepVerifyV2.Response response = (SetTwoStepVerifyV2.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);

        if (response != null ) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Sends an Active request for the channel. Any non-null response counts as success.
     */
    @Override
    public boolean clearDeviceAlarm(String deviceId, String chan,int timeout) throws BusinessException {

        Active request= new Active();
        request.data.deviceId=deviceId;
        request.data.content.chan=chan;
        Active.Response response = (Active.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);
        if (response != null){
            return true;
        }
        throw new BusinessException(9);
    }

    @Override
    public SoundCameraStatusInfo getSoundCameraStatus(String deviceId, String clientLocalTime,int timeout) throws BusinessException {
        QuerySiren request= new QuerySiren();
        request.data.deviceId=deviceId;
        request.data.clientLocalTime=clientLocalTime;

        QuerySiren.Response response = (QuerySiren.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);

        if (response != null ) {
            SoundCameraStatusInfo soundCameraStatusInfo = new SoundCameraStatusInfo();
            soundCameraStatusInfo.setDeviceId(deviceId);
            // Success here is judged on a non-null response alone, so the fields below are read
            // from response.data without a separate check.
            soundCameraStatusInfo.setCountDownTime(response.data.time);
            soundCameraStatusInfo.setClientLocalTime(DateUtils.parseTime(response.data.clientLocalTime));
            // The white light counts as on only for the exact string "on". Any other value,
            // including a different case, reads as off.
            soundCameraStatusInfo.setWhiteLightOn(response.data.whiteLight.equals("on"));
            return soundCameraStatusInfo;
        }
        throw new BusinessException(9);
    }

    /**
     * Sends a TimeZoneConfigByDay request with the area, time zone and sun time bounds. Any
     * non-null response counts as success.
     */
    @Override
    public boolean updateDeviceProfile(String deviceId, String areaIndex, String areaDesc, String timeZone, String beginSunTime, String endSunTime,int timeout) throws BusinessException {
        TimeZoneConfigByDay request = new TimeZoneConfigByDay();
        request.data.deviceId=deviceId;
        request.data.areaIndex=areaIndex;
        request.data.areaDesc=areaDesc;
        request.data.timeZone=timeZone;
        request.data.beginSunTime=beginSunTime;
        request.data.endSunTime=endSunTime;
        TimeZoneConfigByDay.Response response = (TimeZoneConfigByDay.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);

        if (response != null){
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * The two epoch-millisecond bounds are turned into local time strings by DateUtils.formatTime
     * before they go into a DeleteCloudRecordByTime request.
     */
    @Override
    public boolean deleteMessagesInRange(String channelId, long beginTime, long endTime, String deviceId, String type,int timeout) throws BusinessException {
        DeleteCloudRecordByTime request = new DeleteCloudRecordByTime();
        request.data.channelId = channelId;
        request.data.localBeginTime = DateUtils.formatTime(beginTime);
        request.data.localEndTime = DateUtils.formatTime(endTime);
        request.data.deviceId = deviceId;
        request.data.type = type;
        DeleteCloudRecordByTime.Response response = (DeleteCloudRecordByTime.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response != null && response.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Sends a SoundVolumeSizeQuery for the given type and returns its value field parsed as an
     * int.
     */
    @Override
    public int getDeviceVersionCode(String deviceId, String type ,int timeout) throws BusinessException {
        SoundVolumeSizeQuery request = new SoundVolumeSizeQuery();
        request.data.deviceId = deviceId;
        request.data.content.type = type;
        SoundVolumeSizeQuery.Response response = (SoundVolumeSizeQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);
        if (response != null && response.data != null) {
            // A value that does not parse as a decimal int is logged and falls through to the same
            // BusinessException(9) as a missing response. Callers therefore cannot tell the two
            // failures apart.
            try {
                return Integer.parseInt(response.data.value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new BusinessException(9);
    }

    /**
     * Returns the log field of a RemoteDebugGet response. It is null when the response carries no
     * log.
     */
    @Override
    public String getDeviceUid(String deviceId ,int timeout) throws BusinessException {
        RemoteDebugGet request = new RemoteDebugGet();
        request.data.deviceId = deviceId;
        RemoteDebugGet.Response response =  (RemoteDebugGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);
        if (response != null && response.data != null) {
            return response.data.log;
        }

        throw new BusinessException(9);
    }

    /**
     * Maps a TimeZoneV1QueryByDay response into a DeviceInfo.
     */
    @Override
    public DeviceInfo getDeviceSummary(String deviceId,int timeout) throws BusinessException {

        TimeZoneV1QueryByDay request = new TimeZoneV1QueryByDay();
        request.data.deviceId = deviceId;
        TimeZoneV1QueryByDay.Response response =  (TimeZoneV1QueryByDay.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);
        if (response != null && response.data != null) {
           return ResponseMapper.toTimeZoneV1Info(response.data);
        }

        throw new BusinessException(9);
    }


    /**
     * Sends a RemoteUpgradeExcute request with sn and packageUrl. It returns true only when data
     * is present.
     */
    @Override
    public boolean setDeviceOwner(String deviceId, String sn, String packageUrl,int timeout) throws BusinessException {
        RemoteUpgradeExcute request = new RemoteUpgradeExcute();
        request.data.deviceId = deviceId;
        request.data.content.sn = sn;
        request.data.content.packageUrl = packageUrl;

        RemoteUpgradeExcute.Response response = (RemoteUpgradeExcute.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);

        if (response != null && response.data != null) {
            return true;
        }

        throw new BusinessException(9);
    }

    /**
     * Sends an AlarmSoundSet request with the given sound. It returns true only when data is
     * present.
     */
    @Override
    public boolean resetDeviceState(String deviceId,String sound,int timeout) throws BusinessException {

        AlarmSoundSet request = new AlarmSoundSet();
        request.data.deviceId = deviceId;
        request.data.content.sound = sound;

        AlarmSoundSet.Response response = (AlarmSoundSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);

        if (response != null && response.data != null){
            return true;
        }

        throw new BusinessException(9);
    }

    /**
     * Reads the local alarm plan and maps it into time slices keyed by an int in a SparseArray.
     */
    @Override
    public SparseArray<List<TimeSlice>> getTimeSlicesMap(String deviceId,int timeout) throws BusinessException {
        LocalAlarmPlanGet request = new LocalAlarmPlanGet();
        request.data.deviceId = deviceId;

        LocalAlarmPlanGet.Response response = (LocalAlarmPlanGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);

        if (response != null && response.data != null){
             return ResponseMapper.alarmPlanToSlices(response);
        }

        throw new BusinessException(9);
    }

    /**
     * Sends a ShareDeviceDelete request. Any non-null response counts as success.
     */
    @Override
    public boolean shareDevices(String deviceId, String channelId, List<ShareInfo> shareInfo,int timeout) throws BusinessException {
        ShareDeviceDelete request = new ShareDeviceDelete();
        request.data.deviceId=deviceId;
        // An empty or null channelId leaves channelId unset, so the request is made at device
        // level.
        if (!TextUtils.isEmpty(channelId)){
            request.data.channelId=channelId;
        }
        // A null or empty list leaves shareInfos unset rather than sending an empty list. Each
        // entry copies account, accountType and functions in input order.
        if(shareInfo!=null && !shareInfo.isEmpty()){
            List<ShareDeviceDelete.RequestData.ShareInfosElement> list=new ArrayList<>();
            for(ShareInfo info:shareInfo){
                ShareDeviceDelete.RequestData.ShareInfosElement element = new ShareDeviceDelete.RequestData.ShareInfosElement();
                element.account=info.getAccount();
                element.accountType=info.getAccountType();
                element.functions=info.getFunctions();
                list.add(element);
            }
            request.data.shareInfos=list;
        }

        ShareDeviceDelete.Response response = (ShareDeviceDelete.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);

        if (response != null){
            return true;
        }

        throw new BusinessException(9);
    }

    /**
     * This method and setDeviceLinkage report a missing response as false instead of throwing.
     * Callers must check the return value.
     */
    @Override
    public boolean updateDeviceRemark(String deviceId, String apId, String apName,int timeout) throws BusinessException {
        ModifyAPDevice request = new ModifyAPDevice();
        request.data.deviceId=deviceId;
        request.data.apId=apId;
        request.data.apName=apName;

        ModifyAPDevice.Response response = (ModifyAPDevice.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);

        // A non-null response is enough for true, even without data.
        return response != null;
    }

    /**
     * Builds a GetApAlarmMessage request from the device, AP, time range and count. Data must be
     * present, or BusinessException(9) is thrown.
     */
    @Override
    public List<RecordInfo2> queryRecordItems(String deviceId, String apId, String beginTime, String endTime, long msgId,int count,int timeout) throws BusinessException {

        GetApAlarmMessage request=new GetApAlarmMessage();
        request.data.deviceId=deviceId;
        request.data.apId=apId;
        request.data.beginTime=beginTime;
        request.data.endTime=endTime;
        request.data.count=count;
        GetApAlarmMessage.Response response = (GetApAlarmMessage.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);

        if (response != null  && response.data != null) {
            return ResponseMapper.toApAlarmEntities(response);
        }
        throw new BusinessException(9);
    }

    /**
     * Sends an AddAPDevice request with apId and apType.
     */
    @Override
    public boolean setDeviceLinkage(String deviceId, String apId, String apType,int timeout) throws BusinessException {
        AddAPDevice request = new AddAPDevice();
        request.data.deviceId=deviceId;
        request.data.apId=apId;
        request.data.apType=apType;
        AddAPDevice.Response response = (AddAPDevice.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);

        return response != null;
    }

    /**
     * Only a null response throws. A response without data is handed to the mapper.
     */
    @Override
    public List<UniPushCenterMessageInfo> getPushCenterMessages(List<String> msgType, int timeout) throws BusinessException {
        GetUserLatestMessage request = new GetUserLatestMessage();
        request.data.msgType = msgType;
        GetUserLatestMessage.Response response = (GetUserLatestMessage.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);

        if (response != null) {
            return  ResponseMapper.toPushCenterMessageInfos(response);
        }
        throw new BusinessException(9);
    }


    /**
     * type and keyId are passed to the mapper along with the response. Only a null response
     * throws.
     */
    @Override
    public SecretKeyInfo getSecretKey(String deviceId, String type, String keyId, int timeout) throws BusinessException {
        GetSecretKeyDetail request = new GetSecretKeyDetail();
        request.data.deviceId = deviceId;
        request.data.type = type;
        request.data.keyId =keyId;
        GetSecretKeyDetail.Response response = (GetSecretKeyDetail.Response) SaasTelberenClient.getInstance().requestWithTimeout(request,timeout);
        if (response != null) {
            return ResponseMapper.toSecretKeyInfo(type,keyId,response);
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean setTimeSlices(String deviceId ,String channelId ,List<TimeSlice> timeSlices, int timeout) throws BusinessException {
        AlarmPlanSet request = new AlarmPlanSet();
        request.data.deviceId = deviceId;
        // The plan always holds exactly one channel element, whose rules are all the given slices
        // in list order. An empty list sends that channel with no rules.
        List<AlarmPlanSet.RequestData.Content.ChannelsElement> list = new ArrayList<>();
        AlarmPlanSet.RequestData.Content.ChannelsElement channelsElement = new AlarmPlanSet.RequestData.Content.ChannelsElement();
        List<AlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement> ruleList = new ArrayList<>();
        for (TimeSlice slice : timeSlices) {
            AlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement ruleElement = new AlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement();
            ruleElement.period = slice.getPeriod();
            ruleElement.beginTime = slice.getBeginTime();
            ruleElement.endTime = slice.getEndTime();
            ruleList.add(ruleElement);
        }
        // Integer.valueOf throws NumberFormatException for a null or non-numeric channelId. That
        // happens after the rules are built but before anything is sent.
        channelsElement.channelId = Integer.valueOf(channelId);
        channelsElement.rules = ruleList;
        list.add(channelsElement);
        request.data.content.channels = list;
        AlarmPlanSet.Response response = (AlarmPlanSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response != null && response.data != null) {
            return true ;
        }
        throw new BusinessException(9);
    }

    @Override
    public LightTimeSectionInfo getLightTimeSection(UniqueIDs uniqueIDs, String type, String intellentMode) throws BusinessException {
        // When the mock helper is enabled, this returns the mock value and sends no request.
        // Unlike the other methods, it takes no timeout and goes through request2.
        if (MockApiHelper.instance.isMockEnabled()) {
            return MockApiHelper.instance.getMockLightTimeSection();
        }
        ChannelIntellentPlanQuery request = new ChannelIntellentPlanQuery();
        request.data.deviceId = uniqueIDs.getDeviceID();
        // Only the one channel from uniqueIDs is queried, added as an Integer to the chans list.
        request.data.content.chans.add(Integer.valueOf(uniqueIDs.getChannelIDInt()));
        request.data.content.type = type;
        request.data.content.intellentMode = intellentMode;
        ChannelIntellentPlanQuery.Response response = (ChannelIntellentPlanQuery.Response) SaasTelberenClient.getInstance().request2(request);
        if (response != null && response.data != null) {
            return ResponseMapper.toLightTimeSectionInfo(response);
        }
        throw new BusinessException(9);
    }
}
