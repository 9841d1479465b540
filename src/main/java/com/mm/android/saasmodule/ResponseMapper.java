/*
 * Converts the response objects of the cloud and device API client into the app's entity classes,
 * with one static method per response type. Most methods copy fields one by one, and many of them
 * turn a missing list into an empty result. A few do more than copy. The alarm-message map
 * builders save each batch through the message provider and then keep only the unread entries. The
 * device builders add or drop ability names by access type and app type, and link each channel and
 * accessory back to its parent device. The record builders pick an event type from type codes.
 * Apart from one shared Gson instance the class holds no state, so its methods can be called in
 * any order.
 */
package com.mm.android.saasmodule;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import app.api.config.ServiceProviders;

import com.google.gson.Gson;
import com.telberen.client.api.advertisement.info.GetAdvertisement;
import com.telberen.client.api.advertisement.message.StartUpAdvertGet;
import com.telberen.client.api.ai.face.CreateMemberRepository;
import com.telberen.client.api.ai.geofence.GetPresetDeviceActionConfig;
import com.telberen.client.api.cloud.message.GetApAlarmMessage;
import com.telberen.client.api.cloud.message.GetApLinkageMessage;
import com.telberen.client.api.cloud.message.GetCallRecordList;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessageByLimit;
import com.telberen.client.api.cloud.message.GetDeviceLatestAlarmMessage;
import com.telberen.client.api.cloud.message.GetHomepageAlarmMessage;
import com.telberen.client.api.cloud.message.GetOpenDoorRecord;
import com.telberen.client.api.cloud.message.GetSystemMessageList;
import com.telberen.client.api.cloud.message.GetSystemMessagePop;
import com.telberen.client.api.cloud.message.GetUserLatestMessage;
import com.telberen.client.api.cloud.message.GetUserPushMessageList;
import com.telberen.client.api.cloud.message.GetVideoMessageList;
import com.telberen.client.api.cloud.record.GetRecordByAlarmId;
import com.telberen.client.api.cloud.record.QueryCloudRecords;
import com.telberen.client.api.cloud.record.QueryCompressedRecords;
import com.telberen.client.api.cloud.record.QueryCondensedRecords;
import com.telberen.client.api.common.service.GetH5Pages;
import com.telberen.client.api.common.service.GetServerConfig;
import com.telberen.client.api.common.service.QueryUpgradeInfo;
import com.telberen.client.api.common.validcode.GetImageValidCode;
import com.telberen.client.api.device.ability.AbilityEnableQuery;
import com.telberen.client.api.device.group.GetGroupDeviceDetailList;
import com.telberen.client.api.device.list.DeviceBasicListPageGet;
import com.telberen.client.api.device.list.DeviceDetailsInfoGetByDeviceId;
import com.telberen.client.api.device.list.DeviceDetailsInfoPageGet;
import com.telberen.client.api.device.list.UserDeviceListPageGet;
import com.telberen.client.api.device.manager.DeviceOwnerInfoGetPlus;
import com.telberen.client.api.device.strategy.GetCompressedStrategyDeviceList;
import com.telberen.client.api.device.time.TimeZoneQueryByDay;
import com.telberen.client.api.device.time.TimeZoneV1QueryByDay;
import com.telberen.client.api.numberstat.report.CreateReportStrategyOrder;
import com.telberen.client.api.numberstat.report.GetReportStrategyDetail;
import com.telberen.client.api.numberstat.report.GetReportStrategyList;
import com.telberen.client.api.numberstat.report.QueryReportStatisticData;
import com.telberen.client.api.share.ag.ApBeSharedGetPlus;
import com.telberen.client.api.share.ag.ApSharedListGet;
import com.telberen.client.api.share.device.BeSharedPageListGet;
import com.telberen.client.api.share.device.DeviceShareGetPlus;
import com.telberen.client.api.share.device.SharedPageListGet;
import com.telberen.client.api.strategy.cloud.GetDevCloudStrategyList;
import com.telberen.client.api.strategy.cloud.GetDevCurrentCloudStrategy;
import com.telberen.client.api.strategy.cloud.GetFreeCloudStrategy;
import com.telberen.client.api.strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet;
import com.telberen.client.api.things.control.GetDevKeys;
import com.telberen.client.api.things.control.GetDevStayTime;
import com.telberen.client.api.things.control.GetDeviceElectric;
import com.telberen.client.api.things.control.GetGear;
import com.telberen.client.api.things.control.GetMotionDetectConfig;
import com.telberen.client.api.things.control.GetRemoteDeviceElectric;
import com.telberen.client.api.things.control.GetSecretKeyDetail;
import com.telberen.client.api.things.control.GetZoomFocus;
import com.telberen.client.api.things.record.GetLocalRecords;
import com.telberen.client.api.transfer.ability.AlarmInAbilityGet;
import com.telberen.client.api.transfer.alarm.ChannelPirRadiusGet;
import com.telberen.client.api.transfer.alarm.ChnAlarmPlanGet;
import com.telberen.client.api.transfer.alarm.DistanceGet;
import com.telberen.client.api.transfer.alarm.LocalAlarmPlanGet;
import com.telberen.client.api.transfer.alarm.PirRadiusGet;
import com.telberen.client.api.transfer.device.ChannelIntellentPlanQuery;
import com.telberen.client.api.transfer.device.ChannelPlanQuery;
import com.telberen.client.api.transfer.device.LightTimeGet;
import com.telberen.client.api.transfer.device.PlanQuery;
import com.telberen.client.api.transfer.device.SearchLightTimeSectionGet;
import com.telberen.client.api.transfer.device.SearchLightWorkModeGet;
import com.telberen.client.api.transfer.device.SirenTimeGet;
import com.telberen.client.api.transfer.device.StorageCapacityGet;
import com.telberen.client.api.transfer.device.WorkModeGet;
import com.telberen.client.api.transfer.doorbell.BellMusicQuery;
import com.telberen.client.api.transfer.media.CruiseConfig.RequestData.Content;
import com.telberen.client.api.transfer.media.CruiseQuery;
import com.telberen.client.api.transfer.record.LocalRecordPlanGet;
import com.telberen.client.api.transfer.wifi.WifiCurrentConnectionInfo;
import com.telberen.client.api.transfer.wifi.WifiCurrentInfoForRemoteDevice;
import com.telberen.client.api.transfer.wifi.WifiInfos;
import com.telberen.client.api.user.account.GetLoginHistory;
import com.telberen.client.api.user.account.GetToken;
import com.telberen.client.api.user.account.GetTokenLorex;
import com.telberen.client.api.user.account.LoginLorex;
import com.telberen.client.api.user.account.ThirdAccountAuth;
import com.telberen.client.api.user.account.ThirdAccountBindEmailOrPhone;
import com.telberen.client.api.user.face.AddFamilyFace;
import com.telberen.client.api.user.face.GetFamilyFaces;
import com.telberen.client.api.user.info.GetUserInfo;
import com.telberen.client.api.user.info.UpdateUserIcon;
import com.mm.android.mobilecommon.entity.ChannelsElement;
import com.mm.android.mobilecommon.entity.CloudStorageInfo;
import com.mm.android.mobilecommon.entity.DHSwitchInfo;
import com.mm.android.mobilecommon.entity.DeviceDetailInfo;
import com.mm.android.mobilecommon.entity.DeviceFeature;
import com.mm.android.mobilecommon.entity.DeviceInfo;
import com.mm.android.mobilecommon.entity.DeviceItem;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.FamilyInfo;
import com.mm.android.mobilecommon.entity.FamilyMember;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.NiceDayDeviceInfo;
import com.mm.android.mobilecommon.entity.NiceDayVideoInfo;
import com.mm.android.mobilecommon.entity.NumberStatListInfo;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.PerformanceModeInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.ReportStatisticDataInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyDetailInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyListInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyOrderInfo;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.SearchParams;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.ShareInfoList;
import com.mm.android.mobilecommon.entity.SirenDurationInfo;
import com.mm.android.mobilecommon.entity.StrategyInfo;
import com.mm.android.mobilecommon.entity.StroageMediaInfo;
import com.mm.android.mobilecommon.entity.TimeNumberInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.WebUrlInfo;
import com.mm.android.mobilecommon.entity.advertise.AdvertiseInfo;
import com.mm.android.mobilecommon.entity.advertise.StartUpAdvertiseInfo;
import com.mm.android.mobilecommon.entity.r.AlarmPicInfo;
import com.mm.android.mobilecommon.entity.r.RecordInfo2;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHApState;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDoorLockState;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.ApAlarmMessage;
import com.mm.android.mobilecommon.entity.service.UpgradeInfo2;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.share.MyFriendDeviceDetailInfo;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.EffectPeriod;
import com.mm.android.mobilecommon.entity.things.HoverAlarmInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.things.Period;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniClientLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds only static mappers, and its own code never creates an instance. Each method reads the
 * response it is given and returns newly built entities; the only outside writes are the provider
 * calls in the alarm map builders.
 */
public class ResponseMapper {
  /**
   * Used by convertByJson and by toPagedDHDevices for channel resolutions. A Gson instance keeps
   * no per-call state, so this one static copy is reused rather than building a new one for each
   * conversion.
   */
  private static final Gson gson = new Gson();

  /**
   * Builds one TimeSlice list per channel, keyed by that channel's id from the response. Channels
   * 0 and 2 give keys 0 and 2, and the gap at 1 stays empty. Each rule keeps its period, begin and
   * end values as given, and a repeated channel id replaces the earlier entry.
   */
  public static SparseArray<List<TimeSlice>> alarmPlanToSlices(LocalAlarmPlanGet.Response response) {
    SparseArray<List<TimeSlice>> sparseArray = new SparseArray<>();
    for (LocalAlarmPlanGet.ResponseData.ChannelsElement pairs : response.data.channels) {
      List<TimeSlice> timeSlices = new ArrayList<>();
      List<LocalAlarmPlanGet.ResponseData.ChannelsElement.RulesElement> rulesElements = pairs.rules;
      for (LocalAlarmPlanGet.ResponseData.ChannelsElement.RulesElement rule : rulesElements) {
        timeSlices.add(new TimeSlice(rule.period, rule.beginTime, rule.endTime));
      }
      sparseArray.put(pairs.channelId, timeSlices);
    }
    return sparseArray;
  }

  /**
   * Returns null when the response has no data or a record id of 0, so callers must treat null as
   * "no recording for this alarm". Otherwise it builds a public-cloud RecordInfo whose cloud URL,
   * record path and file name all carry the same recordPath. The event type comes from the
   * alarmType code passed in, not from the response.
   */
  public static RecordInfo toAlarmRecordInfo(GetRecordByAlarmId.Response response, String sn,
      String alarmType) {
    RecordInfo recordInfo = null;
    GetRecordByAlarmId.ResponseData recordResp = response.data;
    if (recordResp != null && (recordResp.recordId != 0L)) {
      recordInfo = new RecordInfo();
      recordInfo.setDeviceSnCode(sn);
      recordInfo.setCloudUrl(response.data.recordPath);
      recordInfo.setType(RecordInfo.RecordType.PublicCloud);
      recordInfo.setBackgroudThumbUrl(response.data.thumbUrl);
      recordInfo.setRegion(response.data.region);
      recordInfo.setRecordPath(response.data.recordPath);
      recordInfo.setId(response.data.recordId);
      recordInfo.setEncryptMode(response.data.encryptMode);
      // Turns the local begin and end strings into epoch milliseconds through DateUtils; the next
      // step adjusts an end that comes before the start.
      long beginTime = DateUtils.parseTimeMillis(response.data.localBeginTime);
      long endTime = DateUtils.parseTimeMillis(response.data.localEndTime);
      // When the parsed end is earlier than the start, 60 * 100 = 6000 ms is added to it. An end
      // parsed 2000 ms before the start therefore ends up 4000 ms after it. An end equal to or
      // later than the start passes through unchanged.
      endTime = (endTime < beginTime ? endTime + 60 * 100 : endTime);
      recordInfo.setStartTime(beginTime);
      recordInfo.setEndTime(endTime);
      // CloudAlarmMsg is the starting value, so "1000" and every code not listed in the switch map
      // to it. "1" gives CloudManual, "2" CloudVideoMsg, "2000" CloudTimeRecord and "1001"
      // CloudHeaderDetect.
      RecordInfo.RecordEventType recordEventType = RecordInfo.RecordEventType.CloudAlarmMsg;
      switch (alarmType) {
        case "1":
          recordEventType = RecordInfo.RecordEventType.CloudManual;
          break;
        case "2":
          recordEventType = RecordInfo.RecordEventType.CloudVideoMsg;
          break;
        case "1000":
          recordEventType = RecordInfo.RecordEventType.CloudAlarmMsg;
          break;
        case "2000":
          recordEventType = RecordInfo.RecordEventType.CloudTimeRecord;
          break;
        case "1001":
          recordEventType = RecordInfo.RecordEventType.CloudHeaderDetect;
          break;
          default:
            break;
      }
      // Stores both the description string and the enum, so code reading either field sees the
      // same event type.
      recordInfo.setRecordEventType(recordEventType.getDescription());
      recordInfo.setEventType(recordEventType);
      recordInfo.setSize(response.data.size);
      recordInfo.setFileName(response.data.recordPath);
    }
    return recordInfo;
  }

  /**
   * Unlike alarmPlanToSlices, every channel's rules go under key 0 instead of a channel id. Each
   * pass of the loop replaces the value already held at that key.
   */
  public static SparseArray<List<TimeSlice>> channelPlanToSlices(ChannelPlanQuery.Response response) {
    SparseArray<List<TimeSlice>> sparseArray = new SparseArray<>();
    for (ChannelPlanQuery.ResponseData.ChannelsElement pairs : response.data.channels) {
      List<TimeSlice> timeSlices = new ArrayList<>();
      List<ChannelPlanQuery.ResponseData.ChannelsElement.RulesElement> rulesElements = pairs.rules;
      for (ChannelPlanQuery.ResponseData.ChannelsElement.RulesElement rule : rulesElements) {
        timeSlices.add(new TimeSlice(rule.period, rule.beginTime, rule.endTime));
      }
      sparseArray.put(0, timeSlices);
    }
    return sparseArray;
  }

  /**
   * Maps one cloud record element to a public-cloud RecordInfo. Serial code, channel and alarm
   * type come from the search parameters, and everything else comes from the element.
   * toCloudRecordInfos calls it for each element. The channel index is stored as a string, so
   * channel 3 becomes "3".
   */
  public static RecordInfo toCloudRecordInfo(QueryCloudRecords.ResponseData.RecordsElement recordsElement,
      SearchParams searchParams) {
    RecordInfo recordInfo = new RecordInfo();
    recordInfo.setDeviceSnCode(searchParams.getDeviceSnCode());
    recordInfo.setChannelIndex(searchParams.getChannelIndex() + "");
    recordInfo.setCloudUrl(recordsElement.recordPath);
    recordInfo.setType(RecordInfo.RecordType.PublicCloud);
    recordInfo.setBackgroudThumbUrl(recordsElement.thumbUrl);
    recordInfo.setRegion(recordsElement.region);
    recordInfo.setId(recordsElement.recordId);
    recordInfo.setEncryptMode(recordsElement.encryptMode);
    long beginTime = DateUtils.parseTimeMillis(recordsElement.localBeginTime);
    long endTime = DateUtils.parseTimeMillis(recordsElement.localEndTime);
    // Applies the same adjustment as toAlarmRecordInfo: an end that parses earlier than the start
    // gets 6000 ms added.
    endTime = (endTime < beginTime ? endTime + 60 * 100 : endTime);
    recordInfo.setStartTime(beginTime);
    recordInfo.setEndTime(endTime);
    // The event type follows the alarm type the caller searched for, not a per-record value, so
    // every record from one search gets the same type. Unknown codes fall back to CloudAlarmMsg.
    String alarmType = searchParams.getAlarmType();
    RecordInfo.RecordEventType recordEventType = RecordInfo.RecordEventType.CloudAlarmMsg;
    switch (alarmType) {
      case "1":
        recordEventType = RecordInfo.RecordEventType.CloudManual;
        break;
      case "2":
        recordEventType = RecordInfo.RecordEventType.CloudVideoMsg;
        break;
      case "1000":
        recordEventType = RecordInfo.RecordEventType.CloudAlarmMsg;
        break;
      case "2000":
        recordEventType = RecordInfo.RecordEventType.CloudTimeRecord;
        break;
      case "1001":
        recordEventType = RecordInfo.RecordEventType.CloudHeaderDetect;
        break;
        default:
          break;
    }
    recordInfo.setRecordEventType(recordEventType.getDescription());
    recordInfo.setEventType(recordEventType);
    recordInfo.setSize(recordsElement.size);
    return recordInfo;
  }

  /**
   * Flattens the plans list the same way channelPlanToSlices flattens channels. Each plan's rules
   * are stored under key 0, so once the loop ends that key holds the rules of the last plan.
   */
  public static SparseArray<List<TimeSlice>> planToSlices(PlanQuery.Response response) {
    SparseArray<List<TimeSlice>> sparseArray = new SparseArray<>();
    for (PlanQuery.ResponseData.PlansElement pairs : response.data.plans) {
      List<TimeSlice> timeSlices = new ArrayList<>();
      List<PlanQuery.ResponseData.PlansElement.RulesElement> rulesElements = pairs.rules;
      for (PlanQuery.ResponseData.PlansElement.RulesElement rule : rulesElements) {
        timeSlices.add(new TimeSlice(rule.period, rule.beginTime, rule.endTime));
      }
      sparseArray.put(0, timeSlices);
    }
    return sparseArray;
  }

  /**
   * Maps one device-local record to a DeviceLocal RecordInfo. Times, file name, size and stream
   * type come from the element; serial code, channel and platform come from the search parameters.
   * The event type is chosen from the element's type string and may then be overridden by the
   * search selection.
   */
  public static RecordInfo toLocalRecordInfo(GetLocalRecords.ResponseData.RecordsElement recordsElement,
      SearchParams searchParams) {
    RecordInfo recordInfo = new RecordInfo();
    recordInfo.setDeviceSnCode(searchParams.getDeviceSnCode());
    recordInfo.setChannelIndex(searchParams.getChannelIndex() + "");
    recordInfo.setStreamType(recordsElement.streamType);
    recordInfo.setType(RecordInfo.RecordType.DeviceLocal);
    long beginTime = DateUtils.parseTimeMillis(recordsElement.beginTime);
    long endTime = DateUtils.parseTimeMillis(recordsElement.endTime);
    // An end time that parses earlier than the begin time is moved 6000 ms later, as in the cloud
    // mappers.
    endTime = (endTime < beginTime ? endTime + 60 * 100 : endTime);
    recordInfo.setStartTime(beginTime);
    recordInfo.setEndTime(endTime);
    recordInfo.setFileName(recordsElement.fileName);
    recordInfo.setSize(recordsElement.fileLength);

    // SaasDeviceAll stays in place for any type string not matched below. The plain type strings
    // are compared case-sensitively, except "abAlarmSound", which is compared ignoring case.
    RecordInfo.RecordEventType type = RecordInfo.RecordEventType.SaasDeviceAll;
    if (recordsElement.type.equals("normal")){
      type = RecordInfo.RecordEventType.DeviceNormal;
    }else if (recordsElement.type.equals("videomotion")) {
      type = RecordInfo.RecordEventType.DeviceDetect;
    } else if (recordsElement.type.equals("human")) {
      type = RecordInfo.RecordEventType.DeviceHuman;
    } else if (recordsElement.type.equals("crossLine")) {
      type = RecordInfo.RecordEventType.aiHuman;
    } else if (recordsElement.type.equals("crossRegion")) {
      type = RecordInfo.RecordEventType.aiCar;
    } else if (recordsElement.type.equals("faceDetect")) {
      type = RecordInfo.RecordEventType.RTFaceCompa;
    } else if (recordsElement.type.equals("muti")) { // 多事件
      // For "muti" records the first objectType entry decides. "Human" gives aiHuman, "Vehicle"
      // gives aiCar, and any other value leaves SaasDeviceAll. The events list is read only when
      // objectType is null or empty.
      if (recordsElement.objectType!= null && !recordsElement.objectType.isEmpty()){
        String objectType = recordsElement.objectType.get(0);
        if ("Human".equalsIgnoreCase(objectType)){
          type = RecordInfo.RecordEventType.aiHuman;
        }else if ("Vehicle".equalsIgnoreCase(objectType)){
          type = RecordInfo.RecordEventType.aiCar;
        }

        LogUtils.debug("330840","  recordsElement.type = "+ recordsElement.type+" objectType = "+objectType);

      }else if (recordsElement.events != null && !recordsElement.events.isEmpty()){
        // The events are scanned in full, so their order does not matter. ["Human",
        // "abAlarmSound"] gives AbnormalSoundAndHuman, ["abAlarmSound"] alone gives AbnormalSound
        // and ["Human"] alone gives DeviceHuman. Events with neither value keep SaasDeviceAll.
        boolean isAbnormalHuman = false;
        boolean isAbnormalSound = false;
        for (String item : recordsElement.events){
          if ("Human".equalsIgnoreCase(item)){
            isAbnormalHuman = true;
          }

          if ("abAlarmSound".equalsIgnoreCase(item)){
            isAbnormalSound = true;
          }
        }
        if (isAbnormalSound && isAbnormalHuman){
          type = RecordInfo.RecordEventType.AbnormalSoundAndHuman;
        }else if (isAbnormalSound){
          type = RecordInfo.RecordEventType.AbnormalSound;
        }else if (isAbnormalHuman){
          type = RecordInfo.RecordEventType.DeviceHuman;
        }

      }else {

        LogUtils.debug("330840","  -------------recordsElement.type = "+ recordsElement.type+" No objectType");
      }
    } else if ("abAlarmSound".equalsIgnoreCase(recordsElement.type)) {
      type = RecordInfo.RecordEventType.AbnormalSound;
    }

    // Logs the type here for records other than "muti"; those records were logged inside their own
    // branch above.
    if (!recordsElement.type.equals("muti")){
      LogUtils.debug("330840","  recordsElement.type = "+ recordsElement.type);
    }

    // A search whose selection lists "Human" first forces DeviceHuman on every record it returns,
    // whatever type was derived above. With no selection, or an empty event-type list, the derived
    // type is kept.
    recordInfo.setEventType((searchParams.getSelection() != null && searchParams.getSelection().eventTypes.size() > 0 && searchParams.getSelection().eventTypes.get(0).equals("Human")) ? RecordInfo.RecordEventType.DeviceHuman : type);

    recordInfo.setDevPlatform(searchParams.getType());
    return recordInfo;
  }

  /**
   * Maps each channel id to whether its enable string is "on", ignoring case: "ON" is true, while
   * "off" or null is false. A null or empty channel list gives an empty array, and a repeated
   * channel id keeps the last value.
   */
  public static SparseBooleanArray alarmInAbilityToBoolArray(
      AlarmInAbilityGet.ResponseData responseData) {
    SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
    List<AlarmInAbilityGet.ResponseData.ChannelsElement> channelsElements = responseData.channels;
    if (channelsElements != null && !channelsElements.isEmpty()) {
      for (AlarmInAbilityGet.ResponseData.ChannelsElement channel : channelsElements) {
        sparseBooleanArray.put(channel.channelId, "on".equalsIgnoreCase(channel.enable));
      }
    }
    return sparseBooleanArray;
  }

  /**
   * Copies the report header fields, then the period totals, then the time series. When
   * numberStatList or dataList is missing, an empty NumberStatListInfo or an empty list is still
   * attached, so callers get non-null holders either way.
   */
  public static ReportStatisticDataInfo toReportStatisticDataInfo(
      QueryReportStatisticData.Response response) {
    ReportStatisticDataInfo reportStatisticDataInfo = new ReportStatisticDataInfo();
    reportStatisticDataInfo.setReportId(response.data.reportId);
    reportStatisticDataInfo.setReportName(response.data.reportName);
    reportStatisticDataInfo.setStrategyType(response.data.strategyType);
    reportStatisticDataInfo.setUpdateTime(response.data.updateTime);
    NumberStatListInfo numberStatListInfo = new NumberStatListInfo();
    if (response.data.numberStatList != null) {
      numberStatListInfo.setDay(response.data.numberStatList.day);
      numberStatListInfo.setYesterday(response.data.numberStatList.yesterday);
      numberStatListInfo.setWeek(response.data.numberStatList.week);
      numberStatListInfo.setLastweek(response.data.numberStatList.lastweek);
      numberStatListInfo.setMonth(response.data.numberStatList.month);
      numberStatListInfo.setLastmonth(response.data.numberStatList.lastmonth);
      numberStatListInfo.setYear(response.data.numberStatList.year);
      numberStatListInfo.setLastyear(response.data.numberStatList.lastyear);
    }
    reportStatisticDataInfo.setNumberStatListInfo(numberStatListInfo);
    List<TimeNumberInfo> mTimeNumberInfos = new ArrayList<>();
    if (response.data.dataList != null) {
      for (QueryReportStatisticData.ResponseData.DataListElement dataListElement : response.data
          .dataList) {
        TimeNumberInfo timeNumberInfo = new TimeNumberInfo();
        timeNumberInfo.setTime(dataListElement.time);
        timeNumberInfo.setNumbers(dataListElement.number);
        mTimeNumberInfos.add(timeNumberInfo);
      }
    }
    reportStatisticDataInfo.setTimeNumberInfoList(mTimeNumberInfos);
    return reportStatisticDataInfo;
  }

  /**
   * Keys the slices by channel id, as alarmPlanToSlices does, so each channel keeps its own rule
   * list.
   */
  public static SparseArray<List<TimeSlice>> localRecordPlanToSlices(LocalRecordPlanGet.Response response) {
    SparseArray<List<TimeSlice>> sparseArray = new SparseArray<>();
    for (LocalRecordPlanGet.ResponseData.ChannelsElement pairs : response.data.channels) {
      List<TimeSlice> timeSlices = new ArrayList<>();
      List<LocalRecordPlanGet.ResponseData.ChannelsElement.RulesElement> rulesElements = pairs.rules;
      for (LocalRecordPlanGet.ResponseData.ChannelsElement.RulesElement rule : rulesElements) {
        timeSlices.add(new TimeSlice(rule.period, rule.beginTime, rule.endTime));
      }
      sparseArray.put(pairs.channelId, timeSlices);
    }

    return sparseArray;

  }

  public static ReportStrategyDetailInfo toReportStrategyDetailInfo(
      GetReportStrategyDetail.Response response) {
    ReportStrategyDetailInfo reportStrategyDetailInfo = new ReportStrategyDetailInfo();
    reportStrategyDetailInfo.setStrategyType(response.data.strategyType);
    reportStrategyDetailInfo.setStartTime(response.data.startTime);
    reportStrategyDetailInfo.setEndTime(response.data.endTime);
    return reportStrategyDetailInfo;
  }

  /**
   * Combines the request with its response. The name and repository type come from the create
   * request that was sent, and the member id comes from the response. The repository type becomes
   * the only entry of the member's type list.
   */
  public static FamilyMember.MembersBean toFamilyMember(CreateMemberRepository.ResponseData
      responseData, CreateMemberRepository familyMemberCreate)
      throws BusinessException {
    FamilyMember.MembersBean member = new FamilyMember.MembersBean();
    member.setName(familyMemberCreate.data.name);
    member.setMemberId(responseData.memberId);
    List<Integer> integers = new ArrayList<>();
    integers.add(Integer.valueOf(familyMemberCreate.data.repositoryType));
    member.setRepositoryTypeList(integers);
    return member;
  }

  /**
   * Maps each strategy element one to one, in response order. validTime is stored in its
   * String.valueOf form, whatever its source type.
   */
  public static List<ReportStrategyListInfo> toReportStrategyListInfos(
      GetReportStrategyList.Response response) {
    List<ReportStrategyListInfo> reportStrategyListInfoList = new ArrayList<>();
    for (com.telberen.client.api.numberstat.report.GetReportStrategyList.ResponseData.ReportStrategyListElement reportStrategyListInfoListConfig : response.data.reportStrategyList) {
      ReportStrategyListInfo reportStrategyListInfo = new ReportStrategyListInfo();
      reportStrategyListInfo.setDescribe(reportStrategyListInfoListConfig.describe);
      reportStrategyListInfo.setName(reportStrategyListInfoListConfig.name);
      reportStrategyListInfo.setPicUrl(reportStrategyListInfoListConfig.picUrl);
      reportStrategyListInfo.setPrice(reportStrategyListInfoListConfig.price);
      reportStrategyListInfo.setStrategyId(reportStrategyListInfoListConfig.strategyId);
      reportStrategyListInfo.setType(reportStrategyListInfoListConfig.type);
      reportStrategyListInfo
          .setValidTime(String.valueOf(reportStrategyListInfoListConfig.validTime));
      reportStrategyListInfoList.add(reportStrategyListInfo);
    }
    return reportStrategyListInfoList;
  }

  /**
   * Flattens the listed devices into one entry per channel, followed by one entry per accessory,
   * each carrying its parent device id. Channels are tagged "deviceType" and count as offline only
   * when status is exactly "offline". Accessories are tagged "apType" and count as offline when
   * apStatus is 0. Every entry gets share true and beFrom true; toSharedDeviceInfos sets beFrom to
   * false.
   */
  public static List<MyFriendDeviceDetailInfo> toBeSharedDeviceInfos(
      BeSharedPageListGet.ResponseData response) {
    List<MyFriendDeviceDetailInfo> myFriendDeviceDetailInfoList = new ArrayList<MyFriendDeviceDetailInfo>();
    for (BeSharedPageListGet.ResponseData.DeviceListElement deviceListElement : response.deviceList) {
      for (BeSharedPageListGet.ResponseData.DeviceListElement.ChannelsElement channelsElement : deviceListElement.channels) {
        MyFriendDeviceDetailInfo myFriendDeviceDetailInfo = new MyFriendDeviceDetailInfo();
        myFriendDeviceDetailInfo.setDeviceId(deviceListElement.deviceId);
        myFriendDeviceDetailInfo.setChannelId(channelsElement.channelId);
        myFriendDeviceDetailInfo.setName(channelsElement.channelName);
        myFriendDeviceDetailInfo
            .setFunctions(DeviceUtils.parseFeatures(channelsElement.shareFunctions));
        myFriendDeviceDetailInfo.setType("deviceType");
        myFriendDeviceDetailInfo.setOffline(TextUtils.equals("offline", channelsElement.status));
        myFriendDeviceDetailInfo.setShare(true);
        myFriendDeviceDetailInfo.setBeFrom(true);
        myFriendDeviceDetailInfoList.add(myFriendDeviceDetailInfo);
      }
      for (BeSharedPageListGet.ResponseData.DeviceListElement.ApListElement apListElement : deviceListElement.apList) {
        MyFriendDeviceDetailInfo myFriendDeviceDetailInfo = new MyFriendDeviceDetailInfo();
        myFriendDeviceDetailInfo.setDeviceId(deviceListElement.deviceId);
        myFriendDeviceDetailInfo.setApId(apListElement.apId);
        myFriendDeviceDetailInfo.setName(apListElement.apName);
        myFriendDeviceDetailInfo
            .setFunctions(DeviceUtils.parseFeatures(apListElement.shareFunctions));
        myFriendDeviceDetailInfo.setType("apType");
        myFriendDeviceDetailInfo.setOffline(apListElement.apStatus == 0);
        myFriendDeviceDetailInfo.setShare(true);
        myFriendDeviceDetailInfo.setBeFrom(true);
        myFriendDeviceDetailInfoList.add(myFriendDeviceDetailInfo);
      }
    }
    return myFriendDeviceDetailInfoList;
  }

  public static ReportStrategyOrderInfo toReportStrategyOrderInfo(
      CreateReportStrategyOrder.Response response) {
    ReportStrategyOrderInfo reportStrategyOrderInfo = new ReportStrategyOrderInfo();
    reportStrategyOrderInfo.setOrderId(response.data.orderId);
    reportStrategyOrderInfo.setOrderInfo(response.data.orderInfo);
    return reportStrategyOrderInfo;
  }


  /**
   * Uses the same per-channel, then per-accessory flattening as toBeSharedDeviceInfos; the only
   * difference is that beFrom is set to false on every entry.
   */
  public static List<MyFriendDeviceDetailInfo> toSharedDeviceInfos(SharedPageListGet.ResponseData
      responseData) {
    List<MyFriendDeviceDetailInfo> myFriendDeviceDetailInfoList = new ArrayList<>();
    for (SharedPageListGet.ResponseData.DeviceListElement deviceListElement : responseData.deviceList) {
      for (SharedPageListGet.ResponseData.DeviceListElement.ChannelsElement channelsElement : deviceListElement.channels) {
        MyFriendDeviceDetailInfo myFriendDeviceDetailInfo = new MyFriendDeviceDetailInfo();
        myFriendDeviceDetailInfo.setDeviceId(deviceListElement.deviceId);
        myFriendDeviceDetailInfo.setChannelId(channelsElement.channelId);
        myFriendDeviceDetailInfo.setName(channelsElement.channelName);
        myFriendDeviceDetailInfo
            .setFunctions(DeviceUtils.parseFeatures(channelsElement.shareFunctions));
        myFriendDeviceDetailInfo.setType("deviceType");
        myFriendDeviceDetailInfo.setOffline(TextUtils.equals("offline", channelsElement.status));
        myFriendDeviceDetailInfo.setShare(true);
        myFriendDeviceDetailInfo.setBeFrom(false);
        myFriendDeviceDetailInfoList.add(myFriendDeviceDetailInfo);
      }
      for (SharedPageListGet.ResponseData.DeviceListElement.ApListElement apListElement : deviceListElement.apList) {
        MyFriendDeviceDetailInfo myFriendDeviceDetailInfo = new MyFriendDeviceDetailInfo();
        myFriendDeviceDetailInfo.setDeviceId(deviceListElement.deviceId);
        myFriendDeviceDetailInfo.setApId(apListElement.apId);
        myFriendDeviceDetailInfo.setName(apListElement.apName);
        myFriendDeviceDetailInfo
            .setFunctions(DeviceUtils.parseFeatures(apListElement.shareFunctions));
        myFriendDeviceDetailInfo.setType("apType");
        myFriendDeviceDetailInfo.setOffline(apListElement.apStatus == 0);
        myFriendDeviceDetailInfo.setShare(true);
        myFriendDeviceDetailInfo.setBeFrom(false);
        myFriendDeviceDetailInfoList.add(myFriendDeviceDetailInfo);
      }
    }
    return myFriendDeviceDetailInfoList;
  }

  /**
   * Produces one ServerInfo per service entry, with its type, host and port. The P2P keys apply to
   * the whole response, so every entry receives the same values. The SK is p2pSk, or p2pKey when
   * p2pSk is null or empty; the AK is p2pAk, or an empty string.
   */
  public static List<ServerInfo> toServerInfos(GetServerConfig.ResponseData pData) {
    List<ServerInfo> pInfos = new ArrayList<>();
    for (int i = 0; i < pData.services.size(); i++) {
      ServerInfo mServerInfo = new ServerInfo();
      mServerInfo.setType(pData.services.get(i).type);
      mServerInfo.setIp(pData.services.get(i).host);
      mServerInfo.setPort(pData.services.get(i).port);
      mServerInfo
          .setP2pSK(TextUtils.isEmpty(pData.p2pSk) ? pData.p2pKey : pData.p2pSk);
      mServerInfo.setP2pAK(TextUtils.isEmpty(pData.p2pAk) ? "" : pData.p2pAk);
      pInfos.add(mServerInfo);
    }
    return pInfos;
  }

  /**
   * Package-private. A null response or null data returns an empty PIRAreaInfo. The shaped-area
   * flags are keyed by their index and are true only for "on", ignoring case. When shapedEnable is
   * null, no boolean array is set at all, which is not the same as setting an empty one.
   */
  static PIRAreaInfo toPirAreaInfo(PirRadiusGet.Response response) {
    PIRAreaInfo pirAreaInfo = new PIRAreaInfo();
    if (response != null && response.data != null) {
      pirAreaInfo.setRadius(response.data.radius);
      if (response.data.shapedEnable != null) {
        SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
        for (PirRadiusGet.ResponseData.ShapedEnableElement shapedEnableElement : response.data.shapedEnable) {
          sparseBooleanArray.put(shapedEnableElement.index, "on".equalsIgnoreCase(shapedEnableElement.enable));
        }
        pirAreaInfo.setBoolArray(sparseBooleanArray);
      }
    }
    return pirAreaInfo;
  }

  /**
   * Returns an empty list when the strategy list is null. Type and status strings are converted
   * through StrategyInfo's helpers. Of the three strategy mappers, only this one copies time left
   * and time limit.
   */
  public static List<StrategyInfo> toStrategyInfos(GetDevCloudStrategyList.Response response) {
    List<StrategyInfo> pData = new ArrayList<>();
    List<GetDevCloudStrategyList.ResponseData.StrategiesElement> s = response.data.strategies;
    if (s == null) {
      return pData;
    }
    for (GetDevCloudStrategyList.ResponseData.StrategiesElement pElement
        : s) {
      StrategyInfo mStrategyInfo = new StrategyInfo();
      mStrategyInfo.setName(pElement.name);
      mStrategyInfo.setType(StrategyInfo.getStrategyType(pElement.type));
      mStrategyInfo.setBeginTime(pElement.beginTime);
      mStrategyInfo.setEndTime(pElement.endTime);
      mStrategyInfo.setStatus(StrategyInfo.getStrategyStatus(pElement.status));
      mStrategyInfo.setTimeLeft(pElement.timeLeft);
      mStrategyInfo.setTimeLimit(pElement.timeLimit);
      pData.add(mStrategyInfo);
    }

    return pData;
  }

  /**
   * Lists every bell tune in response order and marks as checked the one whose index equals
   * ringIndex. With ringIndex 2, only the tune with index 2 is checked, and none is checked if no
   * index matches. A null response or null data gives an empty list.
   */
  public static List<RingsInfo> toRingsInfos(BellMusicQuery.Response response) {
    List<RingsInfo> pData = new ArrayList<RingsInfo>();
    if (response != null && response.data != null) {
      int selectedIndex = response.data.ringIndex;
      List<BellMusicQuery.ResponseData.ListElement> bellMusicList = response.data.list;
      for (BellMusicQuery.ResponseData.ListElement bellMusic : bellMusicList) {
        RingsInfo ringsInfo = new RingsInfo();
        int index = bellMusic.index;
        ringsInfo.setIndex(index);
        ringsInfo.setRingsName(bellMusic.name);
        ringsInfo.setChecked(index == selectedIndex);
        pData.add(ringsInfo);
      }
    }
    return pData;
  }

  /**
   * Performs the same mapping as toStrategyInfos, but without the time-left and time-limit fields;
   * a null strategy list gives an empty list.
   */
  public static List<StrategyInfo> toCurrentStrategyInfos(
      GetDevCurrentCloudStrategy.Response response) {
    List<StrategyInfo> pData = new ArrayList<StrategyInfo>();
    List<GetDevCurrentCloudStrategy.ResponseData.StrategiesElement> s = response.data.strategies;
    if (s == null) {
      return pData;
    }
    for (GetDevCurrentCloudStrategy.ResponseData.StrategiesElement pElement : s) {
      StrategyInfo mStrategyInfo = new StrategyInfo();
      mStrategyInfo.setName(pElement.name);
      mStrategyInfo.setType(StrategyInfo.getStrategyType(pElement.type));
      mStrategyInfo.setBeginTime(pElement.beginTime);
      mStrategyInfo.setEndTime(pElement.endTime);
      mStrategyInfo.setStatus(StrategyInfo.getStrategyStatus(pElement.status));
      pData.add(mStrategyInfo);
    }
    return pData;
  }

  /**
   * Puts the owner into a ShareFriendInfo, the same type the share-list mappers use for
   * recipients, so both can be shown by the same code.
   */
  public static ShareFriendInfo toOwnerShareFriendInfo(DeviceOwnerInfoGetPlus.ResponseData pData) {
    ShareFriendInfo ownerInfo = new ShareFriendInfo();
    ownerInfo.setUserId(pData.ownerId);
    ownerInfo.setAccount(pData.ownerAccount);
    ownerInfo.setNickName(pData.ownerNickname);
    ownerInfo.setUserIcon(pData.ownerUserIcon);
    return ownerInfo;
  }

  /**
   * Unlike the other strategy mappers, also copies the strategy id and the hasTimeLimit flag. A
   * null list gives an empty result.
   */
  public static List<StrategyInfo> toFreeStrategyInfos(GetFreeCloudStrategy.Response response) {
    List<StrategyInfo> pData = new ArrayList<StrategyInfo>();
    List<GetFreeCloudStrategy.ResponseData.StrategiesElement> freeList = response.data.strategies;
    if (freeList == null) {
      return pData;
    }
    for (GetFreeCloudStrategy.ResponseData.StrategiesElement pElement :
        freeList) {
      StrategyInfo mStrategyInfo = new StrategyInfo();
      mStrategyInfo.setName(pElement.name);
      mStrategyInfo.setType(StrategyInfo.getStrategyType(pElement.type));
      mStrategyInfo.setBeginTime(pElement.beginTime);
      mStrategyInfo.setEndTime(pElement.endTime);
      mStrategyInfo.setId(pElement.strategyId);
      mStrategyInfo.setHasTimeLimit(pElement.hasTimeLimit);
      mStrategyInfo.setStatus(StrategyInfo.getStrategyStatus(pElement.status));
      pData.add(mStrategyInfo);
    }
    return pData;
  }

  /**
   * Parses the functions string into a feature list with DeviceUtils.parseFeatures; the other
   * fields are copied unchanged.
   */
  public static ShareFriendInfo toApBeSharedFriendInfo(ApBeSharedGetPlus.ResponseData pData) {
    ShareFriendInfo userInfo = new ShareFriendInfo();
    userInfo.setUserId(pData.userId);
    userInfo.setAccount(pData.account);
    userInfo.setNickName(pData.nickname);
    userInfo.setUserIcon(pData.userIcon);
    userInfo.setShareTime(pData.shareTime);
    userInfo.setFunction(DeviceUtils.parseFeatures(pData.functions));
    userInfo.setFriendAlias(pData.friendAlias);
    return userInfo;
  }

  /**
   * Parses message times with DateUtils.parseMessageTime, not the parseTimeMillis used by the
   * alarm mappers. A null message list gives an empty result.
   */
  public static List<UniSystemMessageInfo> toSystemMessageInfos(GetSystemMessageList.Response
      response) {
    List<UniSystemMessageInfo> systemMessages = new ArrayList<>();
    List<GetSystemMessageList.ResponseData.MessagesElement> messages = response.data.messages;
    if (messages != null) {
      for (GetSystemMessageList.ResponseData.MessagesElement pElement : messages) {
        UniSystemMessageInfo msg = new UniSystemMessageInfo();
        msg.setId(pElement.msgId);
        msg.setTitle(pElement.title);
        msg.setURL(pElement.url);
        msg.setTime(DateUtils.parseMessageTime(pElement.time));
        systemMessages.add(msg);
      }
    }
    return systemMessages;
  }

  /**
   * The selected index is parsed with Integer.parseInt, so a non-numeric string throws
   * NumberFormatException. The TreeMap keeps entries sorted by index: values listed for indexes 3,
   * 1, 2 come out as 1, 2, 3, and a repeated index keeps the last time.
   */
  public static SirenDurationInfo toSirenDurationInfo(SirenTimeGet.ResponseData respData) {
    SirenDurationInfo pInfo = new SirenDurationInfo();
    int m = Integer.parseInt(respData.index);
    pInfo.setIndex(m);
    TreeMap<Integer, Integer> hashMap = new TreeMap<Integer, Integer>();
    for (int i = 0; i < respData.values.size(); i++) {
      hashMap.put(Integer.valueOf(respData.values.get(i).index), Integer.valueOf(respData.values.get(i).time));
    }
    pInfo.setSirenDurationMap(hashMap);
    return pInfo;
  }

  /**
   * Performs the same mapping as toSystemMessageInfos for the pop-up message response; a null list
   * gives an empty result.
   */
  public static List<UniSystemMessageInfo> toPopSystemMessageInfos(GetSystemMessagePop.Response
      message) {
    List<UniSystemMessageInfo> systemMessages = new ArrayList<>();
    List<GetSystemMessagePop.ResponseData.MessagesElement> messages = message.data.messages;
    if (messages != null) {
      for (GetSystemMessagePop.ResponseData.MessagesElement pElement : messages) {
        UniSystemMessageInfo msg = new UniSystemMessageInfo();
        msg.setId(pElement.msgId);
        msg.setTitle(pElement.title);
        msg.setURL(pElement.url);
        msg.setTime(DateUtils.parseMessageTime(pElement.time));
        systemMessages.add(msg);
      }
    }
    return systemMessages;
  }

  /**
   * Uses DeviceInfo as a carrier for time-zone data, so readers must know which slot holds what.
   * The area index goes in the device id and the area description in the token. The time zone goes
   * in the channel and the mode in the address. The two sun times go in model and location, and
   * the two week-sun times in description and extra.
   */
  public static DeviceInfo toTimeZoneInfo(TimeZoneQueryByDay.ResponseData respData) {
    DeviceInfo timeZoneInfo = new DeviceInfo();
    timeZoneInfo.setDeviceId(respData.areaIndex);
    timeZoneInfo.setToken(respData.areaDesc);
    timeZoneInfo.setChannel(respData.timeZone);
    timeZoneInfo.setAddress(respData.mode);
    timeZoneInfo.setModel(respData.beginSunTime);
    timeZoneInfo.setLocation(respData.endSunTime);
    timeZoneInfo.setDescription(respData.beginWeekSunTime);
    timeZoneInfo.setExtra(respData.endWeekSunTime);
    return timeZoneInfo;
  }

  /**
   * Unlike toLoginInfo, performs no failNum check; it copies username, token and session id
   * directly.
   */
  public static UniLoginInfo toThirdAccountLoginInfo(ThirdAccountAuth.Response respData) {
    UniLoginInfo loginInfo = new UniLoginInfo();
    loginInfo.setUsername(respData.data.username);
    loginInfo.setToken(respData.data.token);
    loginInfo.setSessionId(respData.data.sessionId);
    return loginInfo;
  }

  /**
   * Uses the same slot layout as toTimeZoneInfo, and additionally stores the enable value in the
   * online slot.
   */
  public static DeviceInfo toTimeZoneV1Info(TimeZoneV1QueryByDay.ResponseData pData) {
    DeviceInfo timeZoneInfo = new DeviceInfo();
    timeZoneInfo.setDeviceId(pData.areaIndex);
    timeZoneInfo.setToken(pData.areaDesc);
    timeZoneInfo.setChannel(pData.timeZone);
    timeZoneInfo.setAddress(pData.mode);
    timeZoneInfo.setModel(pData.beginSunTime);
    timeZoneInfo.setLocation(pData.endSunTime);
    timeZoneInfo.setDescription(pData.beginWeekSunTime);
    timeZoneInfo.setExtra(pData.endWeekSunTime);
    timeZoneInfo.setOnline(pData.enable);
    return timeZoneInfo;
  }

  /**
   * A null response or null data yields an empty LightTimeSectionInfo. Otherwise each channel
   * becomes a ChannelsElement whose rules are copied into TimeSlice objects, and the channels are
   * added to the info's channel list in response order.
   */
  public static LightTimeSectionInfo toLightTimeSectionInfo(
      ChannelIntellentPlanQuery.Response response) {
    LightTimeSectionInfo pLightTimeSectionInfo = new LightTimeSectionInfo();
    if (response == null || response.data == null) {
      return pLightTimeSectionInfo;
    }
    for (com.telberen.client.api.transfer.device.ChannelIntellentPlanQuery.ResponseData.ChannelsElement
        channelsElement : response.data.channels) {
      ChannelsElement pChannel = new ChannelsElement();
      pChannel.setChannelId(channelsElement.channelId);
      List<TimeSlice> timeSlices = new ArrayList<TimeSlice>();
      for (com.telberen.client.api.transfer.device.ChannelIntellentPlanQuery.ResponseData.ChannelsElement.RulesElement
          rulesElement : channelsElement.rules) {
        TimeSlice pTimeSlice = new TimeSlice();
        pTimeSlice.setBeginTime(rulesElement.beginTime);
        pTimeSlice.setEndTime(rulesElement.endTime);
        pTimeSlice.setPeriod(rulesElement.period);
        timeSlices.add(pTimeSlice);
      }
      pChannel.setRules(timeSlices);
      pLightTimeSectionInfo.getChannels().add(pChannel);
    }
    return pLightTimeSectionInfo;
  }

  /**
   * Builds one WebUrlInfo per page from its type and URL, keeping the response order.
   */
  public static List<WebUrlInfo> toWebUrlInfos(GetH5Pages.ResponseData pData) {
    List<WebUrlInfo> webUrlInfos = new ArrayList<WebUrlInfo>();
    List<com.telberen.client.api.common.service.GetH5Pages.ResponseData.PagesElement> h5Pages = pData.pages;
    for (com.telberen.client.api.common.service.GetH5Pages.ResponseData.PagesElement channelsElement : h5Pages) {
      WebUrlInfo pUrlInfo = new WebUrlInfo(channelsElement.type, channelsElement.url);
      webUrlInfos.add(pUrlInfo);
    }
    return webUrlInfos;
  }

  /**
   * A non-empty failNum ends the mapping with a BusinessException that carries code 22001 and
   * failNum as its message, before any login field is read. Only a null or empty failNum produces
   * a UniLoginInfo.
   */
  public static UniLoginInfo toLoginInfo(GetToken.Response response) throws BusinessException {
    if (!TextUtils.isEmpty(response.data.failNum)) {
      throw new BusinessException(22001, response.data.failNum);
    }
    UniLoginInfo loginInfo = new UniLoginInfo();
    loginInfo.setUsername(response.data.username);
    loginInfo.setSessionId(response.data.sessionId);
    loginInfo.setToken(response.data.token);
    return loginInfo;
  }

  /**
   * Boolean.parseBoolean gives true only for "true" in any letter case, so null or "1" means
   * disabled. A null response or null data returns a WifiConfig with no list set. Otherwise the
   * config gets one WifiInfo per info entry.
   */
  public static WifiConfig toWifiConfig(WifiInfos.Response response) {
    WifiConfig pData = new WifiConfig();
    if (response != null && response.data != null) {
      pData.setEnable(Boolean.parseBoolean(response.data.enable));
      List<WifiInfo> wifiInfos = new ArrayList<>();
      for (WifiInfos.ResponseData.InfosElement infosElement : response.data.infos) {
        WifiInfo pWiFiInfo = new WifiInfo();
        pWiFiInfo.setSSID(infosElement.SSID);
        pWiFiInfo.setBSSID(infosElement.BSSID);
        pWiFiInfo.setIntensity(infosElement.intensity);
        pWiFiInfo.setAuth(infosElement.auth);
        pWiFiInfo.setStatus(infosElement.status);
        wifiInfos.add(pWiFiInfo);
      }
      pData.setWifiInfos(wifiInfos);
    }
    return pData;
  }

  /**
   * Applies the same failNum guard and field copy as toLoginInfo to a different token response
   * type.
   */
  public static UniLoginInfo toLorexLoginInfo(GetTokenLorex.Response response)
      throws BusinessException {
    if (!TextUtils.isEmpty(response.data.failNum)) {
      throw new BusinessException(22001, response.data.failNum);
    }
    UniLoginInfo loginInfo = new UniLoginInfo();
    loginInfo.setUsername(response.data.username);
    loginInfo.setSessionId(response.data.sessionId);
    loginInfo.setToken(response.data.token);
    return loginInfo;
  }

  /**
   * Reads only the first channel entry and ignores any further ones. A null or empty list returns
   * a WifiStateInfo with nothing set.
   */
  public static WifiStateInfo toWifiStateInfo(WifiCurrentInfoForRemoteDevice.ResponseData response) {
    WifiStateInfo pInfo = new WifiStateInfo();
    List<WifiCurrentInfoForRemoteDevice.ResponseData.ChannelsElement> pElements = response.channels;
    if (pElements != null && !pElements.isEmpty()) {
      WifiCurrentInfoForRemoteDevice.ResponseData.ChannelsElement pWifiData = pElements.get(0);
      pInfo.setChannelId(pWifiData.channelId);
      pInfo.setLinkEnable(pWifiData.linkEnable);
      pInfo.setSSID(pWifiData.SSID);
      pInfo.setChannel(pWifiData.channel);
      pInfo.setIntensity(pWifiData.intensity);
      pInfo.setSigStrength(pWifiData.sigStrength);
    }
    return pInfo;
  }

  /**
   * Converts a stored accessory alarm record back into a UniAlarmMessageInfo, and returns null for
   * null input. toHomepageAlarmMessageMap uses it. A checked value of 1 becomes Readed and any
   * other value Unread. hasLinkage is true only when the stored value is 1.
   */
  private static UniAlarmMessageInfo toUniAlarmMessageInfo(ApAlarmMessage beans) {
    if (beans == null) {
      return null;
    }
    UniAlarmMessageInfo info = new UniAlarmMessageInfo();
    info.setDeviceId(beans.getAccessoryGatewayId());
    info.setChildId(beans.getApType());
    info.setHasLinkage(beans.getHasLinkage() == 1);
    info.setChildId(beans.getAlarmDeviceId());
    info.setId(beans.getAlarmMessageId());
    info.setTime(beans.getAlarmTime());
    info.setTimeStr(beans.getAlarmTimeStr());
    info.setAlarmMessageType(beans.getAlarmTypeStr());
    info.setReadType((beans.getChecked() == 1) ? UniMessageInfo.ReadType.Readed :
        UniMessageInfo.ReadType.Unread);
    info.setQueryFlag(beans.getQueryFlag());
    info.setTitle(beans.getTitle());
    info.setLrecordStopTime(beans.getLrecordStopTime());
    info.setSubType(beans.getSubType());
    info.setLabelType(beans.getLabelType());
    return info;
  }

  /**
   * Builds one WifiStateInfo per channel entry, in order; a null or empty list gives an empty
   * result.
   */
  public static List<WifiStateInfo> toWifiStateInfos(WifiCurrentInfoForRemoteDevice.ResponseData
      pData) {
    List<WifiStateInfo> pInfos = new ArrayList<>();
    List<WifiCurrentInfoForRemoteDevice.ResponseData.ChannelsElement> pElements = pData.channels;
    if (pElements != null && !pElements.isEmpty()) {
      for (WifiCurrentInfoForRemoteDevice.ResponseData.ChannelsElement pElement : pData.channels) {
        WifiStateInfo pInfo = new WifiStateInfo();
        pInfo.setChannelId(pElement.channelId);
        pInfo.setLinkEnable(pElement.linkEnable);
        pInfo.setSSID(pElement.SSID);
        pInfo.setIntensity(pElement.intensity);
        pInfo.setSigStrength(pElement.sigStrength);
        pInfos.add(pInfo);
      }
    }
    return pInfos;
  }

  /**
   * Sets lastMD5 to the new avatarMD5 as well, so the returned icon starts with both hashes equal.
   */
  public static UniUserInfo.UserIcon toUserIcon(UpdateUserIcon.Response respData) {
    UniUserInfo.UserIcon userIcon = new UniUserInfo.UserIcon();
    userIcon.avatarUrl = respData.data.avatarUrl;
    userIcon.avatarMD5 = respData.data.avatarMD5;
    userIcon.lastMD5 = respData.data.avatarMD5;
    return userIcon;
  }

  /**
   * Builds a map from "deviceId_childId" keys to the unread alarms of each channel and accessory.
   * As a side effect, it saves every returned alarm through the message provider. For each child
   * the alarms are saved first, then kept only if the provider reports a checked value of 0 for
   * their id. A null alarm list gives an empty map, and a child with no alarms still gets a key
   * with an empty list.
   */
  public static Map<String, List<UniAlarmMessageInfo>> toDeviceAlarmMessageMap(
      GetDeviceAlarmMessageByLimit.Response response) {
    Map<String, List<UniAlarmMessageInfo>> map = new HashMap<>();
    List<GetDeviceAlarmMessageByLimit.ResponseData.AlarmListElement> list = response.data.alarmList;
    if (list != null) {
      for (GetDeviceAlarmMessageByLimit.ResponseData.AlarmListElement pListElement : list) {
        List<GetDeviceAlarmMessageByLimit.ResponseData.AlarmListElement.ChnAlarmsElement> chnAlarms = pListElement.chnAlarms;
        if (chnAlarms != null && chnAlarms.size() > 0) {
          for (GetDeviceAlarmMessageByLimit.ResponseData.AlarmListElement.ChnAlarmsElement chnAlarmList : pListElement.chnAlarms) {
            List<UniAlarmMessageInfo> alarmMessageInfos = new ArrayList<>();
            for (GetDeviceAlarmMessageByLimit.ResponseData.AlarmListElement.ChnAlarmsElement.AlarmsElement alarmList : chnAlarmList.alarms) {
              UniAlarmMessageInfo msg = new UniAlarmMessageInfo();
              msg.setDeviceId(pListElement.deviceId);
              msg.setChildId(chnAlarmList.channelId);
              msg.setName(chnAlarmList.channelName);
              msg.setId(alarmList.alarmId);
              msg.setAlarmMessageType(alarmList.type);
              msg.setToken(alarmList.token);
              // Keeps each raw time twice: as epoch milliseconds and as a DateUtils-formatted
              // string.
              msg.setTime(DateUtils.parseTimeMillis(alarmList.time));
              msg.setTimeStr(DateUtils.formatTimeStr(alarmList.time));
              msg.setThumbUrl(alarmList.thumbUrl);
              msg.setPicurlArray(alarmList.picUrl);
              // Channel alarms carry the ChildType name as a string on the message, while the save
              // call below receives that type's ordinal.
              msg.setChildType(UniChannelLatestMessageInfo.ChildType.Channel.name());
              msg.setRemark(alarmList.remark);
              msg.setTitle(alarmList.title);
              msg.setLrecordStopTime(alarmList.lrecordStopTime);
              msg.setHasLinkage(alarmList.hasLinkage);
              msg.setSubType(alarmList.subType);
              msg.setLabelType(alarmList.labelType);
              alarmMessageInfos.add(msg);
            }
            // The save runs before the unread filter below, and that filter reads each alarm's
            // checked state back from the provider by id.
            ServiceProviders.getMessageProvider()
                .saveAlarmMessages(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(),
                  alarmMessageInfos);
            //筛选未读状态的信息
            List<UniAlarmMessageInfo> unReadAlarmMessages = new ArrayList<>();
            for (UniAlarmMessageInfo uniAlarmMessageInfo : alarmMessageInfos) {
              if (ServiceProviders.getMessageProvider()
                  .getChannelAlarmMessage(uniAlarmMessageInfo.getId()).getChecked() == 0) {
                unReadAlarmMessages.add(uniAlarmMessageInfo);
              }
            }
            // Joins device id and channel id with an underscore, so device "ABC", channel 0 gives
            // "ABC_0". A later child producing the same key replaces the earlier list.
            map.put(pListElement.deviceId + "_" + chnAlarmList.channelId, unReadAlarmMessages);
          }
        }
        // Accessory alarms go through the same save-then-filter steps, but use the Ap child type
        // and look up checked state with getApAlarmMessage.
        List<GetDeviceAlarmMessageByLimit.ResponseData.AlarmListElement.ApAlarmsElement> apAlarms = pListElement.apAlarms;
        if (apAlarms != null && apAlarms.size() > 0) {
          for (GetDeviceAlarmMessageByLimit.ResponseData.AlarmListElement.ApAlarmsElement apAlarmsElement : pListElement.apAlarms) {
            List<UniAlarmMessageInfo> alarmMessageInfos = new ArrayList<>();
            for (GetDeviceAlarmMessageByLimit.ResponseData.AlarmListElement.ApAlarmsElement.AlarmsElement alarmList : apAlarmsElement.alarms) {
              UniAlarmMessageInfo msg = new UniAlarmMessageInfo();
              msg.setDeviceId(pListElement.deviceId);
              msg.setChildId(apAlarmsElement.apId);
              msg.setName(apAlarmsElement.apName);
              msg.setId(alarmList.alarmId);
              msg.setAlarmMessageType(alarmList.type);
              msg.setTime(DateUtils.parseTimeMillis(alarmList.time));
              msg.setTimeStr(DateUtils.formatTimeStr(alarmList.time));
              msg.setHasLinkage(alarmList.hasLinkage);
              msg.setSubType(alarmList.subType);
              msg.setChildType(UniChannelLatestMessageInfo.ChildType.Ap.name());
              msg.setTitle(alarmList.title);
              msg.setStopSosAlarm(alarmList.isStopSosAlarm);
              alarmMessageInfos.add(msg);
            }
            ServiceProviders.getMessageProvider()
                .saveAlarmMessages(UniChannelLatestMessageInfo.ChildType.Ap.ordinal(),
                  alarmMessageInfos);
            //筛选未读状态的信息
            List<UniAlarmMessageInfo> unReadAlarmMessages = new ArrayList<>();
            for (UniAlarmMessageInfo uniAlarmMessageInfo : alarmMessageInfos) {
              if (ServiceProviders.getMessageProvider()
                  .getApAlarmMessage(uniAlarmMessageInfo.getId()).getChecked() == 0) {
                unReadAlarmMessages.add(uniAlarmMessageInfo);
              }
            }
            // Accessory keys use the accessory id, e.g. "ABC_5", and share the same map with the
            // channel keys.
            map.put(pListElement.deviceId + "_" + apAlarmsElement.apId, unReadAlarmMessages);
          }
        }
      }
    }
    return map;
  }

  /**
   * Copies only the id, title and parsed message time; a null list gives an empty result.
   */
  public static List<UniUserPushMessageInfo> toUserPushMessageInfos(GetUserPushMessageList
      .Response response) {
    List<UniUserPushMessageInfo> userPushMessageInfos = new ArrayList<>();
    List<GetUserPushMessageList.ResponseData.MessagesElement> list = response.data.messages;
    if (list != null) {
      for (GetUserPushMessageList.ResponseData.MessagesElement messagesElement : list) {
        UniUserPushMessageInfo msg = new UniUserPushMessageInfo();
        msg.setId(messagesElement.msgId);
        msg.setTitle(messagesElement.title);
        msg.setTime(DateUtils.parseMessageTime(messagesElement.time));
        userPushMessageInfos.add(msg);
      }
    }
    return userPushMessageInfos;
  }

  /**
   * Builds the same per-child unread map as toDeviceAlarmMessageMap, with two differences. First,
   * the unread checks skip alarms for which the provider returns null. Second, an accessory whose
   * messageFlag is "false" gets its unread list from alarms already stored locally instead of from
   * this response, and nothing is saved for it.
   */
  public static Map<String, List<UniAlarmMessageInfo>> toHomepageAlarmMessageMap(
      GetHomepageAlarmMessage.Response version2Response) {
    Map<String, List<UniAlarmMessageInfo>> map = new HashMap<>();
    List<GetHomepageAlarmMessage.ResponseData.AlarmListElement> list = version2Response.data.alarmList;
    if (list != null) {
      for (GetHomepageAlarmMessage.ResponseData.AlarmListElement alarmListElement : list) {
        List<GetHomepageAlarmMessage.ResponseData.AlarmListElement.ChnAlarmsElement> chnAlarms = alarmListElement.chnAlarms;
        if (chnAlarms != null && chnAlarms.size() > 0) {
          for (GetHomepageAlarmMessage.ResponseData.AlarmListElement.ChnAlarmsElement chnAlarmsElement : alarmListElement.chnAlarms) {
            List<UniAlarmMessageInfo> alarmMessageInfos = new ArrayList<>();
            for (GetHomepageAlarmMessage.ResponseData.AlarmListElement.ChnAlarmsElement.AlarmsElement alarmsElement : chnAlarmsElement.alarms) {
              UniAlarmMessageInfo msg = new UniAlarmMessageInfo();
              msg.setDeviceId(alarmListElement.deviceId);
              msg.setChildId(chnAlarmsElement.channelId);
              msg.setName(chnAlarmsElement.channelName);
              msg.setId(alarmsElement.alarmId);
              msg.setAlarmMessageType(alarmsElement.type);
              msg.setToken(alarmsElement.token);
              msg.setTime(DateUtils.parseTimeMillis(alarmsElement.time));
              msg.setTimeStr(DateUtils.formatTimeStr(alarmsElement.time));
              msg.setThumbUrl(alarmsElement.thumbUrl);
              msg.setPicurlArray(alarmsElement.picUrl);
              msg.setChildType(UniChannelLatestMessageInfo.ChildType.Channel.name());
              msg.setRemark(alarmsElement.remark);
              msg.setTitle(alarmsElement.title);
              msg.setLrecordStopTime(alarmsElement.lrecordStopTime);
              msg.setHasLinkage(alarmsElement.hasLinkage);
              msg.setSubType(alarmsElement.subType);
              msg.setLabelType(alarmsElement.labelType);
              alarmMessageInfos.add(msg);
            }
            ServiceProviders.getMessageProvider()
                .saveAlarmMessages(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(),
                  alarmMessageInfos);
            //筛选未读状态的信息
            List<UniAlarmMessageInfo> unReadAlarmMessages = new ArrayList<>();
            for (UniAlarmMessageInfo uniAlarmMessageInfo : alarmMessageInfos) {
              // Queries the provider twice per id: first to confirm a stored record exists, then
              // to read its checked flag. Alarms without a stored record are left out.
              if (ServiceProviders.getMessageProvider().getChannelAlarmMessage(uniAlarmMessageInfo.getId())
                  != null && ServiceProviders.getMessageProvider()
                  .getChannelAlarmMessage(uniAlarmMessageInfo.getId())
                  .getChecked() == 0) {
                unReadAlarmMessages.add(uniAlarmMessageInfo);
              }
            }
            map.put(alarmListElement.deviceId + "_" + chnAlarmsElement.channelId,
                unReadAlarmMessages);
          }
        }
        List<GetHomepageAlarmMessage.ResponseData.AlarmListElement.ApAlarmsElement> apAlarms = alarmListElement.apAlarms;
        if (apAlarms != null && apAlarms.size() > 0) {
          for (GetHomepageAlarmMessage.ResponseData.AlarmListElement.ApAlarmsElement apAlarmsElement1 : alarmListElement.apAlarms) {
            List<UniAlarmMessageInfo> alarmMessageInfos = new ArrayList<>();
            // When messageFlag equals "false", ignoring case, this accessory's alarms in the
            // response are not read. Its list comes from the provider's stored alarms for this
            // device and accessory.
            if (apAlarmsElement1.messageFlag.equalsIgnoreCase("false")) {
              List<ApAlarmMessage> apAlarmMessages = ServiceProviders.getMessageProvider()
                  .getApAlarmMessages(alarmListElement.deviceId, apAlarmsElement1.apId);

              List<UniAlarmMessageInfo> uniDevAlarmMessageInfos = new ArrayList<>();
              for (ApAlarmMessage apAlarmMessage : apAlarmMessages) {
                // Keeps a stored alarm only when its record lookup succeeds and its checked flag
                // is 0, then converts it with toUniAlarmMessageInfo.
                if (ServiceProviders.getMessageProvider()
                    .getApAlarmMessage(apAlarmMessage.getAlarmMessageId()) != null) {
                  //如果有读取状态，且未读，那么加入列表
                  if (ServiceProviders.getMessageProvider()
                      .getApAlarmMessage(apAlarmMessage.getAlarmMessageId())
                      .getChecked() == 0) {
                    UniAlarmMessageInfo messageInfo = toUniAlarmMessageInfo(apAlarmMessage);
                    uniDevAlarmMessageInfos.add(messageInfo);
                  }
                }
              }
              map.put(alarmListElement.deviceId + "_" + apAlarmsElement1.apId,
                  uniDevAlarmMessageInfos);
            } else {
              // Any other messageFlag value takes the same save-then-filter path as the channel
              // branch, using accessory ids and the Ap child type.
              for (GetHomepageAlarmMessage.ResponseData.AlarmListElement.ApAlarmsElement.AlarmsElement alarmsElement : apAlarmsElement1.alarms) {
                UniAlarmMessageInfo msg = new UniAlarmMessageInfo();
                msg.setDeviceId(alarmListElement.deviceId);
                msg.setChildId(apAlarmsElement1.apId);
                msg.setName(apAlarmsElement1.apName);
                msg.setId(alarmsElement.alarmId);
                msg.setAlarmMessageType(alarmsElement.type);
                msg.setTime(DateUtils.parseTimeMillis(alarmsElement.time));
                msg.setTimeStr(DateUtils.formatTimeStr(alarmsElement.time));
                msg.setHasLinkage(alarmsElement.hasLinkage);
                msg.setSubType(alarmsElement.subType);
                msg.setChildType(UniChannelLatestMessageInfo.ChildType.Ap.name());
                msg.setTitle(alarmsElement.title);
                msg.setStopSosAlarm(alarmsElement.isStopSosAlarm);
                alarmMessageInfos.add(msg);
              }
              ServiceProviders.getMessageProvider()
                  .saveAlarmMessages(UniChannelLatestMessageInfo.ChildType.Ap.ordinal(),
                    alarmMessageInfos);
              //筛选未读状态的信息
              List<UniAlarmMessageInfo> unReadAlarmMessages = new ArrayList<>();
              for (UniAlarmMessageInfo uniAlarmMessageInfo : alarmMessageInfos) {
                if (ServiceProviders.getMessageProvider().getApAlarmMessage(uniAlarmMessageInfo.getId())
                    != null && ServiceProviders.getMessageProvider()
                    .getApAlarmMessage(uniAlarmMessageInfo.getId())
                    .getChecked() == 0) {
                  unReadAlarmMessages.add(uniAlarmMessageInfo);
                }
              }
              map.put(alarmListElement.deviceId + "_" + apAlarmsElement1.apId, unReadAlarmMessages);
            }
          }
        }
      }
    }
    return map;
  }

  /**
   * Returns the empty list at once when the message list is null. The channel name is written
   * straight to the mChannelName field, and the record token goes into the message token.
   */
  public static List<VideoMessageInfo> toVideoMessageInfos(GetVideoMessageList.Response response) {
    List<VideoMessageInfo> videoMessageInfos = new ArrayList<>();
    List<GetVideoMessageList.ResponseData.MessagesElement> messages = response.data.messages;
    if (messages == null) {
      return videoMessageInfos;
    }
    for (GetVideoMessageList.ResponseData.MessagesElement messagesElement : messages) {
      VideoMessageInfo msg = new VideoMessageInfo();
      msg.setDeviceSnCode(messagesElement.deviceId);
      msg.setChanneIndex(messagesElement.channelId);
      msg.setId(messagesElement.msgId);
      msg.setPicUrl(messagesElement.picUrl);
      msg.setTime(DateUtils.parseTimeMillis(messagesElement.time));
      msg.setTimeStr(DateUtils.formatTimeStr(messagesElement.time));
      msg.mChannelName = messagesElement.name;
      msg.setToken(messagesElement.recordToken);
      msg.setRecordId(messagesElement.recordId);
      msg.setRegion(messagesElement.region);
      videoMessageInfos.add(msg);
    }
    return videoMessageInfos;
  }

  /**
   * Copies bind id, device id, name, model and version for each device; a null device list gives
   * an empty result.
   */
  public static List<DeviceDetailInfo> toDeviceDetailInfos(UserDeviceListPageGet.Response response) {
    List<DeviceDetailInfo> deviceDetailInfos = new ArrayList<>();
    List<UserDeviceListPageGet.ResponseData.DeviceListElement> list = response.data.deviceList;
    if (list != null) {
      for (UserDeviceListPageGet.ResponseData.DeviceListElement deviceListElement : list) {
        DeviceDetailInfo deviceDetailInfo = new DeviceDetailInfo();
        deviceDetailInfo.setBindId(deviceListElement.bindId);
        deviceDetailInfo.setDeviceId(deviceListElement.deviceId);
        deviceDetailInfo.setName(deviceListElement.name);
        deviceDetailInfo.setDeviceModel(deviceListElement.deviceModel);
        deviceDetailInfo.setVersion(deviceListElement.version);
        deviceDetailInfos.add(deviceDetailInfo);
      }
    }
    return deviceDetailInfos;
  }

  /**
   * Gives every item the same name, the chanel argument, while each item's index and ratio come
   * from that channel's id and zoomFocus.
   */
  public static List<DeviceItem> toZoomFocusList(String chanel, GetZoomFocus.ResponseData
      responseData) {
    List<DeviceItem> pList = new ArrayList<>();
    for (int i = 0; i < responseData.channels.size(); i++) {
      DeviceItem item = new DeviceItem();
      item.setName(chanel);
      item.setIndex(responseData.channels.get(i).channelId);
      item.setRatio(responseData.channels.get(i).zoomFocus);
      pList.add(item);
    }

    return pList;
  }

  /**
   * Only the face id from the add response is set on the returned element.
   */
  public static com.mm.android.mobilecommon.entity.FamilyInfo.FamilyElement toFamilyElement(
      AddFamilyFace.Response response) {
    com.mm.android.mobilecommon.entity.FamilyInfo.FamilyElement familyElement = new com
        .mm.android.mobilecommon.entity.FamilyInfo.FamilyElement();
    familyElement.setFid(response.data.fid);
    return familyElement;
  }

  /**
   * Sets the face limit and an element list that is empty, not null, when faces is null.
   */
  public static com.mm.android.mobilecommon.entity.FamilyInfo toFamilyInfo(GetFamilyFaces.Response
      response) {
    com.mm.android.mobilecommon.entity.FamilyInfo familyInfo = new com.mm.android
        .mobilecommon.entity.FamilyInfo();
    familyInfo.setLimitNum(response.data.limitNum);
    List<com.mm.android.mobilecommon.entity.FamilyInfo.FamilyElement> elements = new ArrayList<com
        .mm.android.mobilecommon.entity.FamilyInfo.FamilyElement>();
    List<com.telberen.client.api.user.face.GetFamilyFaces.ResponseData.FacesElement> faces = response
        .data.faces;
    if (faces != null) {
      for (com.telberen.client.api.user.face.GetFamilyFaces.ResponseData.FacesElement facesElement :
          faces) {
        com.mm.android.mobilecommon.entity.FamilyInfo.FamilyElement familyElement = new com.mm
            .android.mobilecommon.entity.FamilyInfo.FamilyElement();
        familyElement.setFid(facesElement.fid);
        familyElement.setName(facesElement.name);
        familyElement.setFaceUrl(facesElement.faceUrl);
        elements.add(familyElement);
      }
    }
    familyInfo.setElement(elements);
    return familyInfo;
  }

  public static List<DeviceFeature> toGearList(GetGear.ResponseData pData) {
    List<DeviceFeature> pList = new ArrayList<>();
    for (int i = 0; i < pData.gear.size(); i++) {
      DeviceFeature mDeviceFeature = new DeviceFeature();
      mDeviceFeature.setType(pData.gear.get(i).type);
      mDeviceFeature.setValue(pData.gear.get(i).value);
      pList.add(mDeviceFeature);
    }
    return pList;
  }

  /**
   * Splits a comma-separated string into a mutable ArrayList, so the device mappers can add and
   * remove entries. "PTZ,AudioTalk" gives [PTZ, AudioTalk], and null or "" gives an empty list. No
   * trimming is done, so "PTZ, AudioTalk" yields " AudioTalk" with its leading space. String.split
   * drops trailing empty parts, so "PTZ," yields [PTZ].
   */
  public static List<String> splitAbilities(String abilities) {
    List<String> abilityList = new ArrayList<>();
    if (TextUtils.isEmpty(abilities)) {
      return abilityList;
    }
    Collections.addAll(abilityList, abilities.split(","));
    return abilityList;
  }

  /**
   * Builds a user with id, nickname, country, and an icon holding the avatar URL and MD5; unlike
   * toUserIcon, lastMD5 is not set.
   */
  public static UniUserInfo toBoundUserInfo(ThirdAccountBindEmailOrPhone.Response respData) {
    UniUserInfo userInfo = new UniUserInfo();
    userInfo.setUserId(respData.data.userId);
    userInfo.setNickName(respData.data.nickname);
    userInfo.setCountry(respData.data.country);
    UniUserInfo.UserIcon userIcon = new UniUserInfo.UserIcon();
    userIcon.avatarUrl = respData.data.avatarUrl;
    userIcon.avatarMD5 = respData.data.avatarMD5;
    userInfo.setUserIcon(userIcon);
    return userInfo;
  }

  /**
   * Copies the upgrade fields, including publish time; toServiceAppVersion maps the same response
   * into UpgradeInfo2 without it.
   */
  public static AppVersionInfo toAppVersionInfo(QueryUpgradeInfo.ResponseData pData) {
    AppVersionInfo pInfo = new AppVersionInfo();
    pInfo.setApkUrl(pData.apkUrl);
    pInfo.setBaseOSVersion(pData.baseOSVersion);
    pInfo.setBaseVersion(pData.baseVersion);
    pInfo.setForceUpgrade(pData.forceUpgrade);
    pInfo.setLastVersion(pData.lastVersion);
    pInfo.setUpdateInfo(pData.updateInfo);
    pInfo.setPublishTime(pData.publishTime);
    return pInfo;
  }

  /**
   * Returns the empty list when the advertisement list is null; otherwise builds one AdvertiseInfo
   * per element, in order.
   */
  public static List<AdvertiseInfo> toAdvertiseInfos(GetAdvertisement.Response response) {
    List<AdvertiseInfo> mAdvertiseInfos = new ArrayList<>();
    List<GetAdvertisement.ResponseData.AdvertisementElement> advertisements = response.data.advertisement;
    if (advertisements == null) {
      return mAdvertiseInfos;
    }
    for (GetAdvertisement.ResponseData.AdvertisementElement element : advertisements) {
      AdvertiseInfo msg = new AdvertiseInfo();
      msg.setId(element.advertisementId);
      msg.setTitle(element.title);
      msg.setPicUrl(element.picUrl);
      msg.setUrl(element.url);
      mAdvertiseInfos.add(msg);
    }
    return mAdvertiseInfos;
  }

  public static List<CallRecordInfo> toCallRecordInfos(GetCallRecordList.Response response) {
    List<CallRecordInfo> callRecordInfos = new ArrayList<>();
    List<com.telberen.client.api.cloud.message.GetCallRecordList.ResponseData.CallRecordsElement>
        list =
        response.data.callRecords;
    for (com.telberen.client.api.cloud.message.GetCallRecordList.ResponseData.CallRecordsElement
        callRecordsElement : list) {
      CallRecordInfo callRecordInfo = new CallRecordInfo();
      callRecordInfo.setCallRecordId(callRecordsElement.callRecordId);
      // Status starts as answer, so any status string other than "call" maps to answer.
      CallRecordInfo.CallStatus status = CallRecordInfo.CallStatus.answer;
      String type = callRecordsElement.status;
      switch (type) {
        case "answer":
          status = CallRecordInfo.CallStatus.answer;
          break;
        case "call":
          status = CallRecordInfo.CallStatus.call;
          break;
      }
      callRecordInfo.setStatus(status);
      callRecordInfo.setLocalTime(callRecordsElement.localTime);
      callRecordInfo.setTitle(callRecordsElement.title);
      callRecordInfos.add(callRecordInfo);
    }
    return callRecordInfos;
  }

  /**
   * Returns an empty list when the advertisement list is null. Each element's countdown, URLs and
   * start and end times are copied as given.
   */
  public static List<StartUpAdvertiseInfo> toStartUpAdvertiseInfos(
      StartUpAdvertGet.Response response) {
    List<StartUpAdvertiseInfo> mAdvertiseInfos = new ArrayList<>();
    List<StartUpAdvertGet.ResponseData.AdvertisementElement> advertisements = response.data.advertisement;
    if (advertisements == null) {
      return mAdvertiseInfos;
    }
    for (StartUpAdvertGet.ResponseData.AdvertisementElement element : advertisements) {
      StartUpAdvertiseInfo msg = new StartUpAdvertiseInfo();
      msg.setAdvertId(element.advertId);
      msg.setCountDown(element.countDown);
      msg.setTitle(element.title);
      msg.setAdvertUrl(element.advertUrl);
      msg.setAdvertPicUrl(element.advertPicUrl);
      msg.setLogoPicUrl(element.logoPicUrl);
      msg.setStartTime(element.startTime);
      msg.setEndTime(element.endTime);
      mAdvertiseInfos.add(msg);
    }
    return mAdvertiseInfos;
  }

  public static List<DevKeyInfo> toDevKeyInfos(GetDevKeys.Response response) {
    List<DevKeyInfo> keyInfos = new ArrayList<>();
    GetDevKeys.ResponseData respData = response.data;
    for (GetDevKeys.ResponseData.KeysElement pData : respData.keys) {
      DevKeyInfo deviceInfo = new DevKeyInfo();
      deviceInfo.setHijackAlarm(pData.bHijackAlarm);
      deviceInfo.setManager(pData.bManager);
      deviceInfo.setKeyId(pData.keyId);
      deviceInfo.setName(pData.name);
      DevKeyInfo.DevKeyType type = null;
      // Compares key types with the enum names, ignoring case, so "FINGERPRINT" becomes
      // fingerPrint and "Card" becomes card.
      if (DevKeyInfo.DevKeyType.password.name().equalsIgnoreCase(pData.type)) {
        type = DevKeyInfo.DevKeyType.password;
      } else if (DevKeyInfo.DevKeyType.card.name().equalsIgnoreCase(pData.type)) {
        type = DevKeyInfo.DevKeyType.card;
      } else if (DevKeyInfo.DevKeyType.fingerPrint.name().equalsIgnoreCase(pData.type)) {
        type = DevKeyInfo.DevKeyType.fingerPrint;
      } else if (DevKeyInfo.DevKeyType.face.name().equalsIgnoreCase(pData.type)) {
        type = DevKeyInfo.DevKeyType.face;
      }
      // 未知类型不设置
      if (type != null) {
        deviceInfo.setType(type);
      }
      keyInfos.add(deviceInfo);
    }
    return keyInfos;
  }

  /**
   * Unlike the map builders, sets no device or child ids and saves nothing to the provider; a null
   * alarm list gives an empty result.
   */
  public static List<UniAlarmMessageInfo> toDeviceAlarmMessages(GetDeviceAlarmMessage.Response
      response) {
    List<UniAlarmMessageInfo> alarmMessageInfoList = new ArrayList<>();
    List<GetDeviceAlarmMessage.ResponseData.AlarmsElement> list = response.data.alarms;
    if (list != null) {
      for (GetDeviceAlarmMessage.ResponseData.AlarmsElement pData : list) {
        UniAlarmMessageInfo msg = new UniAlarmMessageInfo();
        msg.setId(pData.alarmId);
        msg.setAlarmMessageType(pData.type);
        msg.setPicurlArray(pData.picUrl);
        msg.setThumbUrl(pData.thumbUrl);
        msg.setToken(pData.token);
        msg.setTime(DateUtils.parseTimeMillis(pData.time));
        msg.setTimeStr(DateUtils.formatTimeStr(pData.time));
        msg.setRemark(pData.remark);
        alarmMessageInfoList.add(msg);
      }
    }
    return alarmMessageInfoList;
  }

  public static HoverAlarmInfo toHoverAlarmInfo(GetDevStayTime.Response response) {
    HoverAlarmInfo pInfo = new HoverAlarmInfo();
    pInfo.setStayLong(response.data.stayTime);
    // Enable is true only for exactly "on". TextUtils.equals is case-sensitive, so "ON" counts as
    // off, unlike the ignore-case checks elsewhere in this class.
    pInfo.setEnable(TextUtils.equals("on", response.data.hoveringAlarm));
    return pInfo;
  }

  public static List<RecordInfo2> toApAlarmEntities(GetApAlarmMessage.Response pResponse) {
    List<RecordInfo2> pInfos = new ArrayList<>();
    List<GetApAlarmMessage.ResponseData.AlarmsElement> pElements = pResponse.data.alarms;
    // Returns the empty list when the alarm list is null.
    if (pElements == null) {
      return pInfos;
    }
    for (GetApAlarmMessage.ResponseData.AlarmsElement pElement : pElements) {
      RecordInfo2 pInfo = new RecordInfo2();
      pInfo.setTime(pElement.alarmId);
      pInfo.setThumbUrl(pElement.time);
      pInfo.setChecked(pElement.hasLinkage);
      pInfos.add(pInfo);
    }
    return pInfos;
  }

  /**
   * Stores numeric readings as strings via String.valueOf, so a reading of 85 becomes "85". With
   * null data, every field stays unset.
   */
  public static DeviceEletricInfo toDeviceElectricInfo(GetDeviceElectric.Response
      respData) {
    DeviceEletricInfo pInfo = new DeviceEletricInfo();
    GetDeviceElectric.ResponseData pData = respData.data;
    if (pData != null) {
      pInfo.setType(pData.type);
      pInfo.setElectric(String.valueOf(pData.electric));
      pInfo.setAlkElec(String.valueOf(pData.alkElec));
      pInfo.setLitElec(String.valueOf(pData.litElec));
    }
    return pInfo;
  }

  public static List<AlarmPicInfo> toApLinkageEntities(GetApLinkageMessage.Response pResponse) {
    List<AlarmPicInfo> pInfos = new ArrayList<>();
    List<GetApLinkageMessage.ResponseData.AlarmsElement> pElements = pResponse.data.alarms;
    if (pElements == null) {
      return pInfos;
    }
    for (GetApLinkageMessage.ResponseData.AlarmsElement pElement : pElements) {
      AlarmPicInfo pInfo = new AlarmPicInfo();
      pInfo.setDeviceSn(pElement.token);
      pInfo.setTime(pElement.alarmId);
      pInfo.setLocation(pElement.deviceId);
      pInfo.setChannelName(pElement.channelId);
      pInfo.setName(pElement.name);
      pInfo.setRemark(pElement.time);
      pInfo.setPicUrls(pElement.picUrl);
      pInfo.setAlarmTypeStr(pElement.thumbUrl);
      pInfos.add(pInfo);
    }
    return pInfos;
  }

  /**
   * With no preset entries, the result still holds one ShareInfo2 with an empty user list, so
   * callers find at least one entry. Otherwise each preset becomes a ShareInfo2 whose latitude,
   * longitude and range strings are passed through StringCryptoUtils.decryptAes when non-empty.
   * Its device actions become ShareUser entries.
   */
  public static ShareInfoList toShareInfoList(GetPresetDeviceActionConfig.ResponseData response) {
    ShareInfoList pInfoList = new ShareInfoList();
    List<ShareInfoList.ShareInfo2> pInfos = new ArrayList<ShareInfoList.ShareInfo2>();
    // A null presetInfo counts as zero entries and takes the single-placeholder path.
    int m = response.presetInfo == null ? 0 : response.presetInfo.size();
    if (m == 0) {
      List<ShareInfoList.ShareInfo2.ShareUser> pUsers = new ArrayList<ShareInfoList.ShareInfo2.ShareUser>();
      ShareInfoList.ShareInfo2 pInfo = new ShareInfoList.ShareInfo2();
      pInfo.setUsers(pUsers);
      pInfos.add(pInfo);
      pInfoList.setShareInfos(pInfos);
      return pInfoList;
    }
    for (int i = 0; i < m; i++) {
      ShareInfoList.ShareInfo2 pInfo = new ShareInfoList.ShareInfo2();
      pInfo.setId(response.presetInfo.get(i).presetId);
      pInfo.setDeviceName(response.presetInfo.get(i).actionType);
      String icon = response.presetInfo.get(i).latitude;
      // Passes null or empty strings through without decryption, so they reach the setter exactly
      // as they arrived.
      if (!TextUtils.isEmpty(icon)) {
        icon = StringCryptoUtils.decryptAes(icon);
      }
      pInfo.setIcon(icon);
      String name = response.presetInfo.get(i).longitude;
      if (!TextUtils.isEmpty(name)) {
        name = StringCryptoUtils.decryptAes(name);
      }
      pInfo.setNickName(name);
      //是否开启
      pInfo.setShared(response.presetInfo.get(i).isOpen);
      String ownerName = response.presetInfo.get(i).range;
      if (!TextUtils.isEmpty(ownerName)) {
        ownerName = StringCryptoUtils.decryptAes(ownerName);
      }
      pInfo.setOwnerName(ownerName);
      List<ShareInfoList.ShareInfo2.ShareUser> pUsers;
      int n = response.presetInfo.get(i).devAction == null ? 0 : response.presetInfo.get(i)
          .devAction.size();
      // A null or empty devAction list still yields an empty, non-null user list.
      pUsers = new ArrayList<>();
      if (n != 0) {
        for (int j = 0; j < n; j++) {
          ShareInfoList.ShareInfo2.ShareUser pUser = new ShareInfoList.ShareInfo2.ShareUser();
          pUser.setUserName(response.presetInfo.get(i).devAction.get(j).channelId);
          pUser.setUserId(response.presetInfo.get(i).devAction.get(j).deviceId);
          pUser.setAuthorized(response.presetInfo.get(i).devAction.get(j).enable);
          pUsers.add(pUser);
        }
      }
      pInfo.setUsers(pUsers);
      pInfos.add(pInfo);
    }
    pInfoList.setShareInfos(pInfos);
    return pInfoList;
  }

  /**
   * Builds one linkage message per alarm, with ids, media URLs, token and both time forms; a null
   * list gives an empty result.
   */
  public static List<UniLinkageMessageInfo> toUniLinkageMessageInfos(GetApLinkageMessage
      .Response response) {
    List<UniLinkageMessageInfo> linkageMessageInfos = new ArrayList<>();
    List<GetApLinkageMessage.ResponseData.AlarmsElement> list = response.data.alarms;
    if (list != null) {
      for (GetApLinkageMessage.ResponseData.AlarmsElement pData : list) {
        UniLinkageMessageInfo msg = new UniLinkageMessageInfo();
        msg.setId(pData.alarmId);
        msg.setDeviceId(pData.deviceId);
        msg.setChannelId(pData.channelId);
        msg.setName(pData.name);
        msg.setAlarmMessageType(pData.type);
        msg.setPicurlArray(pData.picUrl);
        msg.setThumbUrl(pData.thumbUrl);
        msg.setToken(pData.token);
        msg.setTime(DateUtils.parseTimeMillis(pData.time));
        msg.setTimeStr(DateUtils.formatTimeStr(pData.time));
        linkageMessageInfos.add(msg);
      }
    }
    return linkageMessageInfos;
  }

  public static UniImageValidCodeInfo toImageValidCodeInfo(GetImageValidCode.Response response) {
    UniImageValidCodeInfo entity = new UniImageValidCodeInfo();
    entity.setImage(response.data.image);
    entity.setCodeId(response.data.codeId);
    entity.setExpiredTime(response.data.expiredTime);
    return entity;
  }

  public static List<UniAlarmMessageInfo> toApAlarmMessageInfos(GetApAlarmMessage.Response
      response) {
    List<UniAlarmMessageInfo> alarmMessageInfoList = new ArrayList<>();
    List<GetApAlarmMessage.ResponseData.AlarmsElement> list = response.data.alarms;
    if (list != null) {
      for (GetApAlarmMessage.ResponseData.AlarmsElement pData : list) {
        UniAlarmMessageInfo msg = new UniAlarmMessageInfo();
        msg.setId(pData.alarmId);
        // Uses the response-level apType as every message's child type, replacing null with an
        // empty string.
        msg.setChildType(response.data.apType == null ? "" : response.data.apType);
        msg.setAlarmMessageType(pData.type);
        msg.setHasLinkage(pData.hasLinkage);
        msg.setTime(DateUtils.parseTimeMillis(pData.time));
        msg.setTimeStr(DateUtils.formatTimeStr(pData.time));
        alarmMessageInfoList.add(msg);
      }
    }
    return alarmMessageInfoList;
  }

  /**
   * Copies the rules channel by channel, as toLightTimeSectionInfo does, for the search-light time
   * section response.
   */
  public static LightTimeSectionInfo toSearchLightTimeSectionInfo(
      SearchLightTimeSectionGet.Response response) {
    LightTimeSectionInfo pLightTimeSectionInfo = new LightTimeSectionInfo();
    if (response == null || response.data == null) {
      return pLightTimeSectionInfo;
    }
    for (com.telberen.client.api.transfer.device.SearchLightTimeSectionGet.ResponseData.ChannelsElement
        channelsElement : response.data.channels) {
      ChannelsElement pChannel = new ChannelsElement();
      pChannel.setChannelId(channelsElement.channelId);
      List<TimeSlice> timeSlices = new ArrayList<TimeSlice>();
      for (com.telberen.client.api.transfer.device.SearchLightTimeSectionGet.ResponseData.ChannelsElement.RulesElement
          rulesElement : channelsElement.rules) {
        TimeSlice pTimeSlice = new TimeSlice();
        pTimeSlice.setBeginTime(rulesElement.beginTime);
        pTimeSlice.setEndTime(rulesElement.endTime);
        pTimeSlice.setPeriod(rulesElement.period);
        timeSlices.add(pTimeSlice);
      }
      pChannel.setRules(timeSlices);
      pLightTimeSectionInfo.getChannels().add(pChannel);
    }
    return pLightTimeSectionInfo;
  }

  /**
   * Returns null for a null list, not an empty list. Elements are mapped in order and the loop
   * stops at the first null element, so [a, null, b] yields only a's record.
   */
  public static List<RecordInfo> toCondensedRecordInfos(
      List<QueryCondensedRecords.ResponseData.RecordsElement> queryCondensedRecords) {
    if (queryCondensedRecords == null) {
      return null;
    }
    List<RecordInfo> recordInfos = new ArrayList<>();
    for (QueryCondensedRecords.ResponseData.RecordsElement recordsElement : queryCondensedRecords) {
      if (recordsElement == null) {
        break;
      }
      RecordInfo recordInfo = new RecordInfo();
      recordInfo.setDeviceSnCode(recordsElement.deviceId);
      recordInfo.setChannelIndex(recordsElement.channelId);
      recordInfo.setCloudUrl(recordsElement.recordPath);
      recordInfo.setType(RecordInfo.RecordType.PublicCloud);
      recordInfo.setBackgroudThumbUrl(recordsElement.thumbUrl);
      recordInfo.setRegion(recordsElement.region);
      recordInfo.setId(recordsElement.recordId);
      // Condensed records always get encrypt mode 0 and the CloudHeaderRecord event type, whatever
      // the search.
      recordInfo.setEncryptMode(0);
      long beginTime = DateUtils.parseTimeMillis(recordsElement.startTime);
      recordInfo.setStartTime(beginTime);
      RecordInfo.RecordEventType recordEventType = RecordInfo.RecordEventType.CloudHeaderRecord;
      recordInfo.setRecordEventType(recordEventType.getDescription());
      recordInfo.setEventType(recordEventType);
      recordInfo.setSize(recordsElement.size);
      // The end is the start plus timeLength seconds, so a 30-second record starting at t ends at
      // t + 30000 ms.
      recordInfo.setEndTime(beginTime + recordsElement.timeLength * 1000);
      recordInfo.setChannelName(recordsElement.channelName);
      recordInfos.add(recordInfo);
    }
    return recordInfos;
  }

  /**
   * Builds one entry per login record with its time and terminal model, keeping the response
   * order.
   */
  public static List<UniClientLoginInfo> toLoginHistoryInfos(GetLoginHistory.Response response) {
    List<UniClientLoginInfo> loginHistoryInfos = new ArrayList<>();
    List<GetLoginHistory.ResponseData.RecordsElement> records = response.data.records;
    for (GetLoginHistory.ResponseData.RecordsElement element : records) {
      UniClientLoginInfo entity = new UniClientLoginInfo();
      entity.setTimestamp(element.loginTime);
      entity.setClientName(element.terminalModel);
      loginHistoryInfos.add(entity);
    }
    return loginHistoryInfos;
  }

  /**
   * Null in gives null out. As in toCondensedRecordInfos, mapping stops at the first null element.
   * Each element goes through toCloudRecordInfo with the same search parameters.
   */
  public static List<RecordInfo> toCloudRecordInfos(
      List<QueryCloudRecords.ResponseData.RecordsElement> queryCloudRecords, SearchParams
      searchParams) {
    if (queryCloudRecords == null) {
      return null;
    }

    List<RecordInfo> recordInfos = new ArrayList<>();
    for (QueryCloudRecords.ResponseData.RecordsElement element : queryCloudRecords) {
      if (element == null) {
        break;
      }

      recordInfos.add(toCloudRecordInfo(element, searchParams));
    }
    return recordInfos;
  }

  public static MotionRegionInfo toMotionRegionInfo(
      GetMotionDetectConfig.ResponseData responseData) {
    MotionRegionInfo pInfo = new MotionRegionInfo();
    pInfo.setStall(responseData.stall);
    pInfo.setRow(responseData.row);
    pInfo.setColumn(responseData.column);
    pInfo.setSensitive(responseData.sensitive);
    pInfo.setThreshold(responseData.threshold);
    pInfo.setRegion(responseData.region);
    return pInfo;
  }

  /**
   * Follows the same null and stop-at-null rules as toCloudRecordInfos, passing each element to
   * toLocalRecordInfo.
   */
  public static List<RecordInfo> toLocalRecordInfos(
      List<GetLocalRecords.ResponseData.RecordsElement> getLocalRecords, SearchParams searchParams) {
    if (getLocalRecords == null) {
      return null;
    }
    List<RecordInfo> recordInfos = new ArrayList<>();
    for (GetLocalRecords.ResponseData.RecordsElement recordsElement : getLocalRecords) {
      if (recordsElement == null) {
        break;
      }
      recordInfos.add(toLocalRecordInfo(recordsElement, searchParams));
    }
    return recordInfos;
  }

  public static List<UnlockRecordInfo> toUnlockRecordInfos(GetOpenDoorRecord.Response response) {
    List<UnlockRecordInfo> unlockRecordInfoList = new ArrayList<>();
    List<com.telberen.client.api.cloud.message.GetOpenDoorRecord.ResponseData.RecordsElement> list =
        response.data.records;
    for (com.telberen.client.api.cloud.message.GetOpenDoorRecord.ResponseData.RecordsElement pData :
        list) {
      UnlockRecordInfo info = new UnlockRecordInfo();
      info.setRecordId(pData.recordId);
      info.setName(pData.name);
      // Key type starts as password, so any type string other than the five listed keeps it. The
      // listed strings are compared case-sensitively.
      UnlockRecordInfo.KeyType type = UnlockRecordInfo.KeyType.password;
      switch (pData.type) {
        case "password":
          type = UnlockRecordInfo.KeyType.password;
          break;
        case "card":
          type = UnlockRecordInfo.KeyType.card;
          break;
        case "fingerPrint":
          type = UnlockRecordInfo.KeyType.fingerPrint;
          break;
        case "snapkey":
          type = UnlockRecordInfo.KeyType.snapkey;
          break;
        case "face":
          type = UnlockRecordInfo.KeyType.face;
          break;
      }

      info.setType(type);
      info.setLocalTime(pData.localTime);
      info.setTitle(pData.title);
      unlockRecordInfoList.add(info);
    }
    return unlockRecordInfoList;
  }

  /**
   * Returns null for null or "". Otherwise it returns one flag per character, true only for '1',
   * so "1021" gives [true, false, false, true].
   */
  public static boolean[] parseBoolArray(String data) {
    boolean[] dst = null;
    if (data != null && (!"".equals(data))) {
      dst = new boolean[data.length()];
      for (int i = 0; i < data.length(); i++) {
        if (data.charAt(i) == '1') {
          dst[i] = true;
        }
      }
    }
    return dst;
  }

  public static PerformanceModeInfo toPerformanceModeInfo(WorkModeGet.ResponseData pData) {
    PerformanceModeInfo pInfo = new PerformanceModeInfo();
    pInfo.setMode(pData.mode);
    // Copies the modes into a new ArrayList, so later changes to the response list do not reach
    // the info.
    pInfo.setModes(new ArrayList<String>(pData.modes));
    PerformanceModeInfo.DetailModeInfo pModeInfo = new PerformanceModeInfo.DetailModeInfo();
    pModeInfo.setLinkWhiteLight(pData.detail.linkWhiteLight);
    pModeInfo.setPirInerval(pData.detail.pirInerval);
    pModeInfo.setPirRecoed(pData.detail.pirRecoed);
    pModeInfo.setResolution(pData.detail.resolution);
    pInfo.setDetail(pModeInfo);
    return pInfo;
  }

  /**
   * Produces one latest-alarm summary per channel and per accessory, with unread counts from the
   * response. For channel names the local caches come first: the cached channel name, or the
   * cached device name when the channel is not cached. The name from the response is used only
   * when both give nothing.
   */
  public static List<UniChannelLatestMessageInfo> toLatestChannelMessageInfos(GetDeviceLatestAlarmMessage.Response response) {
    List<UniChannelLatestMessageInfo> latestMessageInfoList = new ArrayList<>();
    List<GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement> list = response.data.alarmList;
    if (list != null) {
      for (GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement pData : list) {
        List<GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement.ChnAlarmsElement> chnAlarms = pData.chnAlarms;
        if (chnAlarms != null && chnAlarms.size() > 0) {
          for (GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement.ChnAlarmsElement dd : pData.chnAlarms) {
            UniChannelLatestMessageInfo msg = new UniChannelLatestMessageInfo();
            msg.setDeviceId(pData.deviceId);
            msg.setChildId(dd.channelId);
            msg.setId(dd.alarmId);
            String channelName = "";
            // A BusinessException from either cache is printed and ignored. channelName stays
            // empty, so the name from the response is used below.
            try {
              UniChannelInfo channelInfo = ServiceProviders.getChannelCacheProvider()
                  .getChannelInfo(pData.deviceId, dd.channelId);
              if (channelInfo == null) {
                // Casts the device cache result to UniDeviceInfo; a null result leaves the name
                // empty.
                UniDeviceInfo groupDeviceInfo = (UniDeviceInfo) ServiceProviders.getDeviceCacheProvider()
                    .getDeviceInfo(pData.deviceId);
                if (groupDeviceInfo != null) {
                  channelName = groupDeviceInfo.getName();
                }
              } else {
                channelName = channelInfo.getName();
              }
            } catch (BusinessException e) {
              e.printStackTrace();
            }
            if (TextUtils.isEmpty(channelName)) {
              //本地查不到时使用服务端返回的名称
              channelName = dd.name;
            }
            msg.setName(channelName);
            msg.setAlarmMessageType(dd.type);
            msg.setUnReadCount(dd.unread);
            msg.setToken(dd.token);
            msg.setTime(DateUtils.parseTimeMillis(dd.time));
            msg.setTimeStr(DateUtils.formatTimeStr(dd.time));
            msg.setThumbUrl(dd.thumbUrl);
            msg.setPicurlArray(dd.picUrl);
            // Stores the child type here as the ordinal int, whereas the alarm map builders store
            // the enum name string.
            msg.setChildType(UniChannelLatestMessageInfo.ChildType.Channel.ordinal());
            msg.setRemark(dd.remark);
            latestMessageInfoList.add(msg);
          }
        }
        List<GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement.ApAlarmsElement> apAlarms = pData.apAlarms;
        if (apAlarms != null && apAlarms.size() > 0) {
          for (GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement.ApAlarmsElement apAlarmsElement : pData.apAlarms) {
            UniChannelLatestMessageInfo msg = new UniChannelLatestMessageInfo();
            msg.setDeviceId(pData.deviceId);
            msg.setChildId(apAlarmsElement.apId);
            msg.setId(apAlarmsElement.alarmId);
            msg.setName(apAlarmsElement.name);
            msg.setAlarmMessageType(apAlarmsElement.type);
            msg.setUnReadCount(apAlarmsElement.unread);
            msg.setTime(DateUtils.parseTimeMillis(apAlarmsElement.time));
            msg.setTimeStr(DateUtils.formatTimeStr(apAlarmsElement.time));
            msg.setHasLinkage(apAlarmsElement.hasLinkage);
            msg.setApType(apAlarmsElement.apType);
            msg.setChildType(UniChannelLatestMessageInfo.ChildType.Ap.ordinal());
            latestMessageInfoList.add(msg);
          }
        }
      }
    }
    return latestMessageInfoList;
  }

  /**
   * Type and keyId come from the caller, and the rest comes from the detail response.
   * KeyType.valueOf and Period.valueOf both throw IllegalArgumentException for a string that is
   * not an exact constant name, so an unknown type or period aborts the whole mapping.
   */
  public static SecretKeyInfo toSecretKeyInfo(String type, String keyId,
      GetSecretKeyDetail.Response response) {
    SecretKeyInfo info = new SecretKeyInfo();
    info.setType(SecretKeyInfo.KeyType.valueOf(type));
    info.setKeyId(keyId);
    info.setName(response.data.name);
    info.setbManager(response.data.bManager);
    info.setEffectTime(response.data.effectTime);
    info.setbHijackAlarm(response.data.bHijackAlarm);
    info.setLocation(response.data.location);
    info.setPhone(response.data.phone);
    List<EffectPeriod> periods = new ArrayList<>();
    for (com.telberen.client.api.things.control.GetSecretKeyDetail.ResponseData.EffectPeriodElement element : response.data.effectPeriod) {
      EffectPeriod effectPeriod = new EffectPeriod();
      effectPeriod.setPeriod(Period.valueOf(element.period));
      effectPeriod.setBeginTime(element.beginTime);
      effectPeriod.setEndTime(element.endTime);
      periods.add(effectPeriod);
    }
    info.setPeriods(periods);
    return info;
  }

  /**
   * Flattens every cruise plan of every channel into one list, dropping the channel id. Mode
   * "default" becomes 0 and any other value 1; toCruiseRequestChannels turns 0 back into "default"
   * and other values into "collection".
   */
  public static List<CruiseConfig> toCruiseConfigs(
      List<com.telberen.client.api.transfer.media.CruiseQuery.ResponseData.ChannelsElement> channels) {
    List<CruiseConfig> cruiseConfigs = new ArrayList<>();
    for (com.telberen.client.api.transfer.media.CruiseQuery.ResponseData.ChannelsElement element : channels) {
      for (com.telberen.client.api.transfer.media.CruiseQuery.ResponseData.ChannelsElement.CruisePlanElement cruisePlan : element.cruisePlan) {
        CruiseConfig cruiseConfig = new CruiseConfig();
        cruiseConfig.setCruiseName(cruisePlan.cruiseName);
        cruiseConfig.setMode("default".equals(cruisePlan.mode) ? 0 : 1);
        cruiseConfig.setCruisePath(cruisePlan.cruisePath);
        List<com.telberen.client.api.transfer.media.CruiseQuery.ResponseData.ChannelsElement.CruisePlanElement.CollectionElement> collection = cruisePlan.collection;
        // Keeps only the first collection's stay time; with no collections, the stay time is not
        // set here.
        if (collection != null && collection.size() > 0) {
          cruiseConfig.setStayTime(cruisePlan.collection.get(0).stayTime);
        }
        List<TimeSlice> timeSlices = new ArrayList<>();
        for (com.telberen.client.api.transfer.media.CruiseQuery.ResponseData.ChannelsElement.CruisePlanElement.CruisesElement cruisesElement : cruisePlan.cruises) {
          timeSlices.add(new TimeSlice(cruisesElement.period, cruisesElement.beginTime,
              cruisesElement.endTime));
        }
        cruiseConfig.setCruises(timeSlices);
        cruiseConfigs.add(cruiseConfig);
      }
    }

    return cruiseConfigs;

  }

  /**
   * The pair holds total bytes first and used bytes second, and the media list is copied into a
   * new ArrayList. A null response or null data returns an info with nothing set.
   */
  public static StroageMediaInfo toStorageMediaInfo(StorageCapacityGet.Response response) {
    StroageMediaInfo info = new StroageMediaInfo();
    if (response != null && response.data != null) {
      info.setMedia(response.data.media);
      info.setMediaList(new ArrayList<String>(response.data.mediaList));
      info.setPair(new Pair<Long, Long>(response.data.totalBytes, response.data.usedBytes));
    }
    return info;
  }

  /**
   * Converts between types by serializing to JSON and parsing back into the target type, so fields
   * match by name. Gson ignores JSON fields the target type lacks, and leaves target fields
   * missing from the JSON at their defaults. The result is a new object graph.
   */
  public static <T> T convertByJson(Object originObject, Type type) {
    String jsonStr = gson.toJson(originObject);
    return gson.fromJson(jsonStr, type);
  }

  /**
   * Maps the upgrade response into UpgradeInfo2; unlike toAppVersionInfo, publish time is not
   * carried over.
   */
  public static UpgradeInfo2 toServiceAppVersion(QueryUpgradeInfo.ResponseData respData) {
    UpgradeInfo2 entity = new UpgradeInfo2();
    entity.setApkUrl(respData.apkUrl);
    entity.setBaseOSVersion(respData.baseOSVersion);
    entity.setBaseVersion(respData.baseVersion);
    entity.setForceUpgrade(respData.forceUpgrade);
    entity.setLastVersion(respData.lastVersion);
    entity.setUpdateInfo(respData.updateInfo);
    return entity;
  }

  /**
   * Builds a request payload with a single channel element whose id is parsed from the channel
   * string, so a non-numeric value throws NumberFormatException. Each CruiseConfig becomes one
   * cruise plan in that channel, reversing toCruiseConfigs.
   */
  public static List<Content.ChannelsElement> toCruiseRequestChannels(String channel, List<CruiseConfig> cruiseConfigs) {
    List<Content.ChannelsElement> channels = new ArrayList<>();
    Content.ChannelsElement channelsElement = new Content.ChannelsElement();
    channelsElement.channelId = Integer.parseInt(channel);
    for (CruiseConfig cruiseConfig : cruiseConfigs) {
      Content.ChannelsElement.CruisePlanElement cruisePlanElement = new Content.ChannelsElement.CruisePlanElement();
      cruisePlanElement.cruiseName = cruiseConfig.getCruiseName();
      // Sends an empty or null cruise path as "default".
      cruisePlanElement.cruisePath = TextUtils.isEmpty(cruiseConfig.getCruisePath()) ? "default" : cruiseConfig.getCruisePath();
      cruisePlanElement.mode = (cruiseConfig.getMode()==0) ? "default" : "collection";
      List<Content.ChannelsElement.CruisePlanElement.CollectionElement> list = new ArrayList<>();
      int stayTime = cruiseConfig.getStayTime();
      // Sends collections only in mode 1 with a positive stay time. Each current collection name
      // gets that same stay time, so names A and B with 10 give two entries of 10. Otherwise the
      // plan's collection field is not set.
      if (cruiseConfig.getMode() == 1 && stayTime > 0) {
        List<String> collectionNames = cruiseConfig.getCurrentCollectionName();
        for (String s : collectionNames) {
          Content.ChannelsElement.CruisePlanElement.CollectionElement collection = new Content.ChannelsElement.CruisePlanElement.CollectionElement();
          collection.name = s;
          collection.stayTime = stayTime;
          list.add(collection);
        }
        cruisePlanElement.collection = list;
      }
      List<Content.ChannelsElement.CruisePlanElement.CruisesElement> cruises = new ArrayList<>();
      List<TimeSlice> rules = cruiseConfig.getCruises();
      // Sends every TimeSlice rule as a cruise entry with its period, begin and end.
      for (TimeSlice rule : rules) {
        Content.ChannelsElement.CruisePlanElement.CruisesElement cruisesElement = new Content.ChannelsElement.CruisePlanElement.CruisesElement();
        cruisesElement.period = rule.getPeriod();
        cruisesElement.beginTime = rule.getBeginTime();
        cruisesElement.endTime = rule.getEndTime();
        cruises.add(cruisesElement);
      }
      cruisePlanElement.cruises = cruises;
      channelsElement.cruisePlan.add(cruisePlanElement);
    }
    channels.add(channelsElement);
    return channels;
  }

  /**
   * Copies the profile and icon. Each third account whose type equals the constant compared below
   * sets that account's name field, and any other type sets the other name field. With several
   * accounts of one kind, the last one wins.
   */
  public static UniUserInfo toUserInfo(GetUserInfo.Response response) {
    UniUserInfo userInfo = new UniUserInfo();
    userInfo.setUserId(response.data.userId);
    userInfo.setPhone(response.data.phone);
    userInfo.setCountry(response.data.country);
    userInfo.setEmail(response.data.email);
    userInfo.setNickName(response.data.nickname);
    UniUserInfo.UserIcon userIcon = new UniUserInfo.UserIcon();
    userIcon.avatarUrl = response.data.avatarUrl;
    userIcon.avatarMD5 = response.data.avatarMD5;
    userInfo.setUserIcon(userIcon);
    List<GetUserInfo.ResponseData.ThirdAccountsElement> thirdAccounts = response.data.thirdAccounts;
    for (GetUserInfo.ResponseData.ThirdAccountsElement thirdAccount : thirdAccounts) {
      if (TextUtils.equals(UniAccountUniversalInfo.ThirdAccountType.Weixin.type, thirdAccount.type)) {
        userInfo.setWeixinName(thirdAccount.nickname);
      } else {
        userInfo.setFacebookName(thirdAccount.nickname);
      }
    }
    return userInfo;
  }

  /**
   * Package-private. Device-level abilities become a type-to-enable map, and channel abilities a
   * SparseArray of such maps keyed by channel id. A later duplicate type or channel id replaces
   * the earlier one. Each part is set only when its list is non-null, and a null response or null
   * data returns an empty info.
   */
  static AbilityStatusInfo toAbilityStatusInfo(AbilityEnableQuery.Response response) {
    AbilityStatusInfo pInfo = new AbilityStatusInfo();
    if (response == null || response.data == null) {
      return pInfo;
    }
    if (response.data.device != null) {
      HashMap<String, String> pMap = new HashMap<>();
      for (AbilityEnableQuery.ResponseData.DeviceElement pElement : response.data.device) {
        pMap.put(pElement.type, pElement.enable);
      }
      pInfo.setDeviceMap(pMap);
    }
    if (response.data.channels != null) {
      SparseArray<HashMap<String, String>> pArray = new SparseArray<>();
      for (AbilityEnableQuery.ResponseData.ChannelsElement pElement : response.data.channels) {
        HashMap<String, String> pDetailMap = new HashMap<>();
        int c = pElement.channelId;
        for (com.telberen.client.api.device.ability.AbilityEnableQuery.ResponseData.ChannelsElement.DetailElement pDetailElement : pElement.detail) {
          pDetailMap.put(pDetailElement.type, pDetailElement.enable);
        }
        pArray.put(c, pDetailMap);
      }
      pInfo.setChannelArray(pArray);
    }
    return pInfo;
  }

  /**
   * User type starts at 0, and each third account overwrites it: 2 for the compared type constant,
   * 1 for any other. The last account decides, and with no accounts the type stays 0.
   */
  public static UniUserInfo toLorexLoginUserInfo(LoginLorex.Response response) {
    UniUserInfo userInfo = new UniUserInfo();
    userInfo.setUserType(0);
    userInfo.setUserId(response.data.userId);
    userInfo.setPhone(response.data.phone);
    userInfo.setEntryUrl(response.data.entryUrl);
    userInfo.setCountry(response.data.country);
    userInfo.setEmail(response.data.email);
    userInfo.setNickName(response.data.nickname);
    userInfo.setEmailVerified(response.data.emailVerified);
    userInfo.setUrl(response.data.url);
    userInfo.setCountryCode(response.data.countryCode);
    // A missing or non-numeric video standard makes parseInt throw NumberFormatException; it is
    // caught and 2 is stored instead of failing the mapping.
    try {
      userInfo.setEmVideoStandard(Integer.parseInt(response.data.emVideoStandard));
    } catch (NumberFormatException e) {
      userInfo.setEmVideoStandard(2);
    }
    UniUserInfo.UserIcon userIcon = new UniUserInfo.UserIcon();
    userIcon.avatarUrl = response.data.avatarUrl;
    userIcon.avatarMD5 = response.data.avatarMD5;
    userInfo.setUserIcon(userIcon);
    List<com.telberen.client.api.user.account.LoginLorex.ResponseData.ThirdAccountsElement> thirdAccounts = response.data.thirdAccounts;
    for (LoginLorex.ResponseData.ThirdAccountsElement thirdAccount : thirdAccounts) {
      if (TextUtils.equals(UniAccountUniversalInfo.ThirdAccountType.Weixin.type, thirdAccount.type)) {
        userInfo.setWeixinName(thirdAccount.nickname);
        userInfo.setUserType(2);
      } else {
        userInfo.setFacebookName(thirdAccount.nickname);
        userInfo.setUserType(1);
      }
    }
    return userInfo;
  }

  /**
   * Returns the rules of a single channel plan as a flat list; null data gives an empty list.
   */
  public static List<TimeSlice> toChannelAlarmSlices(ChnAlarmPlanGet.Response response) {
    List<TimeSlice> timeSlices = new ArrayList<>();
    ChnAlarmPlanGet.ResponseData data = response.data;
    if (data != null) {
      List<ChnAlarmPlanGet.ResponseData.RulesElement> rulesElements = data.rules;
      for (ChnAlarmPlanGet.ResponseData.RulesElement rule : rulesElements) {
        timeSlices.add(new TimeSlice(rule.period, rule.beginTime, rule.endTime));
      }
    }
    return timeSlices;
  }

  /**
   * Builds one entry per device-channel pair with its thumbnail; a null device list gives an empty
   * result.
   */
  public static List<NiceDayDeviceInfo> toNiceDayDeviceInfos(GetCompressedStrategyDeviceList.Response response) {
    List<NiceDayDeviceInfo> niceDayDeviceInfos = new ArrayList<>();
    List<GetCompressedStrategyDeviceList.ResponseData.DevicesElement> devicesElements = response.data.devices;
    if (devicesElements != null) {
      for (GetCompressedStrategyDeviceList.ResponseData.DevicesElement element : devicesElements) {
        NiceDayDeviceInfo niceDayDeviceInfo = new NiceDayDeviceInfo();
        niceDayDeviceInfo.setDeviceId(element.deviceId);
        niceDayDeviceInfo.setChannelId(element.channelId);
        niceDayDeviceInfo.setThumbUrl(element.thumbUrl);
        niceDayDeviceInfos.add(niceDayDeviceInfo);
      }
    }
    return niceDayDeviceInfos;
  }

  /**
   * Every channel writes its radius and boolean array into the same PIRAreaInfo, so after the loop
   * they hold the last channel's values. With a null input or a null channel list, nothing is set.
   */
  public static PIRAreaInfo toChannelPirAreaInfo(ChannelPirRadiusGet.ResponseData responseData) {
    PIRAreaInfo pirAreaInfo = new PIRAreaInfo();
    if (responseData != null && responseData.channels != null) {
      List<com.telberen.client.api.transfer.alarm.ChannelPirRadiusGet.ResponseData.ChannelsElement> channelsElements = responseData.channels;
      for (com.telberen.client.api.transfer.alarm.ChannelPirRadiusGet.ResponseData.ChannelsElement channelsElement : channelsElements) {
        pirAreaInfo.setRadius(channelsElement.radius);
        SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
        for (com.telberen.client.api.transfer.alarm.ChannelPirRadiusGet.ResponseData.ChannelsElement.ShapedEnableElement shapedEnableElement : channelsElement.shapedEnable) {
          sparseBooleanArray.put(shapedEnableElement.index, "on".equalsIgnoreCase(shapedEnableElement.enable));
        }
        pirAreaInfo.setBoolArray(sparseBooleanArray);
      }
    }
    return pirAreaInfo;
  }

  /**
   * Stamps the device and channel ids from the caller on every record; the other fields come from
   * each element. A null record list gives an empty result.
   */
  public static List<NiceDayVideoInfo> toNiceDayVideoInfos(QueryCompressedRecords.Response response, String deviceId, String channelId) {
    List<NiceDayVideoInfo> niceDayVideoInfos = new ArrayList<>();
    List<com.telberen.client.api.cloud.record.QueryCompressedRecords.ResponseData.RecordsElement> records = response.data.records;
    if (records != null) {
      for (com.telberen.client.api.cloud.record.QueryCompressedRecords.ResponseData.RecordsElement element : records) {
        NiceDayVideoInfo niceDayVideoInfo = new NiceDayVideoInfo();
        niceDayVideoInfo.setDeviceId(deviceId);
        niceDayVideoInfo.setChannelId(channelId);
        niceDayVideoInfo.setCreateTime(element.createTime);
        niceDayVideoInfo.setEncryptMode(element.encryptMode);
        niceDayVideoInfo.setRecordId(element.recordId);
        niceDayVideoInfo.setRecordLength(element.recordLength);
        niceDayVideoInfo.setRecordPath(element.recordPath);
        niceDayVideoInfo.setRegion(element.region);
        niceDayVideoInfo.setThumbUrl(element.thumbUrl);
        niceDayVideoInfo.setSize(element.size);
        niceDayVideoInfos.add(niceDayVideoInfo);
      }
    }
    return niceDayVideoInfos;
  }

  /**
   * Derives status from the strategy status and the record switch. "using" with switch "on" gives
   * 1, "using" otherwise gives 2, "expired" gives 0 and "notExist" gives -1; any other string
   * leaves status unset. The expire time is parsed with a compact pattern: eight date digits, a
   * literal T, six time digits and a literal Z.
   */
  public static List<CloudStorageInfo> toCloudStorageInfos(DeviceCloudCurrentStorageStrategyBatchGet.ResponseData data) {
    List<CloudStorageInfo> cloudStorageInfos = new ArrayList<>();
    List<DeviceCloudCurrentStorageStrategyBatchGet.ResponseData.DeviceStoragesElement> elements = data.deviceStorages;
    for (DeviceCloudCurrentStorageStrategyBatchGet.ResponseData.DeviceStoragesElement element : elements) {
      CloudStorageInfo cloudStorageInfo = new CloudStorageInfo();
      cloudStorageInfo.setDeviceId(element.deviceId);
      cloudStorageInfo.setChannelId(element.channelId);
      cloudStorageInfo.setExpireTime(DateUtils.parseTimeWithPattern(element.storageStrategyExpireTime, "yyyyMMdd'T'HHmmss'Z'"));
      switch (element.storageStrategyStatus) {
        case "using": {
          if ("on".equals(element.recordSwitchStatus)) {
            cloudStorageInfo.setStatus(1);
          } else {
            cloudStorageInfo.setStatus(2);
          }
          break;
        }
        case "expired": {
          cloudStorageInfo.setStatus(0);
          break;
        }
        case "notExist": {
          cloudStorageInfo.setStatus(-1);
          break;
        }
        default: {
          break;
        }
      }
      cloudStorageInfos.add(cloudStorageInfo);
    }
    return cloudStorageInfos;
  }

  /**
   * Builds a full DHDevice, with its channels and accessories, from the first entry of the device
   * list. It forces P2P devices and their channels online, adds abilities by access type and app
   * type, and drops TSV1 and TSV2 unless DeviceHelper.isSpecialDevice accepts the device.
   */
  public static DHDevice toDHDevice(
      DeviceDetailsInfoGetByDeviceId.ResponseData data) {
    // get(0) throws IndexOutOfBoundsException on an empty list, so the response must contain at
    // least one device; any further entries are ignored.
    DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement deviceBean = data.deviceList.get(0);
    DHDevice device = new DHDevice();
    device.setDeviceId(deviceBean.deviceId);
    device.setImei(deviceBean.imei);
    device.setPort(deviceBean.port);
    device.setHttpPort(deviceBean.httpPort);
    device.setRtsp_port(deviceBean.rtspPort);
    device.setTlsPrivatePort(deviceBean.tlsPrivatePort);
    // tlsEnable and canBeUpgrade count as true only for "true", ignoring case; null or any other
    // value is false.
    device.setTlsEnable("true".equalsIgnoreCase(deviceBean.tlsEnable));
    device.setPrivateMediaPort(String.valueOf(deviceBean.privateMediaPort));
    // With app type 1 the brand is always "general"; otherwise the brand from the response is
    // kept.
    device.setBrand(ServiceProviders.getAppProvider().getAppType()==1?"general":deviceBean.brand);
    device.setName(deviceBean.name);
    device.setDeviceModel(deviceBean.deviceModel);
    device.setDeviceModelName(deviceBean.deviceModelName);
    // P2P devices are reported online regardless of their status field; the access type is
    // compared ignoring case.
    if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceBean.accessType)) {
      device.setStatus("online");
    } else {
      device.setStatus(deviceBean.status);
    }
    device.setCatalog(deviceBean.catalog);
    // The additions and removals below rely on splitAbilities returning a mutable list. A RalbeRa
    // device with ability "PTZ" ends up with [PTZ, CloudStorage, CloudUpdate, PTZ, AudioTalk],
    // since duplicates are not removed.
    List<String> abilities = splitAbilities(deviceBean.ability);
    if (DHDevice.AccessType.RalbeRa.name().equalsIgnoreCase(deviceBean.accessType)) {
      abilities.add("CloudStorage");
      abilities.add("CloudUpdate");
    }
    if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceBean.accessType) || DHDevice.AccessType.RalbeRa.name().equalsIgnoreCase(deviceBean.accessType)) {
      abilities.add("PTZ");
      abilities.add("AudioTalk");
    }
    // isSpecialDevice runs after id, brand, name, model, status and catalog are set but before the
    // ability array, so fields set later are not yet on the device. List.remove drops only the
    // first occurrence of each name.
    if (!DeviceHelper.isSpecialDevice(device)) {
      abilities.remove("TSV1");
      abilities.remove("TSV2");
    }
    device.setAbilityArray(abilities);
    device.setDeviceUsername(deviceBean.deviceUsername);
    device.setDevicePassword(deviceBean.devicePassword);
    device.setCanBeUpgrade("true".equalsIgnoreCase(deviceBean.canBeUpgrade));
    device.setVersion(deviceBean.version);
    device.setEncryptMode(deviceBean.encryptMode);
    device.setAccessType(deviceBean.accessType);
    device.setSdcardStatus(deviceBean.sdcardStatus);
    // Counts arrive as strings and are parsed only when present. A non-numeric value throws
    // NumberFormatException, and null leaves the device's count unset.
    if (null != deviceBean.channelNum) {
      device.setChannelNum(Integer.parseInt(deviceBean.channelNum));
    }
    if (null != deviceBean.alarmInChannels) {
      device.setAlarmInChannels(Integer.parseInt(deviceBean.alarmInChannels));
    }
    if (null != deviceBean.alarmOutChannels) {
      device.setAlarmOutChannels(Integer.parseInt(deviceBean.alarmOutChannels));
    }
    device.setLastOfflineTime(deviceBean.lastOffLineTime);
    device.setShareStatus(deviceBean.shareStatus);
    device.setShareFunctions(deviceBean.shareFunctions);
    device.setShareToOthers(deviceBean.shareToOthers);

    DHNetworkSignal networkSignal = new DHNetworkSignal();
    // Dereferences the nested networkSignal, wifiState and electricState objects directly, so each
    // must be present in the response.
    networkSignal.setType(deviceBean.networkSignal.type);
    networkSignal.setSigStrength(deviceBean.networkSignal.sigStrength);
    networkSignal.setIntensity(deviceBean.networkSignal.intensity);
    device.setNetworkSignal(networkSignal);

    device.setNetworkAccessType(deviceBean.networkAccessType);
    // Defaults an empty or null scene mode to "Home".
    device.setSceneMode(TextUtils.isEmpty(deviceBean.sceneMode)?"Home":deviceBean.sceneMode);

    device.setWifiSsId(deviceBean.wifiState.ssId);
    device.setWifiIntensity(deviceBean.wifiState.intensity);
    device.setWifiLinkEnable(deviceBean.wifiState.linkEnable);
    device.setWifiSigStrength(deviceBean.wifiState.sigStrength);

    device.setElectric(deviceBean.electricState.electric);
    device.setElectricType(deviceBean.electricState.type);
    device.setAlkElec(deviceBean.electricState.alkElec);
    device.setLitElec(deviceBean.electricState.litElec);


    // Groups the lock state and its object type into one DHDoorLockState on the device.
    DHDoorLockState lockState = new DHDoorLockState();
    lockState.state = deviceBean.lockState;
    lockState.objectType = deviceBean.lockStateObject;
    device.setLockState(lockState);

    device.setSalt(deviceBean.salt);
    device.setMac_address(deviceBean.mac);
    device.setIp_address(deviceBean.deviceIp);
    device.setDeviceInnerIp(deviceBean.deviceInnerIp);

    // Builds the channel list only when channels is present and non-empty; otherwise
    // setNetChannels is not called.
    List<DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement.ChannelsElement> channels = deviceBean.channels;
    if (null != channels && channels.size() > 0) {
      List<DHChannel> dhChannels = new ArrayList<>();
      for (DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement.ChannelsElement channelsBean : deviceBean.channels) {
        DHChannel channel = new DHChannel();
        channel.setDeviceId(deviceBean.deviceId);
        channel.setChannelId(channelsBean.channelId);
        channel.setChannelName(channelsBean.channelName);
        channel.setChannelCode(channelsBean.channelCode);
        channel.setCanBeUpgrade("true".equalsIgnoreCase(channelsBean.canBeUpgrade));
        // Forces the channels of a P2P device online, like the device itself.
        if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceBean.accessType)) {
          channel.setStatus("online");
        } else {
          channel.setStatus(channelsBean.status);
        }
        List<String> channelAbility = splitAbilities(channelsBean.ability);
        // With app type 1, every channel gains UnsupportLiveShare and loses TimedCruise. Channels
        // of P2P and RalbeRa devices also gain PTZ and AudioTalk.
        if (ServiceProviders.getAppProvider().getAppType()==1){
          channelAbility.add("UnsupportLiveShare");
          channelAbility.remove("TimedCruise");
          if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceBean.accessType) || DHDevice.AccessType.RalbeRa.name().equalsIgnoreCase(deviceBean.accessType)) {
            channelAbility.add("PTZ");
            channelAbility.add("AudioTalk");
          }
        }

        channel.setAbilityArray(channelAbility);
        channel.setPicUrl(channelsBean.picUrl);
        // For the cover mode, a picType of auto or custom (any case) is kept as sent. Otherwise it
        // is auto when there is no picture URL and custom when there is one, so picType null with
        // a URL gives "custom".
        String picType = DHChannel.CoverMode.auto.name();
        if (DHChannel.CoverMode.auto.name().equalsIgnoreCase(channelsBean.picType)
                || DHChannel.CoverMode.custom.name().equalsIgnoreCase(channelsBean.picType)) {
          picType = channelsBean.picType;
        } else if (TextUtils.isEmpty(channelsBean.picUrl)) {
          picType = DHChannel.CoverMode.auto.name();
        } else {
          picType = DHChannel.CoverMode.custom.name();
        }
        channel.setPicType(picType);
        channel.setShareStatus(channelsBean.shareStatus);
        channel.setShareFunctions(channelsBean.shareFunctions);
        channel.setChannelDevModel(channelsBean.deviceModel);
        channel.setStorageStrategyExpireTime(channelsBean.storageStrategyExpireTime);
        channel.setStorageStrategyStatus(channelsBean.storageStrategyStatus);
        channel.setCameraStatus(channelsBean.cameraStatus);

        channel.setWifiSsId(channelsBean.wifiState.ssId);
        channel.setWifiIntensity(channelsBean.wifiState.intensity);
        channel.setWifiLinkEnable(channelsBean.wifiState.linkEnable);
        channel.setWifiSigStrength(channelsBean.wifiState.sigStrength);

        channel.setElectric(channelsBean.electricState.electric);
        channel.setElectricType(channelsBean.electricState.type);
        channel.setAlkElec(channelsBean.electricState.alkElec);
        channel.setLitElec(channelsBean.electricState.litElec);
        channel.setRemindStatus(channelsBean.remindStatus);
        channel.setSnoozeStatus(channelsBean.snoozeStatus);
        channel.setSnoozeDuration(channelsBean.snoozeDuration);

        channel.setLastOfflineTime(channelsBean.lastOffLineTime);
        channel.setShareToOthers(channelsBean.shareToOthers);
        // Each channel keeps a reference to its parent DHDevice while the device holds the channel
        // list, so the two point at each other.
        channel.setDhDevice(device);
        dhChannels.add(channel);
      }
      device.setNetChannels(dhChannels);
    }
    List<DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement.AplistElement> aplist = deviceBean.aplist;
    if (null != aplist && aplist.size() > 0) {
      List<DHAp> dhAps = new ArrayList<>();
      // Accessories get the same parent link; their state object copies the door-magnetic,
      // electric and signal-intensity values.
      for (DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement.AplistElement apListBean : deviceBean.aplist) {
        DHAp ap = new DHAp();
        ap.setDeviceId(deviceBean.deviceId);
        ap.setApId(apListBean.apId);
        ap.setApName(apListBean.apName);
        ap.setApType(apListBean.apType);
        ap.setApModel(apListBean.apModel);
        ap.setIoType(apListBean.ioType);
        ap.setApVersion(apListBean.apVersion);
        ap.setApStatus(apListBean.apStatus);
        ap.setApEnable(apListBean.apEnable);
        ap.setCanBeUpgrade("true".equalsIgnoreCase(apListBean.canBeUpgrade));
        ap.setApCapacity(apListBean.apCapacity);
        ap.setShareStatus(apListBean.shareStatus);
        ap.setShareFunctions(apListBean.shareFunctions);
        ap.setShareToOthers(apListBean.shareToOthers);
        DHApState apState = new DHApState();
        apState.setDoorlock(apListBean.apState.doormagnetic);
        apState.setElectric(apListBean.apState.electric);
        apState.setSigIntensity(apListBean.apState.sigIntensity);
        ap.setApState(apState);
        ap.setDhDevice(device);
        dhAps.add(ap);
      }
      device.setNetAps(dhAps);
    }
    return device;
  }

  /**
   * A null response or null data returns an info with nothing set.
   */
  public static CurWifiInfo toCurWifiInfo(WifiCurrentConnectionInfo.Response response) {
    CurWifiInfo pInfo = new CurWifiInfo();
    if (response != null && response.data != null) {
      pInfo.setIntensity(response.data.intensity);
      pInfo.setLinkEnable(response.data.linkEnable);
      pInfo.setSigStrength(response.data.sigStrength);
      pInfo.setSSID(response.data.SSID);
      pInfo.setChannel(response.data.channel);
    }
    return pInfo;
  }

  /**
   * Maps every device of a group listing into a DHDevice with channels and accessories, following
   * toDHDevice with these differences. It sets bind id and stream entry address and copies the
   * scene mode without a default. TSV1 and TSV2 are kept only when hasCloudCapacity(59) is true. A
   * null or empty list returns an empty list.
   */
  public static List<DHDevice> toGroupDHDevices(GetGroupDeviceDetailList.ResponseData data) {
    List<DHDevice> dhDevices = new ArrayList<>();
    List<GetGroupDeviceDetailList.ResponseData.DeviceListElement> deviceList = data.deviceList;
    if (deviceList == null || deviceList.size() == 0) {
      return dhDevices;
    }
    for (GetGroupDeviceDetailList.ResponseData.DeviceListElement deviceBean : data.deviceList) {
      DHDevice device = new DHDevice();
      device.setBindId(deviceBean.bindId);
      device.setDeviceId(deviceBean.deviceId);
      device.setPort(deviceBean.port);
      device.setHttpPort(deviceBean.httpPort);
      device.setRtsp_port(deviceBean.rtspPort);
      device.setTlsPrivatePort(deviceBean.tlsPrivatePort);
      device.setTlsEnable("true".equalsIgnoreCase(deviceBean.tlsEnable));
      device.setPrivateMediaPort(String.valueOf(deviceBean.privateMediaPort));
      device.setBrand(ServiceProviders.getAppProvider().getAppType()==1?"general":deviceBean.brand);
      device.setName(deviceBean.name);
      device.setImei(deviceBean.imei);
      device.setStreamEntryAddr(deviceBean.streamEntryAddr);
      device.setDeviceModel(deviceBean.deviceModel);
      device.setDeviceModelName(deviceBean.deviceModelName);
      if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceBean.accessType)) {
        device.setStatus("online");
      } else {
        device.setStatus(deviceBean.status);
      }
      device.setCatalog(deviceBean.catalog);
      // Adds abilities by access type exactly as toDHDevice does; only the TSV filter below
      // differs.
      List<String> abilities = splitAbilities(deviceBean.ability);
      if (DHDevice.AccessType.RalbeRa.name().equalsIgnoreCase(deviceBean.accessType)) { //云存储和远程升级能力
        abilities.add("CloudStorage");
        abilities.add("CloudUpdate");
      }
      if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceBean.accessType) || DHDevice.AccessType.RalbeRa.name().equalsIgnoreCase(deviceBean.accessType)) {
        abilities.add("PTZ");
        abilities.add("AudioTalk");
      }
      // Stores only the first cloudCapacity entry, as a string. It is set here, before the
      // hasCloudCapacity check below reads it.
      List<Long> cloudCapacity = deviceBean.cloudCapacity;
      if (cloudCapacity != null && cloudCapacity.size() > 0) {
        device.setCloudCapacity(String.valueOf(deviceBean.cloudCapacity.get(0)));
      }
      if (!device.hasCloudCapacity(59)) {
        abilities.remove("TSV1");
        abilities.remove("TSV2");
      }
      device.setAbilityArray(abilities);
      device.setDeviceUsername(deviceBean.deviceUsername);
      device.setDevicePassword(deviceBean.devicePassword);
      device.setCanBeUpgrade("true".equalsIgnoreCase(deviceBean.canBeUpgrade));
      device.setVersion(deviceBean.version);
      device.setEncryptMode(deviceBean.encryptMode);
      device.setAccessType(deviceBean.accessType);
      device.setSdcardStatus(deviceBean.sdcardStatus);
      if (null != deviceBean.channelNum) {
        device.setChannelNum(Integer.parseInt(deviceBean.channelNum));
      }
      if (null != deviceBean.alarmInChannels) {
        device.setAlarmInChannels(Integer.parseInt(deviceBean.alarmInChannels));
      }
      if (null != deviceBean.alarmOutChannels) {
        device.setAlarmOutChannels(Integer.parseInt(deviceBean.alarmOutChannels));
      }
      device.setLastOfflineTime(deviceBean.lastOffLineTime);
      device.setShareStatus(deviceBean.shareStatus);
      device.setShareFunctions(deviceBean.shareFunctions);
      device.setShareToOthers(deviceBean.shareToOthers);
      DHNetworkSignal networkSignal = new DHNetworkSignal();
      networkSignal.setType(deviceBean.networkSignal.type);
      networkSignal.setSigStrength(deviceBean.networkSignal.sigStrength);
      networkSignal.setIntensity(deviceBean.networkSignal.intensity);
      device.setNetworkSignal(networkSignal);
      device.setNetworkAccessType(deviceBean.networkAccessType);
      device.setSceneMode(deviceBean.sceneMode);

      device.setWifiSsId(deviceBean.wifiState.ssId);
      device.setWifiIntensity(deviceBean.wifiState.intensity);
      device.setWifiLinkEnable(deviceBean.wifiState.linkEnable);
      device.setWifiSigStrength(deviceBean.wifiState.sigStrength);

      device.setElectric(deviceBean.electricState.electric);
      device.setElectricType(deviceBean.electricState.type);
      device.setAlkElec(deviceBean.electricState.alkElec);
      device.setLitElec(deviceBean.electricState.litElec);

      DHDoorLockState lockState = new DHDoorLockState();
      lockState.state = deviceBean.lockState;
      lockState.objectType = deviceBean.lockStateObject;
      device.setLockState(lockState);

      device.setSalt(deviceBean.salt);
      device.setMac_address(deviceBean.mac);
      device.setIp_address(deviceBean.deviceIp);
      device.setDeviceInnerIp(deviceBean.deviceInnerIp);

      List<GetGroupDeviceDetailList.ResponseData.DeviceListElement.ChannelsElement> channels = deviceBean.channels;
      if (null != channels && channels.size() > 0) {
        List<DHChannel> dhChannels = new ArrayList<>();
        for (GetGroupDeviceDetailList.ResponseData.DeviceListElement.ChannelsElement channelsBean : deviceBean.channels) {
          DHChannel channel = new DHChannel();
          channel.setDeviceId(deviceBean.deviceId);
          channel.setChannelId(channelsBean.channelId);
          channel.setChannelCode(channelsBean.channelCode);
          channel.setCanBeUpgrade("true".equalsIgnoreCase(channelsBean.canBeUpgrade));
          channel.setChannelName(channelsBean.channelName);
          // Forces the channels of a P2P device online; otherwise each channel's own status is
          // used.
          if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceBean.accessType)) {
            channel.setStatus("online");
          } else {
            channel.setStatus(channelsBean.status);
          }
          List<String> channelAbility = splitAbilities(channelsBean.ability);
          if (ServiceProviders.getAppProvider().getAppType()==1){
            channelAbility.add("UnsupportLiveShare");
            channelAbility.remove("TimedCruise");
            if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceBean.accessType) || DHDevice.AccessType.RalbeRa.name().equalsIgnoreCase(deviceBean.accessType)) {
              channelAbility.add("PTZ");
              channelAbility.add("AudioTalk");
            }
          }
          channel.setAbilityArray(channelAbility);
          channel.setPicUrl(channelsBean.picUrl);
          String picType = DHChannel.CoverMode.auto.name();
          // Chooses the cover mode the same way as toDHDevice.
          if (DHChannel.CoverMode.auto.name().equalsIgnoreCase(channelsBean.picType)
                  || DHChannel.CoverMode.custom.name().equalsIgnoreCase(channelsBean.picType)) {
            picType = channelsBean.picType;
          } else if (TextUtils.isEmpty(channelsBean.picUrl)) {
            picType = DHChannel.CoverMode.auto.name();
          } else {
            picType = DHChannel.CoverMode.custom.name();
          }
          channel.setPicType(picType);
          channel.setShareStatus(channelsBean.shareStatus);
          channel.setShareFunctions(channelsBean.shareFunctions);
          channel.setStorageStrategyExpireTime(channelsBean.storageStrategyExpireTime);
          channel.setStorageStrategyStatus(channelsBean.storageStrategyStatus);
          channel.setCameraStatus(channelsBean.cameraStatus);

          channel.setWifiSsId(channelsBean.wifiState.ssId);
          channel.setWifiIntensity(channelsBean.wifiState.intensity);
          channel.setWifiLinkEnable(channelsBean.wifiState.linkEnable);
          channel.setWifiSigStrength(channelsBean.wifiState.sigStrength);

          channel.setElectric(channelsBean.electricState.electric);
          channel.setElectricType(channelsBean.electricState.type);
          channel.setAlkElec(channelsBean.electricState.alkElec);
          channel.setLitElec(channelsBean.electricState.litElec);

          channel.setRemindStatus(channelsBean.remindStatus);
          channel.setLastOfflineTime(channelsBean.lastOffLineTime);
          channel.setShareToOthers(channelsBean.shareToOthers);
          channel.setDhDevice(device);
          dhChannels.add(channel);
        }
        device.setNetChannels(dhChannels);
      }
      List<GetGroupDeviceDetailList.ResponseData.DeviceListElement.AplistElement> aplist = deviceBean.aplist;
      if (null != aplist && aplist.size() > 0) {
        List<DHAp> dhAps = new ArrayList<>();
        for (GetGroupDeviceDetailList.ResponseData.DeviceListElement.AplistElement apListBean : deviceBean.aplist) {
          DHAp ap = new DHAp();
          ap.setDeviceId(deviceBean.deviceId);
          ap.setApId(apListBean.apId);
          ap.setApName(apListBean.apName);
          ap.setApType(apListBean.apType);
          ap.setApModel(apListBean.apModel);
          ap.setIoType(apListBean.ioType);
          ap.setApVersion(apListBean.apVersion);
          ap.setApStatus(apListBean.apStatus);
          ap.setApEnable(apListBean.apEnable);
          ap.setCanBeUpgrade("true".equalsIgnoreCase(apListBean.canBeUpgrade));
          ap.setApCapacity(apListBean.apCapacity);
          ap.setShareStatus(apListBean.shareStatus);
          ap.setShareFunctions(apListBean.shareFunctions);
          ap.setShareToOthers(apListBean.shareToOthers);
          DHApState apState = new DHApState();
          apState.setDoorlock(apListBean.apState.doormagnetic);
          apState.setElectric(apListBean.apState.electric);
          apState.setSigIntensity(apListBean.apState.sigIntensity);
          ap.setApState(apState);
          ap.setDhDevice(device);
          dhAps.add(ap);
        }
        device.setNetAps(dhAps);
      }
      dhDevices.add(device);
    }
    return dhDevices;
  }

  /**
   * Reads only the first electricity entry and stores its readings as strings; a null or empty
   * list leaves the info empty.
   */
  public static DeviceEletricInfo toRemoteElectricInfo(GetRemoteDeviceElectric.ResponseData
      responseData) {
    DeviceEletricInfo pInfo = new DeviceEletricInfo();
    List<GetRemoteDeviceElectric.ResponseData.ElectricitysElement> electricitysElements = responseData.electricitys;
    if (electricitysElements != null && !electricitysElements.isEmpty()) {
      GetRemoteDeviceElectric.ResponseData.ElectricitysElement pData = responseData.electricitys.get(0);
      pInfo.setChannelId(pData.channelId);
      pInfo.setType(pData.type);
      pInfo.setElectric(String.valueOf(pData.electric));
      pInfo.setAlkElec(String.valueOf(pData.alkElec));
      pInfo.setLitElec(String.valueOf(pData.litElec));
    }
    return pInfo;
  }

  /**
   * Maps a paged device listing. Like toGroupDHDevices it sets bind id and stream entry address;
   * like toDHDevice it defaults the scene mode to "Home" and filters TSV abilities through
   * DeviceHelper.isSpecialDevice. It also copies the device snooze fields, each channel's switch
   * list, and the channel resolutions as JSON text.
   */
  public static List<DHDevice> toPagedDHDevices(
      com.telberen.client.api.device.list.DeviceDetailsInfoPageGet.ResponseData data) {
    List<DHDevice> dhDevices = new ArrayList<>();
    List<DeviceDetailsInfoPageGet.ResponseData.DeviceListElement> deviceList = data.deviceList;
    if (deviceList == null || deviceList.size() == 0) {
      return dhDevices;
    }
    for (DeviceDetailsInfoPageGet.ResponseData.DeviceListElement deviceBean : data.deviceList) {
      DHDevice device = new DHDevice();
      device.setBindId(deviceBean.bindId);
      device.setDeviceId(deviceBean.deviceId);
      device.setPort(deviceBean.port);
      device.setHttpPort(deviceBean.httpPort);
      device.setRtsp_port(deviceBean.rtspPort);
      device.setTlsPrivatePort(deviceBean.tlsPrivatePort);
      device.setTlsEnable("true".equalsIgnoreCase(deviceBean.tlsEnable));
      device.setPrivateMediaPort(String.valueOf(deviceBean.privateMediaPort));
      device.setBrand(ServiceProviders.getAppProvider().getAppType()==1?"general":deviceBean.brand);
      device.setName(deviceBean.name);
      device.setImei(deviceBean.imei);
      device.setStreamEntryAddr(deviceBean.streamEntryAddr);
      device.setDeviceModel(deviceBean.deviceModel);
      device.setDeviceModelName(deviceBean.deviceModelName);
      if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceBean.accessType)) {
        device.setStatus("online");
      } else {
        device.setStatus(deviceBean.status);
      }
      device.setCatalog(deviceBean.catalog);
      List<String> abilities = splitAbilities(deviceBean.ability);
      if (DHDevice.AccessType.RalbeRa.name().equalsIgnoreCase(deviceBean.accessType)) { //云存储和远程升级能力
        abilities.add("CloudStorage");
        abilities.add("CloudUpdate");
      }
      if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceBean.accessType) || DHDevice.AccessType.RalbeRa.name().equalsIgnoreCase(deviceBean.accessType)) {
        abilities.add("PTZ");
        abilities.add("AudioTalk");
      }
      // The special-device check runs before cloudCapacity is set below, so it does not see that
      // value.
      if (!DeviceHelper.isSpecialDevice(device)) {
        abilities.remove("TSV1");
        abilities.remove("TSV2");
      }
      device.setAbilityArray(abilities);

      List<Long> cloudCapacity = deviceBean.cloudCapacity;
      if (cloudCapacity != null && cloudCapacity.size() > 0) {
        device.setCloudCapacity(String.valueOf(deviceBean.cloudCapacity.get(0)));
      }

      device.setDeviceUsername(deviceBean.deviceUsername);
      device.setDevicePassword(deviceBean.devicePassword);
      device.setCanBeUpgrade("true".equalsIgnoreCase(deviceBean.canBeUpgrade));
      device.setVersion(deviceBean.version);
      device.setEncryptMode(deviceBean.encryptMode);
      device.setAccessType(deviceBean.accessType);
      device.setSdcardStatus(deviceBean.sdcardStatus);
      if (null != deviceBean.channelNum) {
        device.setChannelNum(Integer.parseInt(deviceBean.channelNum));
      }
      if (null != deviceBean.alarmInChannels) {
        device.setAlarmInChannels(Integer.parseInt(deviceBean.alarmInChannels));
      }
      if (null != deviceBean.alarmOutChannels) {
        device.setAlarmOutChannels(Integer.parseInt(deviceBean.alarmOutChannels));
      }
      device.setLastOfflineTime(deviceBean.lastOffLineTime);
      device.setShareStatus(deviceBean.shareStatus);
      device.setShareFunctions(deviceBean.shareFunctions);
      device.setShareToOthers(deviceBean.shareToOthers);
      DHNetworkSignal networkSignal = new DHNetworkSignal();
      networkSignal.setType(deviceBean.networkSignal.type);
      networkSignal.setSigStrength(deviceBean.networkSignal.sigStrength);
      networkSignal.setIntensity(deviceBean.networkSignal.intensity);
      device.setNetworkSignal(networkSignal);
      device.setNetworkAccessType(deviceBean.networkAccessType);
      device.setSceneMode(TextUtils.isEmpty(deviceBean.sceneMode)?"Home":deviceBean.sceneMode);

      device.setWifiSsId(deviceBean.wifiState.ssId);
      device.setWifiIntensity(deviceBean.wifiState.intensity);
      device.setWifiLinkEnable(deviceBean.wifiState.linkEnable);
      device.setWifiSigStrength(deviceBean.wifiState.sigStrength);

      device.setElectric(deviceBean.electricState.electric);
      device.setElectricType(deviceBean.electricState.type);
      device.setAlkElec(deviceBean.electricState.alkElec);
      device.setLitElec(deviceBean.electricState.litElec);
      DHDoorLockState lockState = new DHDoorLockState();

      lockState.state = deviceBean.lockState;
      lockState.objectType = deviceBean.lockStateObject;
      device.setLockState(lockState);
      device.setSalt(deviceBean.salt);
      device.setMac_address(deviceBean.mac);
      device.setIp_address(deviceBean.deviceIp);
      device.setDeviceInnerIp(deviceBean.deviceInnerIp);
      // Assigns the snooze fields directly to DHDevice's fields rather than through setters.
      device.snoozeDuration = deviceBean.snoozeDuration;
      device.snoozeStatus = deviceBean.snoozeStatus;
      List<DeviceDetailsInfoPageGet.ResponseData.DeviceListElement.ChannelsElement> channels = deviceBean.channels;
      if (null != channels && channels.size() > 0) {
        List<DHChannel> dhChannels = new ArrayList<>();
        for (DeviceDetailsInfoPageGet.ResponseData.DeviceListElement.ChannelsElement channelsBean : deviceBean.channels) {
          DHChannel channel = new DHChannel();
          channel.setDeviceId(deviceBean.deviceId);
          channel.setChannelId(channelsBean.channelId);
          channel.setChannelCode(channelsBean.channelCode);
          channel.setCanBeUpgrade("true".equalsIgnoreCase(channelsBean.canBeUpgrade));
          channel.setChannelName(channelsBean.channelName);
          channel.setChannelDevModel(channelsBean.deviceModel);
          if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceBean.accessType)) {
            channel.setStatus("online");
          } else {
            channel.setStatus(channelsBean.status);
          }
          List<String> channelAbility = splitAbilities(channelsBean.ability);
          if (ServiceProviders.getAppProvider().getAppType()==1){
            channelAbility.add("UnsupportLiveShare");
            channelAbility.remove("TimedCruise");
            if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceBean.accessType) || DHDevice.AccessType.RalbeRa.name().equalsIgnoreCase(deviceBean.accessType)) {
              channelAbility.add("PTZ");
              channelAbility.add("AudioTalk");
            }
          }
          channel.setAbilityArray(channelAbility);
          channel.setPicUrl(channelsBean.picUrl);
          String picType = DHChannel.CoverMode.auto.name();
          if (DHChannel.CoverMode.auto.name().equalsIgnoreCase(channelsBean.picType)
                  || DHChannel.CoverMode.custom.name().equalsIgnoreCase(channelsBean.picType)) {
            picType = channelsBean.picType;
          } else if (TextUtils.isEmpty(channelsBean.picUrl)) {
            picType = DHChannel.CoverMode.auto.name();
          } else {
            picType = DHChannel.CoverMode.custom.name();
          }
          channel.setPicType(picType);
          channel.setShareStatus(channelsBean.shareStatus);
          channel.setShareFunctions(channelsBean.shareFunctions);
          channel.setStorageStrategyExpireTime(channelsBean.storageStrategyExpireTime);
          channel.setStorageStrategyStatus(channelsBean.storageStrategyStatus);
          channel.setCameraStatus(channelsBean.cameraStatus);

          channel.setWifiSsId(channelsBean.wifiState.ssId);
          channel.setWifiIntensity(channelsBean.wifiState.intensity);
          channel.setWifiLinkEnable(channelsBean.wifiState.linkEnable);
          channel.setWifiSigStrength(channelsBean.wifiState.sigStrength);

          channel.setElectric(channelsBean.electricState.electric);
          channel.setElectricType(channelsBean.electricState.type);
          channel.setAlkElec(channelsBean.electricState.alkElec);
          channel.setLitElec(channelsBean.electricState.litElec);

          channel.setRemindStatus(channelsBean.remindStatus);
          channel.setSnoozeStatus(channelsBean.snoozeStatus);
          channel.setSnoozeDuration(channelsBean.snoozeDuration);
          channel.setLastOfflineTime(channelsBean.lastOffLineTime);
          channel.setShareToOthers(channelsBean.shareToOthers);
          channel.setDhDevice(device);

          List<DHSwitchInfo> switchInfos = new ArrayList<>();
          // Turns each switch entry into a DHSwitchInfo carrying its enable flag and type, in
          // order.
          for (DeviceDetailsInfoPageGet.ResponseData.DeviceListElement.ChannelsElement.SwitchListElement sElement : channelsBean.switchList) {
            DHSwitchInfo switchInfo = new DHSwitchInfo();
            switchInfo.setEnable(sElement.enable);
            switchInfo.setType(sElement.type);
            switchInfos.add(switchInfo);
          }
          channel.setSwitchList(switchInfos);
          // Stores the resolutions as their Gson JSON text, using the shared instance; a null
          // value serializes to the text "null".
          channel.setResolutions(gson.toJson(channelsBean.resolutions));
          dhChannels.add(channel);
        }
        device.setNetChannels(dhChannels);
      }
      List<DeviceDetailsInfoPageGet.ResponseData.DeviceListElement.AplistElement> aplist = deviceBean.aplist;
      if (null != aplist && aplist.size() > 0) {
        List<DHAp> dhAps = new ArrayList<>();
        for (DeviceDetailsInfoPageGet.ResponseData.DeviceListElement.AplistElement apListBean : deviceBean.aplist) {
          DHAp ap = new DHAp();
          ap.setDeviceId(deviceBean.deviceId);
          ap.setApId(apListBean.apId);
          ap.setApName(apListBean.apName);
          ap.setApType(apListBean.apType);
          ap.setApModel(apListBean.apModel);
          ap.setIoType(apListBean.ioType);
          ap.setApVersion(apListBean.apVersion);
          ap.setApStatus(apListBean.apStatus);
          ap.setApEnable(apListBean.apEnable);
          ap.setCanBeUpgrade("true".equalsIgnoreCase(apListBean.canBeUpgrade));
          ap.setApCapacity(apListBean.apCapacity);
          ap.setShareStatus(apListBean.shareStatus);
          ap.setShareFunctions(apListBean.shareFunctions);
          ap.setShareToOthers(apListBean.shareToOthers);
          DHApState apState = new DHApState();
          apState.setDoorlock(apListBean.apState.doormagnetic);
          apState.setElectric(apListBean.apState.electric);
          apState.setSigIntensity(apListBean.apState.sigIntensity);
          ap.setApState(apState);
          ap.setDhDevice(device);
          dhAps.add(ap);
        }
        device.setNetAps(dhAps);
      }
      dhDevices.add(device);
    }
    return dhDevices;
  }

  /**
   * Works like toRemoteElectricInfo but returns one info per entry instead of only the first; a
   * null or empty list gives an empty result.
   */
  public static List<DeviceEletricInfo> toRemoteElectricInfos(GetRemoteDeviceElectric.ResponseData
      responseData) {
    List<DeviceEletricInfo> deviceEletricInfos = new ArrayList<>();
    List<GetRemoteDeviceElectric.ResponseData.ElectricitysElement> electricitysElements = responseData.electricitys;
    if (electricitysElements != null && !electricitysElements.isEmpty()) {
      for (GetRemoteDeviceElectric.ResponseData.ElectricitysElement pData : responseData.electricitys) {
        DeviceEletricInfo pInfo = new DeviceEletricInfo();
        pInfo.setChannelId(pData.channelId);
        pInfo.setType(pData.type);
        pInfo.setElectric(String.valueOf(pData.electric));
        pInfo.setAlkElec(String.valueOf(pData.alkElec));
        pInfo.setLitElec(String.valueOf(pData.litElec));
        deviceEletricInfos.add(pInfo);
      }
    }
    return deviceEletricInfos;
  }

  /**
   * Null data or an empty device list gives an empty result. For each device, channel ids and
   * accessory ids are joined into comma-separated strings with no trailing comma. Channels 0, 1, 2
   * give "0,1,2", and no channels give "".
   */
  public static List<DHDeviceLite> toDHDeviceLites(DeviceBasicListPageGet.ResponseData data) {
    List<DHDeviceLite> pList = new ArrayList<>();
    if (data == null) {
      return pList;
    }
    List<DeviceBasicListPageGet.ResponseData.DeviceListElement> pDeviceList = data.deviceList;
    if (pDeviceList == null || pDeviceList.size() == 0) {
      return pList;
    }
    for (DeviceBasicListPageGet.ResponseData.DeviceListElement dd : data.deviceList) {
      DHDeviceLite dhDevice = new DHDeviceLite();
      dhDevice.setBindId(dd.bindId);
      dhDevice.setDeviceId(dd.deviceId);
      int index = 0;
      StringBuilder sb = new StringBuilder();
      for (DeviceBasicListPageGet.ResponseData.DeviceListElement.ChannelsElement channelsBean : dd.channels) {
        index++;
        sb.append(channelsBean.channelId);
        // index counts the ids appended so far, so no comma is added after the last one.
        if (index < dd.channels.size()) {
          sb.append(",");
        }
      }
      dhDevice.setChannelIds(sb.toString());
      index = 0;
      sb = new StringBuilder();
      for (DeviceBasicListPageGet.ResponseData.DeviceListElement.AplistElement apListBean : dd.aplist) {
        index++;
        sb.append(apListBean.apId);
        if (index < dd.aplist.size()) {
          sb.append(",");
        }
      }
      dhDevice.setApIds(sb.toString());
      pList.add(dhDevice);

    }
    return pList;
  }

  /**
   * Share counts arrive as strings, and a count that fails to parse becomes 0. Each share entry
   * becomes a ShareFriendInfo with its functions parsed by DeviceUtils.
   */
  public static DeviceShareInfo toApDeviceShareInfo(ApSharedListGet.ResponseData pData) {
    DeviceShareInfo mInfo = new DeviceShareInfo();
    int m = 0;
    try {
      m = Integer.parseInt(pData.allowShareCount);
    } catch (Exception e) {
      e.printStackTrace();
    }
    mInfo.setAllowShareCount(m);
    try {
      // m still holds the parsed allow count here, so the catch resets it to 0; otherwise a bad
      // left count would inherit the allow count.
      m = Integer.parseInt(pData.leftShareCount);
    } catch (Exception e) {
      m = 0;
      e.printStackTrace();
    }
    mInfo.setLeftShareCount(m);
    mInfo.setDefaultNum(pData.defaultNum);
    mInfo.setShareCount(pData.shareCount);
    ArrayList<ShareFriendInfo> pFriendInfos = new ArrayList<ShareFriendInfo>();
    for (ApSharedListGet.ResponseData.ShareListElement pElement : pData.shareList) {
      ShareFriendInfo friendInfo = new ShareFriendInfo();
      friendInfo.setUserId(pElement.userId);
      friendInfo.setAccount(pElement.account);
      friendInfo.setNickName(pElement.nickname);
      friendInfo.setUserIcon(pElement.userIcon);
      friendInfo.setShareTime(pElement.shareTime);
      friendInfo.setFunction(DeviceUtils.parseFeatures(pElement.functions));
      friendInfo.setFriendAlias(pElement.friendAlias);
      pFriendInfos.add(friendInfo);

    }
    mInfo.setShareFriendInfolist(pFriendInfos);
    return mInfo;
  }

  /**
   * Package-private. Maps each value's index to a display label built from its time in seconds,
   * sorted by index in a TreeMap. A non-numeric index or time throws NumberFormatException.
   */
  static ResponseMapInfo toLightTimeResponseMap(LightTimeGet.ResponseData respData) {
    ResponseMapInfo pInfo = new ResponseMapInfo();
    int m = Integer.parseInt(respData.index);
    pInfo.setIndex(m);
    TreeMap<Integer, String> pTreeMap = new TreeMap<>();
    for (int i = 0; i < respData.values.size(); i++) {
      //将秒转成分
      int s = Integer.parseInt(respData.values.get(i).time);
      // Integer division picks the unit: 45 gives "45 s", 60 and 90 both give "1 Min", and 300
      // gives "5 Mins". Seconds beyond a whole minute are dropped from the label.
      int n = s / 60;
      if (n == 0) {
        String tStr = s + " s";
        pTreeMap.put(Integer.valueOf(respData.values.get(i).index), tStr);
      } else if (n == 1) {
        String tStr = n + " Min";
        pTreeMap.put(Integer.valueOf(respData.values.get(i).index), tStr);
      } else {
        String tStr = n + " Mins";
        pTreeMap.put(Integer.valueOf(respData.values.get(i).index), tStr);
      }
    }
    pInfo.setResponseMap(pTreeMap);
    return pInfo;
  }

  /**
   * Parses the counts the same way as toApDeviceShareInfo, falling back to 0. The friend entries
   * add account status and account hash, and do not include share time.
   */
  public static DeviceShareInfo toDeviceShareInfo(DeviceShareGetPlus.ResponseData pData) {
    DeviceShareInfo mInfo = new DeviceShareInfo();
    int m = 0;
    try {
      m = Integer.parseInt(pData.allowShareCount);
    } catch (Exception e) {
      e.printStackTrace();
    }
    mInfo.setAllowShareCount(m);
    try {
      m = Integer.parseInt(pData.leftShareCount);
    } catch (Exception e) {
      m = 0;
      e.printStackTrace();
    }
    mInfo.setLeftShareCount(m);
    mInfo.setDefaultNum(pData.defaultNum);
    mInfo.setShareCount(pData.shareCount);
    ArrayList<ShareFriendInfo> pFriendInfos = new ArrayList<ShareFriendInfo>();
    for (DeviceShareGetPlus.ResponseData.ShareInfosElement pElement : pData.shareInfos) {
      ShareFriendInfo friendInfo = new ShareFriendInfo();
      friendInfo.setUserId(pElement.userId);
      friendInfo.setAccount(pElement.account);
      friendInfo.setAccountStatus(pElement.accountStatus);
      friendInfo.setNickName(pElement.nickname);
      friendInfo.setUserIcon(pElement.userIcon);
      friendInfo.setAccountHash(pElement.accountHash);
      friendInfo.setFunction(DeviceUtils.parseFeatures(pElement.functions));
      friendInfo.setFriendAlias(pElement.friendAlias);
      pFriendInfos.add(friendInfo);

    }
    mInfo.setShareFriendInfolist(pFriendInfos);
    return mInfo;
  }

  /**
   * Package-private. Maps each value's index to its mode string in index order. The current index
   * is parsed with Integer.parseInt, which throws on non-numeric input.
   */
  static ResponseMapInfo toLightWorkModeResponseMap(SearchLightWorkModeGet.ResponseData respData) {
    ResponseMapInfo pInfo = new ResponseMapInfo();
    int m = Integer.parseInt(respData.index);
    pInfo.setIndex(m);
    TreeMap<Integer, String> pTreeMap = new TreeMap<>();
    for (int i = 0; i < respData.values.size(); i++) {
      pTreeMap.put(Integer.valueOf(respData.values.get(i).index), respData.values.get(i).mode);
    }
    pInfo.setResponseMap(pTreeMap);
    return pInfo;

  }

  /**
   * Starts from remote and switches to near only on an exact, case-sensitive "near", so null or
   * any other string gives remote.
   */
  public static DHDevice.Distance toDistance(DistanceGet.ResponseData pData) {
    DHDevice.Distance mDistance = DHDevice.Distance.remote;
    if (TextUtils.equals(pData.distance, DHDevice.Distance.remote.name())) {
      mDistance = DHDevice.Distance.remote;
    } else if (TextUtils.equals(pData.distance, DHDevice.Distance.near.name())) {
      mDistance = DHDevice.Distance.near;
    }
    return mDistance;
  }

  /**
   * Keeps only the id and the message type converted by UniPushCenterMessageInfo.convertStrToType;
   * a null list gives an empty result.
   */
  public static List<UniPushCenterMessageInfo> toPushCenterMessageInfos(GetUserLatestMessage.Response
      message) {
    List<UniPushCenterMessageInfo> pushCenterMessageInfos = new ArrayList<>();
    List<GetUserLatestMessage.ResponseData.MessagesElement> list = message.data.messages;
    if (list != null) {
      for (GetUserLatestMessage.ResponseData.MessagesElement pData : list) {
        UniPushCenterMessageInfo msg = new UniPushCenterMessageInfo();
        msg.setId(pData.msgId);
        msg.mMsgType = UniPushCenterMessageInfo.convertStrToType(pData.msgType);
        pushCenterMessageInfos.add(msg);
      }
    }
    return pushCenterMessageInfos;
  }
}
