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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.api.ag.operate.GetApPlan;
import com.telberen.client.api.client.config.GetRecommendDeviceNames;
import com.telberen.client.api.cloud.message.GetApLinkageMessage;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessageByAlarmId;
import com.telberen.client.api.cloud.message.GetSystemMessageDetail;
import com.telberen.client.api.device.info.GetUserDevChnSnooze;
import com.telberen.client.api.things.control.GetRemoteDeviceElectric;
import com.telberen.client.api.things.control.SetDevKeys;
import com.telberen.client.api.things.control.SetGear;
import com.telberen.client.api.things.record.GetLocalRecords;
import com.telberen.client.api.transfer.alarm.AlarmSoundGet;
import com.telberen.client.api.transfer.alarm.MotionDetectStallSet;
import com.telberen.client.api.transfer.alarmdevice.DepartDefenceStateGet;
import com.telberen.client.api.transfer.device.AddSound;
import com.telberen.client.api.transfer.device.DefenceSceneModeInfoGet;
import com.telberen.client.api.transfer.device.LightstripLinkageQuery;
import com.telberen.client.api.transfer.device.SmdDetectionConfig;
import com.telberen.client.api.transfer.media.VideoDirectionSet;
import com.telberen.client.api.transfer.media.VideoWdrSet;
import com.telberen.client.api.user.account.GetBackupCodes;
import com.telberen.client.api.user.account.GetTokenLorex;
import com.telberen.client.api.user.info.ModifyUserNickname;
import com.telberen.client.api.user.push.GetClientPushConfig;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.GeofencePresetInfo;
import com.mm.android.mobilecommon.entity.SearchParams;
import com.mm.android.mobilecommon.entity.SmdDetectionInfo;
import com.mm.android.mobilecommon.entity.UniqueIDs;
import com.mm.android.mobilecommon.entity.device.DeterrenceLightStripConfig;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.ring.UploadRingRequest;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.EffectPeriod;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.saasmodule.mock.MockApiHelper;
import java.util.Arrays;
import kotlin.Pair;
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
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.r.RecordInfo2;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.share.ShareInfo;
import com.mm.android.mobilecommon.entity.user.UniClientLoginInfo;
import com.telberen.client.api.ai.geofence.ImplementPresetAction;
import com.telberen.client.api.cloud.message.DeleteDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.GetUserScore;
import com.telberen.client.api.common.validcode.CheckValidCode;
import com.telberen.client.api.device.ability.AbilityEnableQuery;
import com.telberen.client.api.device.linkage.DeviceLinkageSet;
import com.telberen.client.api.device.list.DeviceDetailsInfoPageGet;
import com.telberen.client.api.device.pano.GetPanoScanProgress;
import com.telberen.client.api.things.control.GetZoomFocus;
import com.telberen.client.api.things.control.SetDevStayTime;
import com.telberen.client.api.things.control.StopSiren;
import com.telberen.client.api.things.enable.TransferSetEnable;
import com.telberen.client.api.things.wifi.GetDeviceWifiStateFromServer;
import com.telberen.client.api.transfer.alarm.ChannelPirRadiusSet;
import com.telberen.client.api.transfer.device.AlarmContinueTimeGet;
import com.telberen.client.api.transfer.device.AlarmContinueTimeSet;
import com.telberen.client.api.transfer.device.ChannelIntellentPlanConfig;
import com.telberen.client.api.transfer.device.CommonSensitivityQuery;
import com.telberen.client.api.transfer.device.LightstripLinkageConfig;
import com.telberen.client.api.transfer.device.LightstripModeConfig;
import com.telberen.client.api.transfer.device.SmdDetectionQuery;
import com.telberen.client.api.transfer.device.TimeFormatSet;
import com.telberen.client.api.transfer.record.LocalRecordPlanSet;
import com.telberen.client.api.transfer.wifi.WifiCurrentInfoForRemoteDevice;
import com.telberen.client.api.user.account.GetNewBackupCodes;
import com.telberen.client.api.user.info.GetUserInfo;
import com.mm.android.mobilecommon.entity.DeviceItem;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import java.util.Map;
import com.telberen.client.api.advertisement.message.SetSwitch;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.GetUserPushMessageList;
import com.telberen.client.api.device.password.VerifyPassword;
import com.telberen.client.api.device.time.TimeZoneV1ConfigByDay;
import com.telberen.client.api.things.ap.ExecuteApUpgrade;
import com.telberen.client.api.things.collection.RenameCollection;
import com.telberen.client.api.things.control.DeleteDevKeys;
import com.telberen.client.api.things.control.StartSiren;
import com.telberen.client.api.things.media.SecretKeyDelete;
import com.telberen.client.api.transfer.alarm.ChannelPirRadiusGet;
import com.telberen.client.api.transfer.alarm.DistanceSet;
import com.telberen.client.api.transfer.alarmdevice.AccessorySignalGet;
import com.telberen.client.api.transfer.alarmdevice.DoorsensorStateGet;
import com.telberen.client.api.transfer.device.ColorTemperatureQuery;
import com.telberen.client.api.transfer.device.DefenceSceneModeSet;
import com.telberen.client.api.transfer.device.LightTimeGet;
import com.telberen.client.api.transfer.device.ModeConfig;
import com.telberen.client.api.transfer.device.NetworkAccessTypeGet;
import com.telberen.client.api.transfer.device.PlanConfig;
import com.telberen.client.api.transfer.device.PlanConfig.RequestData.Content.PlansElement;
import com.telberen.client.api.transfer.doorbell.MusicVolumeSizeQuery;
import com.telberen.client.api.transfer.doorbell.SoundVolumeSizeConfig;
import com.telberen.client.api.transfer.doorbell.ThirldRingTypeNotify;
import com.telberen.client.api.transfer.media.VideoDirectionGet;
import com.telberen.client.api.transfer.wifi.WifiCheckAddrGet;
import com.telberen.client.api.transfer.wifi.WifiCurrentConnectionInfo;
import com.telberen.client.api.transfer.wifi.WifiInfos;
import com.telberen.client.api.user.account.VerifyEmail;
import com.telberen.client.api.user.info.ModifyUserCountry;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.SignalStrengthInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.telberen.client.api.ai.geofence.SetPresetDeviceActionConfig;
import com.telberen.client.api.api.smart.GetAuthCode;
import com.telberen.client.api.cloud.file.GetFileToken;
import com.telberen.client.api.device.ability.AbilityEnableConfig;
import com.telberen.client.api.device.doorbell.LinkageByBellIdGet;
import com.telberen.client.api.device.doorbell.LinkedListGet;
import com.telberen.client.api.device.info.SetUserDevChnSnooze;
import com.telberen.client.api.device.list.UserDeviceListPageGet;
import com.telberen.client.api.device.manager.UserDeviceCancel;
import com.telberen.client.api.things.ap.GetApAlarmSound;
import com.telberen.client.api.things.ptz.PtzMove;
import com.telberen.client.api.transfer.ability.AlarmInAbilitySet;
import com.telberen.client.api.transfer.alarm.PirRadiusGet;
import com.telberen.client.api.transfer.device.ChannelsSirenLightsStatusQuery;
import com.telberen.client.api.transfer.device.LightstripModeInfoConfig;
import com.telberen.client.api.transfer.device.SirenLightsStatusQuery;
import com.telberen.client.api.transfer.device.WorkModeSet;
import com.telberen.client.api.transfer.doorbell.BellMusicConfig;
import com.telberen.client.api.transfer.doorbell.BellMusicQuery;
import com.telberen.client.api.transfer.doorbell.CallVolumeSizeConfig;
import com.telberen.client.api.transfer.record.LocalRecordParamSet;
import com.telberen.client.api.user.account.CheckCancellation;
import com.mm.android.mobilecommon.thirdPart.RequestFromAlexa;
import com.mm.android.mobilecommon.entity.ChannelSirenLightStatusInfo;
import com.mm.android.mobilecommon.entity.ChannelSoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.DeviceDetailInfo;
import com.mm.android.mobilecommon.entity.PerformanceModeInfo;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.ShareInfoList;
import com.mm.android.mobilecommon.entity.UploadInfo;
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean;
import com.mm.android.mobilecommon.entity.device.LightStripModeInfo;
import com.mm.android.mobilecommon.entity.device.LightStripSchedule;
import com.mm.android.mobilecommon.entity.device.WeekDayIndexMap;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import java.util.HashMap;
import app.api.config.ServiceProviders;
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
import com.mm.android.mobilecommon.entity.Mode;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.share.UserInviteInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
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
import com.mm.android.mobilecommon.entity.AiDetectionReqParams;
import com.mm.android.mobilecommon.entity.DeviceFeature;
import com.mm.android.mobilecommon.entity.DeviceLabelInfo;
import com.mm.android.mobilecommon.entity.InstallLocationInfo;
import com.mm.android.mobilecommon.entity.device.DeterrenceLightConfig;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import android.content.Context;
import com.telberen.client.api.api.smart.CheckAlexaBind;
import com.telberen.client.api.cloud.message.GetUserPushMessageDetail;
import com.telberen.client.api.cloud.message.QueryAlarmMessageBitmap;
import com.telberen.client.api.device.info.SwitchSet;
import com.telberen.client.api.device.group.ModifyGroupName;
import com.telberen.client.api.device.manager.DevicePasswordUpdate;
import com.telberen.client.api.device.manager.GetP2PDeviceStatus;
import com.telberen.client.api.device.manager.UserDeviceBind;
import com.telberen.client.api.device.manager.UserDeviceTransfer;
import com.telberen.client.api.transfer.time.TimeSet;
import com.telberen.client.api.user.info.GetUserInfoByAccount;
import com.telberen.client.api.device.pano.StartPanoScan;
import com.telberen.client.api.device.time.TimeZoneV1ConfigByWeek;
import com.telberen.client.api.share.ag.ApShareListSet;
import com.telberen.client.api.share.device.UserInvite;
import com.telberen.client.api.things.enable.TransferGetEnable;
import com.telberen.client.api.transfer.alarm.MotionDetectRegionSet;
import com.telberen.client.api.transfer.alarmdevice.TransferGetApKeys;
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
import com.mm.android.mobilecommon.entity.r.AlarmPicInfo;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.ModeQueryInfo;
import com.mm.android.mobilecommon.thirdPart.AlexaAskLinkUrls;
import com.telberen.client.api.cloud.message.GetCallRecordList;
import com.telberen.client.api.cloud.message.GetOpenDoorRecord;
import com.telberen.client.api.common.service.QueryUpgradeInfo;
import com.telberen.client.api.common.validcode.CheckImageValidCode;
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
import com.telberen.client.api.transfer.upgrade.RemoteUpgradePercentGet;
import com.telberen.client.api.transfer.upgrade.UpgradeExcute;
import com.telberen.client.api.user.account.GetGoogleUri;
import com.telberen.client.api.user.account.ModifyPassword;
import com.telberen.client.api.user.account.UnbindEmailOrPhone;
import com.telberen.client.api.user.push.GetSuggestFeature;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.SIMInfo;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.entity.service.UpgradeInfo2;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.telberen.client.api.ag.operate.SetApLinkage;
import com.telberen.client.api.cloud.message.DeleteApAlarmMessage;
import com.telberen.client.api.cloud.record.QueryCompressedRecords;
import com.telberen.client.api.common.service.GetH5Url;
import com.telberen.client.api.device.list.RemoteDeviceInfoGetByDeviceIds;
import com.telberen.client.api.device.manager.RemoteDeviceUnbind;
import com.telberen.client.api.device.pano.GetPanoPictureUrl;
import com.telberen.client.api.device.password.PasswordModify;
import com.telberen.client.api.share.ag.ApBeSharedDel;
import com.telberen.client.api.share.device.DeviceShareGetPlus;
import com.telberen.client.api.things.control.GetDevStayTime;
import com.telberen.client.api.transfer.device.ChannelsSirenStart;
import com.telberen.client.api.transfer.device.CurrentNetQuery;
import com.telberen.client.api.transfer.device.DeterrencelightLinkageConfig;
import com.telberen.client.api.transfer.device.RemoteDebugSet;
import com.telberen.client.api.transfer.device.SIMContactGet;
import com.telberen.client.api.transfer.device.SIMContactSet;
import com.telberen.client.api.transfer.device.SIMInfoGet;
import com.telberen.client.api.transfer.device.StorageCapacityGet;
import com.telberen.client.api.user.account.Cancellation;
import com.telberen.client.api.user.account.ThirdAccountBindEmailOrPhone;
import com.mm.android.mobilecommon.entity.AISoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.NiceDayVideoInfo;
import com.mm.android.mobilecommon.entity.RemoteChannelInfo;
import com.mm.android.mobilecommon.entity.RemoteDeviceListBean;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.things.HoverAlarmInfo;
import java.lang.reflect.Type;
import com.telberen.client.api.cloud.message.GetHomepageAlarmMessage;
import com.telberen.client.api.cloud.message.GetSystemMessagePop;
import com.telberen.client.api.common.service.GetServerConfig;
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
import com.telberen.client.api.transfer.device.SearchLightWorkModeGet;
import com.telberen.client.api.transfer.device.SearchLightWorkModeSet;
import com.telberen.client.api.things.control.Wakeup;
import com.telberen.client.api.transfer.doorbell.CallVolumeSizeQuery;
import com.telberen.client.api.transfer.doorbell.RingBell;
import com.telberen.client.api.transfer.media.VideoWdrGet;
import com.telberen.client.api.transfer.record.LocalRecordParamGet;
import com.telberen.client.api.user.account.CancellationNew;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.HomeAlarmMessage;
import com.mm.android.mobilecommon.entity.device.HomeAlarmMessageIds;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.telberen.client.api.ag.operate.GetApDevices;
import com.telberen.client.api.ag.operate.SetApEnable;
import com.telberen.client.api.ag.operate.SetApPlan;
import com.telberen.client.api.cloud.record.QueryCloudRecordBitmap;
import com.telberen.client.api.common.validcode.GetImageValidCode;
import com.telberen.client.api.device.doorbell.LinkageByDoorIdGet;
import com.telberen.client.api.device.info.SetEventRemindSwitch;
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
import com.telberen.client.api.user.account.LoginLorex;
import com.telberen.client.api.user.account.RegisterLorex;
import com.telberen.client.api.user.account.UnbindThirdAccount;
import com.telberen.client.api.user.push.SetClientPushConfig;
import com.mm.android.mobilecommon.entity.ApDeviceInfo;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.entity.SirenDurationInfo;
import com.mm.android.mobilecommon.entity.StroageMediaInfo;
import com.mm.android.mobilecommon.entity.device.DHDeviceSort;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;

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
    public boolean getDeviceSwitchStatus(String deviceId, String channelId, String type, int timeoutMillis) throws BusinessException {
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
    public UpgradeStatusInfo getApUpgradeStatus(String deviceId, String apId, int timeoutMillis) throws BusinessException {
        GetApUpgradeProgress progressGet = new GetApUpgradeProgress();
        progressGet.data.deviceId = deviceId;
        progressGet.data.apId = apId;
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
    public boolean setPirRadius(String deviceID, int sensitivity, SparseBooleanArray states, int timeout) throws BusinessException {
        PirRadiusSet pirRadiusSet = new PirRadiusSet();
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
        pirRadiusSet.data.deviceId = deviceID;
        pirRadiusSet.data.content.radius = sensitivity;
        pirRadiusSet.data.content.shapedEnable = list;
        PirRadiusSet.Response res = (PirRadiusSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(pirRadiusSet, timeout);
        if (res == null || res.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean modifyDeviceName(String deviceId, String channelId, String newName, int timeoutMillis) throws BusinessException {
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
    public boolean deleteCloudRecords(List<RecordInfo> recordsList, String deviceId, String channelId, String type, int timeoutMillis) throws BusinessException {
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
    public boolean getDeviceTempPassword(String sn, String autouserId, int timeoutMillis) throws BusinessException {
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
    public boolean deleteVideoMessages(List<Long> messageList, int timeoutMillis) throws BusinessException {
        DeleteVideoMessage deleteVideoMessage = new DeleteVideoMessage();
        deleteVideoMessage.data.msgIds = messageList;
        DeleteVideoMessage.Response res = (DeleteVideoMessage.Response) SaasTelberenClient.getInstance().requestWithTimeout(deleteVideoMessage, timeoutMillis);
        if (res == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setGearConfig(String deviceId, String channelId, String type, int value, int timeoutMillis) throws BusinessException {
        GearConfig gearConfig = new GearConfig();
        gearConfig.data.deviceId = deviceId;
        // deviceId is sent twice, as the request deviceId and as content.sn. type becomes
        // content.type and value becomes content.value.
        gearConfig.data.content.sn = deviceId;
        gearConfig.data.content.chan = channelId;
        gearConfig.data.content.type = type;
        gearConfig.data.content.value = value;
        GearConfig.Response response = (GearConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(gearConfig, timeoutMillis);
        // Only a null reply is treated as failure here; reply data is not checked.
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setColorMode(String deviceId, String channelId, String status, int timeoutMillis) throws BusinessException {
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
    public UniPublicLiveInfo updatePublicLive(String deviceId, String channelId, long publicTime, int timeoutMillis) throws BusinessException {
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
    public boolean deleteSound(DHDevice.RelateType relateType, String deviceID, String Chan, int index, int timeoutMillis) throws BusinessException {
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
    public boolean modifyLightSchedule(String deviceId, LightTimeSectionInfo lightTimeSectionInfo, int timeoutMillis) throws BusinessException {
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
    public boolean register(UniAccountUniversalInfo accountUniversalInfo, String country, int timeoutMillis) throws BusinessException {
        Register register = new Register();
        register.data.type = accountUniversalInfo.getAccountType().type;
        register.data.account = accountUniversalInfo.getAccount();
        register.data.validCode = accountUniversalInfo.getValideCode();
        register.data.password = accountUniversalInfo.getPassword();
        register.data.country = country;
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
    public boolean setLocalAlarmPlan(String deviceId, SparseArray<List<TimeSlice>> slicesMap, int timeoutMillis) throws BusinessException {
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
    public DeviceInfo queryTimeZoneByDay(String deviceId, int timeoutMillis) throws BusinessException {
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
    public boolean checkMotionState(String deviceId, String channelId, int swither, int timeoutMillis) throws BusinessException {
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
    public boolean setDurationConfig(String deviceId, String delayTime, int timeoutMillis) throws BusinessException {
        DefenceDelayTimeSet defenceDelayTimeSet = new DefenceDelayTimeSet();
        DefenceDelayTimeSet.Response delayResponse;
        defenceDelayTimeSet.data.deviceId = deviceId;
        defenceDelayTimeSet.data.content.time = delayTime;
        delayResponse = (DefenceDelayTimeSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(defenceDelayTimeSet, timeoutMillis);
        if (delayResponse == null || delayResponse.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean submitUserFeedback(String content, String email, String phone, String name, String place, String platform, List<SetUserFeedback.RequestData.DevicesElement> devices, int timeoutMillis) throws BusinessException {
        SetUserFeedback setUserFeedback = new SetUserFeedback();
        // place fills both place and carrier. platform is not sent.
        setUserFeedback.data.content = content;
        setUserFeedback.data.email = email;
        setUserFeedback.data.phone = phone;
        setUserFeedback.data.name = name;
        setUserFeedback.data.place = place;
        setUserFeedback.data.carrier = place;
        setUserFeedback.data.devices = devices;
        SetUserFeedback.Response setUserFeedbackResponse = (SetUserFeedback.Response) SaasTelberenClient.getInstance().requestWithTimeout(setUserFeedback, timeoutMillis);
        // This method signals a null reply with code 2031, where the other methods use 9.
        if (null == setUserFeedbackResponse) {
            throw new BusinessException(2031);
        }
        return true;
    }

    @Override
    public boolean submitAppRating(String score, int timeoutMillis) throws BusinessException {
        SetUserScore request = new SetUserScore();
        request.data.score = score;
        SetUserScore.Response rsp = (SetUserScore.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        if (rsp == null) {
            throw new BusinessException(9);
        }
        return true;
    }
    /**
     * Written only by setEnabledFlag and read by no method shown here.
     */
    boolean enabled;

    @Override
    public boolean setSecretKey(String deviceId, SecretKeyInfo secretKeyInfo, int timeoutMillis) throws BusinessException {
        SetDevKeys setDevKeysResponse = new SetDevKeys();
        setDevKeysResponse.data.deviceId = deviceId;
        // The enum constant name is sent, so renaming a constant in the key type changes what the
        // server receives.
        setDevKeysResponse.data.type = secretKeyInfo.getType().name();
        setDevKeysResponse.data.keyId = secretKeyInfo.getKeyId();
        setDevKeysResponse.data.name = secretKeyInfo.getName();
        setDevKeysResponse.data.effectTime = secretKeyInfo.getEffectTime();
        List<SetDevKeys.RequestData.EffectPeriodElement> temp = new ArrayList<>();
        // An empty period list sends an empty effectPeriod list, and a null one throws before any
        // request.
        for (EffectPeriod item : secretKeyInfo.getPeriods()) {
            SetDevKeys.RequestData.EffectPeriodElement ele = new SetDevKeys.RequestData.EffectPeriodElement();
            ele.period = item.getPeriod().name();
            ele.beginTime = item.getBeginTime();
            ele.endTime = item.getEndTime();
            temp.add(ele);
        }
        setDevKeysResponse.data.effectPeriod = temp;
        setDevKeysResponse.data.bHijackAlarm = secretKeyInfo.isbHijackAlarm();
        setDevKeysResponse.data.location = secretKeyInfo.getLocation();
        setDevKeysResponse.data.phone = secretKeyInfo.getPhone();
        // Failure reaches the caller only as an exception. When this method returns, the result is
        // always true.
        SetDevKeys.Response response = (SetDevKeys.Response) SaasTelberenClient.getInstance().requestWithTimeout(setDevKeysResponse, timeoutMillis);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setDirection(String deviceId, String channel, String direction, int timeoutMillis) throws BusinessException {
        VideoDirectionSet request = new VideoDirectionSet();
        request.data.deviceId = deviceId;
        request.data.channelId = channel;
        request.data.content.direction = direction;
        VideoDirectionSet.Response response = (VideoDirectionSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<String> getBackupCodes() throws BusinessException {
        GetBackupCodes request = new GetBackupCodes();
        // Sent with requestWithDefaultTimeout() and no timeout. A null response is reported as code 2031 rather than
        // the 9 used by the other methods.
        GetBackupCodes.Response response = (GetBackupCodes.Response) SaasTelberenClient.getInstance().requestWithDefaultTimeout(request);
        if (response == null) {
            throw new BusinessException(2031);
        }
        // An empty backupCodes string gives a one-element list holding "". The list from
        // Arrays.asList is fixed-size, so callers cannot add or remove entries.
        return Arrays.asList(response.data.backupCodes.split(","));
    }

    @Override
    public boolean setWdr(String deviceId, String channel, boolean open, int timeoutMillis) throws BusinessException {
        VideoWdrSet request = new VideoWdrSet();
        request.data.deviceId = deviceId;
        request.data.channelId = channel;
        // The device expects the literal strings "on" and "off" here, not a boolean.
        request.data.content.wdr = open ? "on" : "off";
        // The WDR level goes with the switch: 50 when turning on, 0 when turning off.
        request.data.content.param = open ? 50 : 0;
        VideoWdrSet.Response response = (VideoWdrSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean uploadRingtone(String deviceId, String channel, UploadRingRequest ringRequest, int timeoutMillis) throws BusinessException {
        AddSound request = new AddSound();
        request.data.deviceId = deviceId;
        request.data.content.chan = channel;
        request.data.content.name = ringRequest.getName();
        request.data.content.type = ringRequest.getRingType();
        request.data.content.url = ringRequest.getUrl();
        request.data.content.relateType = ringRequest.getRelateType().name();
        AddSound.Response response = (AddSound.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean isMotionEnabled(String deviceId, String channelId, int stall, int timeoutInMilliseconds) throws BusinessException {
        MotionDetectStallSet request = new MotionDetectStallSet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.content.stall = stall;
        MotionDetectStallSet.Response response = (MotionDetectStallSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<UniLinkageMessageInfo> getLinkageMessages(String deviceId, String apId, long alarmId, int timeoutInMilliseconds) throws BusinessException {
        GetApLinkageMessage request = new GetApLinkageMessage();
        request.data.alarmId = alarmId;
        request.data.apId = apId;
        request.data.deviceId = deviceId;
        GetApLinkageMessage.Response response = (GetApLinkageMessage.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        if (response == null) {
            throw new BusinessException(9);
        }
        // Mapping of linkage entries, including an empty reply, is left to ResponseMapper.
        return ResponseMapper.toUniLinkageMessageInfos(response);
    }

    @Override
    public List<RecordInfo> searchRecords(SearchParams searchParams, int timeoutInMilliseconds) throws BusinessException {
        // TextUtils.equals accepts null, so a null or unmatched event type falls through to "all".
        // Each description is tested in order and the first match wins.
        String type = "";
        if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.DeviceEvent.getDescription()) ||
                TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.DeviceDetect.getDescription())) {
            type = "videomotion";
        } else if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.DeviceManual.getDescription()) ||
                TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.DeviceNormal.getDescription())) {
            type = "normal";
        } else if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.DeviceHeaderDetect.getDescription()) ||
                TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.DeviceHuman.getDescription())) {
            type = "human";
        } else if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.FGLB.getDescription())) {
            type = "leftDetection";
        } else if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.FGL.getDescription())) {
            type = "takenAwayDetection";
        } else if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.RTFaceCompa.getDescription())) { //人脸识别
            type = "faceDetect";
        } else if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.CallAnswer.getDescription())) {
            type = "callEvent";
        } else if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.abAlarmSound.getDescription())) {
            type = "abAlarmSound";
        } else if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.ObjectPlacementDetection.getDescription())) {
            type = "objectPlacementDetection";
        } else if (TextUtils.equals(searchParams.getEventType(), RecordInfo.RecordEventType.ObjectRemovalDetection.getDescription())) {
            type = "objectRemovalDetection";
        } else { //全部录像
            type = "all";
        }
        GetLocalRecords request = new GetLocalRecords();
        request.data.deviceId = searchParams.getDeviceId();
        // Concatenated onto "" because the request expects a string channel id while SearchParams
        // holds it in another form.
        request.data.channelId = "" + searchParams.getChannelId();
        request.data.type = type;
        request.data.beginTime = DateUtils.formatTime(searchParams.getBeginTime());
        request.data.endTime = DateUtils.formatTime(searchParams.getDuration());
        request.data.start = searchParams.getStart();
        request.data.limit = searchParams.getLimit();
        request.data.objectType = searchParams.getObjectTypes();
        // The desc object types are appended to whatever list the request already holds, not
        // swapped in.
        if (searchParams.getDesc() != null) {
            request.data.desc.ObjectType.addAll(searchParams.getDesc().eventTypes);
        }
        // Only the first object type is logged. The empty check keeps get(0) from running on an
        // empty list.
        if (searchParams.getObjectTypes() == null || searchParams.getObjectTypes().isEmpty()) {
            LogUtils.debug("330840", " -------------------------->>>>>>>>>>>>>>>>" + "type=" + type + ", " + " objectType=null, " + " start=" + searchParams.getStart());
        } else {
            LogUtils.debug("330840", " -------------------------->>>>>>>>>>>>>>>>" + "type=" + type + ", " + " objectType=" + searchParams.getObjectTypes().get(0) + ", " + " start=" + searchParams.getStart());
        }
        GetLocalRecords.Response response = (GetLocalRecords.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // The search params are passed along with the records so the mapper can fill in fields the
        // records lack.
        return ResponseMapper.toLocalRecordInfos(response.data.records, searchParams);
    }

    @Override
    public List<String> getDefenceSceneModeInfo(String deviceId, String sceneCode, int timeout) throws BusinessException {
        DefenceSceneModeInfoGet request = new DefenceSceneModeInfoGet();
        request.data.deviceId = deviceId;
        request.data.content.type = sceneCode;
        DefenceSceneModeInfoGet.Response response = (DefenceSceneModeInfoGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // Gson reshapes the raw list through the type token. The cast is unchecked, so a wrong
        // element type surfaces only when an element is used.
        return (List<String>) ResponseMapper.convertByJson(response.data.list, new TypeToken<List<String>>() {
        }.getType());
    }

    @Override
    public UniSystemMessageInfo getSystemMessageDetail(long messageId, int timeoutInMilliseconds) throws BusinessException {
        GetSystemMessageDetail request = new GetSystemMessageDetail();
        request.data.msgId = messageId;
        GetSystemMessageDetail.Response response = (GetSystemMessageDetail.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        // Only a null response is caught here. The fields below are read straight from
        // response.data.
        if (response == null) {
            throw new BusinessException(9);
        }
        UniSystemMessageInfo messageInfo = new UniSystemMessageInfo();
        messageInfo.setId(response.data.msgId);
        messageInfo.setTitle(response.data.title);
        messageInfo.setContent(response.data.content);
        messageInfo.setImgURL(response.data.imgUrl);
        messageInfo.setURL(response.data.url);
        // The server time string is turned into the message time by DateUtils.parseTime.
        messageInfo.setTime(DateUtils.parseTime(response.data.time));
        return messageInfo;
    }

    @Override
    public UniLoginInfo login(double longitude, double latitude, String password, int timeoutInMilliseconds) throws BusinessException {
        GetTokenLorex request = new GetTokenLorex();
        request.data.gpsInfo.latitude = latitude;
        request.data.gpsInfo.longitude = longitude;
        request.data.password = password;
        GetTokenLorex.Response response = (GetTokenLorex.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ResponseMapper.toLorexLoginInfo(response);
    }

    @Override
    public DeviceEletricInfo getElectricInfo(String deviceId, int channelId, int timeoutInMilliseconds) throws BusinessException {
        // The API takes a list of channels, but only the one requested channel is ever sent.
        List<Integer> channels = new ArrayList<>();
        channels.add(channelId);
        GetRemoteDeviceElectric request = new GetRemoteDeviceElectric();
        request.data.deviceId = deviceId;
        request.data.channels = channels;
        GetRemoteDeviceElectric.Response response = (GetRemoteDeviceElectric.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ResponseMapper.toRemoteElectricInfo(response.data);
    }

    @Override
    public String getAlarmSoundType(String deviceId, int timeoutInMilliseconds) throws BusinessException {
        AlarmSoundGet request = new AlarmSoundGet();
        request.data.deviceId = deviceId;
        AlarmSoundGet.Response response = (AlarmSoundGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return response.data.sound;
    }

    @Override
    public ApGuardPlanInfo getApGuardPlan(String deviceId, String apId, int timeoutInMilliseconds) throws BusinessException {
        GetApPlan request = new GetApPlan();
        request.data.deviceId = deviceId;
        request.data.apId = apId;
        GetApPlan.Response response = (GetApPlan.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        ApGuardPlanInfo info = new ApGuardPlanInfo();
        List<TimeSlice> list = new ArrayList<>();
        // Only response and response.data are checked. A null rules list throws, and an empty one
        // yields a plan with no time slices.
        for (GetApPlan.ResponseData.RulesElement ele : response.data.rules) {
            // Drops every "T" and keeps the first four characters, so "T083000" gives "0830". A
            // value with fewer than four characters left after removing "T" throws
            // StringIndexOutOfBoundsException.
            String startTime = ele.beginTime.replace("T", "").substring(0, 4);
            // Trimmed the same way as beginTime, so both ends of a TimeSlice share one
            // four-character form.
            String endTime = ele.endTime.replace("T", "").substring(0, 4);
            list.add(new TimeSlice(ele.period, startTime, endTime));
        }
        info.setRules(list);
        return info;
    }

    @Override
    public boolean setSmdDetection(String deviceId, String channelId, SmdDetectionInfo detectionInfo, int timeoutMillis) throws BusinessException {
        SmdDetectionConfig request = new SmdDetectionConfig();
        // Integer.valueOf throws NumberFormatException for a non-numeric channelId before any
        // request is sent.
        request.data.content.chan = Integer.valueOf(channelId);
        request.data.deviceId = deviceId;
        request.data.content.sensitivity.human = detectionInfo.getHuman();
        SmdDetectionConfig.Response response = (SmdDetectionConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setDeviceStringValue(String deviceId, String chan, String type, int value, int timeoutMillis) throws BusinessException {
        SetGear request = new SetGear();
        request.data.deviceId = deviceId;
        request.data.chan = chan;
        request.data.type = type;
        request.data.value = value;
        SetGear.Response response = (SetGear.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public Pair<String, Integer> queryChannelOption(String deviceId, String channelId, int timeout) throws BusinessException {
        GetUserDevChnSnooze request = new GetUserDevChnSnooze();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        GetUserDevChnSnooze.Response response = (GetUserDevChnSnooze.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // First is the enable value, second the snooze duration. getSessionToken depends on this
        // order.
        return new Pair<>(response.data.enable, response.data.snoozeDuration);
    }

    @Override
    public boolean getAlarmMessageByAlarmId(String deviceId, String channelId, long alarmId, String type, int timeout) throws BusinessException {
        GetDeviceAlarmMessageByAlarmId request = new GetDeviceAlarmMessageByAlarmId();
        request.data.alarmId = alarmId;
        request.data.channelId = channelId;
        request.data.deviceId = deviceId;
        request.data.type = type;
        GetDeviceAlarmMessageByAlarmId.Response response = (GetDeviceAlarmMessageByAlarmId.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public UniPushConfigInfo getPushConfig(String appKey, String clientPushId, int timeoutMillis) throws BusinessException {
        GetClientPushConfig request = new GetClientPushConfig();
        request.data.appKey = appKey;
        request.data.clientPushId = clientPushId;
        GetClientPushConfig.Response response = (GetClientPushConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        // As in getSystemMessage, response.data is read below without its own null check.
        if (response == null) {
            throw new BusinessException(9);
        }
        UniPushConfigInfo pushConfigInfo = new UniPushConfigInfo();
        pushConfigInfo.setStatus(response.data.status);
        pushConfigInfo.setLanguage(response.data.language);
        pushConfigInfo.setTimeFormat(response.data.timeFormat);
        pushConfigInfo.setSound(response.data.sound);
        pushConfigInfo.setSnoozeStatus(response.data.snoozeStatus);
        pushConfigInfo.setSnoozeDuration(response.data.snoozeDuration);
        pushConfigInfo.setTimezoneOffset(response.data.timezoneOffset);
        pushConfigInfo.setReceiveTime(response.data.receiveTime);
        // The whole mapped config is written to the debug log as JSON.
        LogUtils.debug("238643", "getClientPushConfig:" + new Gson().toJson(pushConfigInfo));
        return pushConfigInfo;
    }

    @Override
    public DeterrenceLightStripConfig getLightStripConfig(UniqueIDs uniqueIDs, String type) throws BusinessException {
        // With mocking on, no request is made. The result is whatever the mock map holds for this
        // type, and null if it holds nothing.
        if (MockApiHelper.INSTANCE.isMockEnabled()) {
            return (DeterrenceLightStripConfig) MockApiHelper.INSTANCE.getLightStripConfigs().get(type);
        }
        LightstripLinkageQuery request = new LightstripLinkageQuery();
        request.data.deviceId = uniqueIDs.getDeviceID();
        request.data.content.channelId = uniqueIDs.getChannelIDInt();
        request.data.content.lightStripParam.type.add(type);
        // Sent with requestWithDefaultTimeout() and no timeout or null check. Whatever comes back, null included, is
        // passed straight to the converter.
        LightstripLinkageQuery.Response queryResponse = (LightstripLinkageQuery.Response) SaasTelberenClient.getInstance().requestWithDefaultTimeout(request);
        return EntityConverter.INSTANCE.toDeterrenceLightStripConfig(queryResponse);
    }

    @Override
    public boolean modifyNickName(String nickname, int timeoutMillis) throws BusinessException {
        ModifyUserNickname request = new ModifyUserNickname();
        request.data.nickname = nickname;
        ModifyUserNickname.Response response = (ModifyUserNickname.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutMillis);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public String getSwitchStatus(String deviceId, String channelId, int timeout) throws BusinessException {
        // Reuses the snooze query and returns its first element, the enable value. Any
        // BusinessException from that call propagates unchanged.
        Pair<String, Integer> statusPair = queryChannelOption(deviceId, channelId, timeout);
        return statusPair.component1();
    }

    @Override
    public boolean setGeofencePresets(String deviceId, List<GeofencePresetInfo.PresetItem.PresetSegment> list, int timeout) throws BusinessException {
        return true;
    }

    @Override
    public String getDepartDefenceState(String deviceId, String accessId, int timeoutInMilliseconds) throws BusinessException {
        DepartDefenceStateGet request = new DepartDefenceStateGet();
        request.data.deviceId = deviceId;
        request.data.accessoryId = accessId;
        DepartDefenceStateGet.Response response = (DepartDefenceStateGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return response.data.type;
    }

    @Override
    public boolean setEnabledFlag(String deviceId, String channelId, String status, int timeoutMillis) throws BusinessException {
        // Only the local flag changes and nothing is sent. The match is exact and case-sensitive,
        // so "ON" or null sets it to false.
        enabled = "on".equals(status);
        return true;
    }

    @Override
    public List<String> getChannelNames(String deviceModelName, String lang, int timeoutInMilliseconds) throws BusinessException {
        GetRecommendDeviceNames request = new GetRecommendDeviceNames();
        request.data.deviceModelName = deviceModelName;
        request.data.language = lang;
        GetRecommendDeviceNames.Response response = (GetRecommendDeviceNames.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeoutInMilliseconds);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        List<String> strings = new ArrayList<>();
        // One name per element, in server order. A null names list throws after the data check
        // passes.
        for (GetRecommendDeviceNames.ResponseData.NamesElement ele : response.data.names) {
            strings.add(ele.name);
        }
        return strings;
    }

    /**
     * Returns the format field of a TimeFormatGet response. A missing response or missing data
     * throws BusinessException(9), the code used for every failure in this class.
     */
    @Override
    public String getDateFormat(String deviceId,int timeout) throws BusinessException {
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
    public DHDevice.Distance getDistance(String deviceId,int timeout) throws BusinessException {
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
    public boolean setMusicVolume(String deviceId, int percent,int timeout) throws BusinessException {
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
    public boolean setPlayTimes(String deviceId, String chan, String relateType,String timesNumber,int timeout) throws BusinessException {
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
    public boolean deleteApAlarmMessagesInRange(String deviceId, String apId, String beginTime,String endTime,int timeout) throws BusinessException {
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
    public String addDeviceScreen(String deviceId, String pictureData ,int timeout) throws BusinessException {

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
    public boolean setTwoStepVerify(String type,String account, String validCode,String areaCode,String twoStepVerifyState, int timeout) throws BusinessException {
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
    public boolean activateDevice(String deviceId, String chan,int timeout) throws BusinessException {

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
    public boolean setTimeZoneByDay(String deviceId, String areaIndex, String areaDesc, String timeZone, String beginSunTime, String endSunTime,int timeout) throws BusinessException {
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
    public boolean deleteCloudRecordsByTime(String channelId, long beginTime, long endTime, String deviceId, String type,int timeout) throws BusinessException {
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
    public int getSoundVolumeSize(String deviceId, String type ,int timeout) throws BusinessException {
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
    public String getRemoteDebug(String deviceId ,int timeout) throws BusinessException {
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
    public DeviceInfo queryTimeZoneV1ByDay(String deviceId,int timeout) throws BusinessException {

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
    public boolean remoteUpgrade(String deviceId, String sn, String packageUrl,int timeout) throws BusinessException {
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
    public boolean setAlarmSoundType(String deviceId,String sound,int timeout) throws BusinessException {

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
    public SparseArray<List<TimeSlice>> getLocalAlarmPlan(String deviceId,int timeout) throws BusinessException {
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
    public boolean deleteShares(String deviceId, String channelId, List<ShareInfo> shareInfo,int timeout) throws BusinessException {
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
    public boolean setApName(String deviceId, String apId, String apName,int timeout) throws BusinessException {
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
    public boolean addAp(String deviceId, String apId, String apType,int timeout) throws BusinessException {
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
    public boolean setTimeSliceAlarm(String deviceId ,String channelId ,List<TimeSlice> timeSlices, int timeout) throws BusinessException {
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
    public LightTimeSectionInfo getLightTimeSections(UniqueIDs uniqueIDs, String type, String intellentMode) throws BusinessException {
        // When the mock helper is enabled, this returns the mock value and sends no request.
        // Unlike the other methods, it takes no timeout and goes through requestWithDefaultTimeout.
        if (MockApiHelper.instance.isMockEnabled()) {
            return MockApiHelper.instance.getMockLightTimeSection();
        }
        ChannelIntellentPlanQuery request = new ChannelIntellentPlanQuery();
        request.data.deviceId = uniqueIDs.getDeviceID();
        // Only the one channel from uniqueIDs is queried, added as an Integer to the chans list.
        request.data.content.chans.add(Integer.valueOf(uniqueIDs.getChannelIDInt()));
        request.data.content.type = type;
        request.data.content.intellentMode = intellentMode;
        ChannelIntellentPlanQuery.Response response = (ChannelIntellentPlanQuery.Response) SaasTelberenClient.getInstance().requestWithDefaultTimeout(request);
        if (response != null && response.data != null) {
            return ResponseMapper.toLightTimeSectionInfo(response);
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean checkValidCode(UniAccountUniversalInfo uniAccountUniversalInfo, int timeout) throws BusinessException {
        CheckValidCode req = new CheckValidCode();
        req.data.type = uniAccountUniversalInfo.getAccountType().type;
        req.data.account = uniAccountUniversalInfo.getAccount();
        req.data.validCode = uniAccountUniversalInfo.getValideCode();
        // Usage is sent as the string returned by name().
        req.data.usage = uniAccountUniversalInfo.getUsage().name();
        req.data.user_account = uniAccountUniversalInfo.getUserAccount();
        // False means a response arrived and its valid flag was false. Only a null response raises
        // code 9.
        CheckValidCode.Response res = (CheckValidCode.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            return res.data.valid;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public String getSensitivity(String deviceId, String deviceChannel, String type, int timeout) throws BusinessException {
        CommonSensitivityQuery req = new CommonSensitivityQuery();
        req.data.deviceId = deviceId;
        // The device ID is sent twice, as the request deviceId and as the content sn.
        req.data.content.sn = deviceId;
        req.data.content.chan = deviceChannel;
        req.data.content.type = type;
        CommonSensitivityQuery.Response res = (CommonSensitivityQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            // Returns the sensitivity field of the response as a string.
            return res.data.sensitivity;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public GetUserScore.ResponseData queryScoreInfo(int timeout) throws BusinessException {
        GetUserScore req = new GetUserScore();
        GetUserScore.Response res = (GetUserScore.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            return res.data;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setLightStripConfigs(UniqueIDs uniqueIDs, List<DeterrenceLightStripConfig> list) throws BusinessException {
        MockApiHelper mockApi = MockApiHelper.INSTANCE;
        // With mocking on, the list is stored locally and no request is sent. True is returned in
        // both branches.
        if (mockApi.isMockEnabled()) {
            mockApi.setMockLightStripConfigs(list);
        } else {
            LightstripLinkageConfig req = new LightstripLinkageConfig();
            req.data.deviceId = uniqueIDs.getDeviceID();
            req.data.content.channelId = uniqueIDs.getChannelIDInt();

            // Each config becomes one element. An empty list sends an empty lightStripParam list.
            for (DeterrenceLightStripConfig item : list) {
                LightstripLinkageConfig.RequestData.Content.LightStripParamElement param = new LightstripLinkageConfig.RequestData.Content.LightStripParamElement();
                // The element is added before its fields are set. It is the same object, so the
                // filled values are what gets sent.
                req.data.content.lightStripParam.add(param);
                param.type = item.getType();
                param.enable = item.getEnable();
                param.lightMode = item.getLightMode();
                param.brightness = item.getBrightness();
                // The colour is sent as three values, first component to third, in that order.
                param.color.add(item.getLightColorRGB().component1());
                param.color.add(item.getLightColorRGB().component2());
                param.color.add(item.getLightColorRGB().component3());
            }
            // The response is not inspected. The method returns true whenever requestWithDefaultTimeout returns
            // without throwing.
            LightstripLinkageConfig.Response res = (LightstripLinkageConfig.Response) SaasTelberenClient.getInstance().requestWithDefaultTimeout(req);
        }
        return true;
    }

    @Override
    public boolean setStayTime(String deviceId, int stayTime, int timeout) throws BusinessException {
        SetDevStayTime req = new SetDevStayTime();
        req.data.deviceId = deviceId;
        // stayTime is sent unchanged. Any non-null response counts as success.
        req.data.stayTime = stayTime;
        SetDevStayTime.Response res = (SetDevStayTime.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setChannelPirRadius(String deviceId, int chan, int radius, SparseBooleanArray enableArray, int timeout) throws BusinessException {
        ChannelPirRadiusSet req = new ChannelPirRadiusSet();
        req.data.deviceId = deviceId;
        List<ChannelPirRadiusSet.RequestData.Content.ChannelsElement> channelList = new ArrayList<>();
        ChannelPirRadiusSet.RequestData.Content.ChannelsElement channels = new ChannelPirRadiusSet.RequestData.Content.ChannelsElement();
        List<ChannelPirRadiusSet.RequestData.Content.ChannelsElement.ShapedEnableElement> shapedList = new ArrayList<>();
        for (int i = 0; i < enableArray.size(); i++) {
            ChannelPirRadiusSet.RequestData.Content.ChannelsElement.ShapedEnableElement shapedEnable = new ChannelPirRadiusSet.RequestData.Content.ChannelsElement.ShapedEnableElement();
            // SparseBooleanArray is walked by position and keyAt keeps the stored key, so gaps
            // survive in ascending key order: {0:true, 3:false} becomes index 0 "on" and index 3
            // "off". An empty array still sends the channel with its radius and an empty
            // shapedEnable list.
            shapedEnable.index = enableArray.keyAt(i);
            shapedEnable.enable = enableArray.valueAt(i) ? "on" : "off";
            shapedList.add(shapedEnable);
        }
        channels.shapedEnable = shapedList;
        // Only one channel element is ever sent, built from chan and radius.
        channels.radius = radius;
        channels.channelId = chan;
        channelList.add(channels);
        req.data.content.channels = channelList;
        ChannelPirRadiusSet.Response response = (ChannelPirRadiusSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        // Both the response and its data must be non-null here. Methods that check only res !=
        // null accept a response whose data is null.
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean stopSiren(String deviceId, int timeout) throws BusinessException {
        StopSiren req = new StopSiren();
        req.data.deviceId = deviceId;
        StopSiren.Response res = (StopSiren.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setAiFunctionState(String deviceId, String channelID, String type, String enable, int timeout) throws BusinessException {
        TransferSetEnable req = new TransferSetEnable();
        req.data.deviceId = deviceId;
        // channelID, type and enable are sent as the caller's strings with no checks.
        req.data.channelId = channelID;
        req.data.type = type;
        req.data.enable = enable;
        TransferSetEnable.Response res = (TransferSetEnable.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean unlinkDevice(String presetId, String actionType, int timeout) throws BusinessException {
        ImplementPresetAction req = new ImplementPresetAction();
        List<ImplementPresetAction.RequestData.PresetActionElement> presetActionList = new ArrayList<>();
        // A single preset action is sent per call.
        ImplementPresetAction.RequestData.PresetActionElement presetAction_ = new ImplementPresetAction.RequestData.PresetActionElement();
        presetAction_.presetId = presetId;
        presetAction_.actionType = actionType;
        presetActionList.add(presetAction_);
        req.data.presetAction = presetActionList;
        ImplementPresetAction.Response res = (ImplementPresetAction.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean modifyUniqueLightSchedule(UniqueIDs uniqueIDs, String type, String intellentMode, LightTimeSectionInfo planBackup) throws BusinessException {
        ChannelIntellentPlanConfig req = new ChannelIntellentPlanConfig();
        List<ChannelIntellentPlanConfig.RequestData.Content.ChannelsElement> channels = new ArrayList<>();
        req.data.deviceId = uniqueIDs.getDeviceID();
        req.data.content.type = type;
        req.data.content.intellentMode = intellentMode;
        // Channel IDs come from planBackup. Only the device ID is taken from uniqueIDs, and type
        // and intellentMode apply to every channel in the request.
        for (ChannelsElement channel : planBackup.getChannels()) {
            ChannelIntellentPlanConfig.RequestData.Content.ChannelsElement channelsElement = new ChannelIntellentPlanConfig.RequestData.Content.ChannelsElement();
            channelsElement.channelId = channel.getChannelId();
            List<ChannelIntellentPlanConfig.RequestData.Content.ChannelsElement.RulesElement> rules = new ArrayList<>();
            // Rules keep their input order per channel.
            for (TimeSlice item : channel.getRules()) {
                ChannelIntellentPlanConfig.RequestData.Content.ChannelsElement.RulesElement rulesElement = new ChannelIntellentPlanConfig.RequestData.Content.ChannelsElement.RulesElement();
                rulesElement.beginTime = item.getBeginTime();
                rulesElement.endTime = item.getEndTime();
                rulesElement.period = item.getPeriod();
                rules.add(rulesElement);
            }
            channelsElement.rules = rules;
            channels.add(channelsElement);
        }
        req.data.content.channels = channels;
        ChannelIntellentPlanConfig.Response res = (ChannelIntellentPlanConfig.Response) SaasTelberenClient.getInstance().requestWithDefaultTimeout(req);
        if (res != null && res.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<DHDevice> getDeviceList(long bindId, int limit, String type, String needApInfo, int timeout) throws BusinessException {
        DeviceDetailsInfoPageGet req = new DeviceDetailsInfoPageGet();
        req.data.bindId = bindId;
        req.data.limit = limit;
        req.data.type = type;
        req.data.needApInfo = needApInfo;
        DeviceDetailsInfoPageGet.Response res = (DeviceDetailsInfoPageGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            // The page content is mapped to DHDevice objects. bindId and limit are passed to the
            // server as is.
            return ResponseMapper.toPagedDHDevices(res.data);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public String getDuration(String deviceId, int timeout) throws BusinessException {
        AlarmContinueTimeGet req = new AlarmContinueTimeGet();
        req.data.deviceId = deviceId;
        AlarmContinueTimeGet.Response res = (AlarmContinueTimeGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null && res.data != null) {
            // Returns the time field of the response.
            return res.data.time;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<DeviceItem> getZoomFocus(String deviceId, List<Integer> chans, int timeout) throws BusinessException {
        GetZoomFocus req = new GetZoomFocus();
        req.data.deviceId = deviceId;
        req.data.channels = chans;
        GetZoomFocus.Response res = (GetZoomFocus.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null && res.data != null) {
            // Results are mapped with the requesting deviceId attached.
            return ResponseMapper.toZoomFocusList(deviceId, res.data);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public WifiStateInfo getWifiState(String deviceId, int timeout) throws BusinessException {
        GetDeviceWifiStateFromServer req = new GetDeviceWifiStateFromServer();
        req.data.deviceId = deviceId;
        GetDeviceWifiStateFromServer.Response res = (GetDeviceWifiStateFromServer.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            // The response data is converted to WifiStateInfo through JSON. The anonymous
            // TypeToken subclass carries the target type for that conversion.
            return (WifiStateInfo) ResponseMapper.convertByJson(res.data, new TypeToken<WifiStateInfo>() { }.getType());
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public AbilityStatusInfo getAbilityStatus(String deviceId, List<String> types, Map<String, List<String>> channels, int timeout) throws BusinessException {
        AbilityEnableQuery req = new AbilityEnableQuery();
        req.data.deviceId = deviceId;
        // A null or empty types list adds no device elements and leaves req.data.device as
        // constructed.
        if (types != null && !types.isEmpty()) {
            for (String elem1 : types) {
                AbilityEnableQuery.RequestData.DeviceElement deviceElem = new AbilityEnableQuery.RequestData.DeviceElement();
                deviceElem.type = elem1;
                req.data.device.add(deviceElem);
            }
        }
        // Channel keys must be decimal integers. Integer.valueOf throws NumberFormatException
        // otherwise, and it escapes unchecked. Elements follow the map's key iteration order.
        if (channels != null && !channels.keySet().isEmpty()) {
            for (String id : channels.keySet()) {
                List<String> typeList = channels.get(id);
                AbilityEnableQuery.RequestData.ChannelsElement channelElem = new AbilityEnableQuery.RequestData.ChannelsElement();
                channelElem.channelId = Integer.valueOf(id);
                // The list is passed as is, so a null list for a key is sent as a null type.
                channelElem.type = typeList;
                req.data.channels.add(channelElem);
            }
        }

        AbilityEnableQuery.Response res = (AbilityEnableQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null && res.data != null) {
            return ResponseMapper.toAbilityStatusInfo(res);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean deleteAlarmMessages(String deviceId, String channelId, List<Long> alarmIds, int timeout) throws BusinessException {
        DeleteDeviceAlarmMessage req = new DeleteDeviceAlarmMessage();
        // The alarmIds list is sent by reference. An empty or null list goes out as given.
        req.data.alarmIds = alarmIds;
        req.data.channelId = channelId;
        req.data.deviceId = deviceId;
        DeleteDeviceAlarmMessage.Response res = (DeleteDeviceAlarmMessage.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public int getPanoScanProgress(String deviceId, int timeout) throws BusinessException {
        GetPanoScanProgress req = new GetPanoScanProgress();
        req.data.deviceId = deviceId;
        GetPanoScanProgress.Response res = (GetPanoScanProgress.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null && res.data != null) {
            // Returns the percent value from the response.
            return res.data.percent;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDateFormat(String deviceId, String value, int timeout) throws BusinessException {
        TimeFormatSet req = new TimeFormatSet();
        req.data.deviceId = deviceId;
        // The value string is sent as the content format.
        req.data.content.format = value;
        TimeFormatSet.Response res = (TimeFormatSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null && res.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<String> getNewBackupCodes() throws BusinessException {
        GetNewBackupCodes req = new GetNewBackupCodes();
        // requestWithDefaultTimeout takes no timeout argument, unlike requestWithTimeout.
        GetNewBackupCodes.Response res = (GetNewBackupCodes.Response) SaasTelberenClient.getInstance().requestWithDefaultTimeout(req);
        if (res != null) {
            // The comma-separated string becomes the list: "a,b,c" gives [a, b, c], and split
            // drops trailing empty pieces, so "a,b," gives [a, b]. Arrays.asList is fixed-size:
            // add and remove throw UnsupportedOperationException.
            return Arrays.asList(res.data.backupCodes.split(","));
        } else {
            // A null response here is reported with code 2031, not 9.
            throw new BusinessException(2031);
        }
    }

    @Override
    public SmdDetectionInfo getSmdDetectionInfo(String deviceId, String chan, List<String> sensitivity, int timeout) throws BusinessException {
        SmdDetectionQuery req = new SmdDetectionQuery();
        req.data.deviceId = deviceId;
        req.data.content.sensitivity = sensitivity;
        // a non-numeric channel falls back to channel 0
        int intC;
        try {
            intC = Integer.valueOf(chan);
        } catch (NumberFormatException e) {
            intC = 0;
        }
        req.data.content.chan = intC;
        SmdDetectionQuery.Response res = (SmdDetectionQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null && res.data != null) {
            // Only the human value comes from the response. The sensitivity list is the caller's
            // argument echoed back.
            SmdDetectionInfo result = new SmdDetectionInfo();
            result.setDeviceId(deviceId);
            result.setHuman(res.data.sensitivity.human);
            result.setSensitivity(sensitivity);
            return result;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setLocalRecordPlan(String deviceId, String chan, List<TimeSlice> timeSlice, int timeout) throws BusinessException {
        LocalRecordPlanSet req = new LocalRecordPlanSet();
        req.data.deviceId = deviceId;
        List<LocalRecordPlanSet.RequestData.Content.ChannelsElement> channelList = new ArrayList<>();
        LocalRecordPlanSet.RequestData.Content.ChannelsElement channels = new LocalRecordPlanSet.RequestData.Content.ChannelsElement();
        List<LocalRecordPlanSet.RequestData.Content.ChannelsElement.RulesElement> rulesList = new ArrayList<>();
        // One channel element per call. Rules keep the order of timeSlice, and an empty list sends
        // the channel with no rules.
        for (TimeSlice item : timeSlice) {
            LocalRecordPlanSet.RequestData.Content.ChannelsElement.RulesElement rules = new LocalRecordPlanSet.RequestData.Content.ChannelsElement.RulesElement();
            rules.period = item.getPeriod();
            rules.beginTime = item.getBeginTime();
            rules.endTime = item.getEndTime();
            rulesList.add(rules);
        }
        // Unlike getSmdDetectionConfig, a non-numeric chan is not mapped to 0 here.
        // Integer.valueOf throws NumberFormatException, and it leaves the method unchecked.
        channels.channelId = Integer.valueOf(chan);
        channels.rules = rulesList;
        channelList.add(channels);
        req.data.content.channels = channelList;
        LocalRecordPlanSet.Response res = (LocalRecordPlanSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null && res.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setLinkageInfo(String deviceId, String channel, LinkageInfo linkageInfo, int timeout) throws BusinessException {
        DeviceLinkageSet req = new DeviceLinkageSet();
        req.data.deviceId = deviceId;
        req.data.channelId = channel;
        req.data.linkDeviceId = linkageInfo.getLinkDeviceId();
        req.data.linkChannelId = linkageInfo.getLinkChannelId();
        // The boolean is sent as 1 or 0.
        req.data.hasPreset = linkageInfo.isHasPreset() ? 1 : 0;

        DeviceLinkageSet.Response res = (DeviceLinkageSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        // A null response returns false instead of throwing, unlike the other requests here.
        return res != null;
    }

    @Override
    public List<WifiStateInfo> getWifiStates(String deviceId, List<Integer> channels, int timeout) throws BusinessException {
        WifiCurrentInfoForRemoteDevice req = new WifiCurrentInfoForRemoteDevice();
        req.data.deviceId = deviceId;
        req.data.content.channels = channels;
        WifiCurrentInfoForRemoteDevice.Response response = (WifiCurrentInfoForRemoteDevice.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (response != null && response.data != null) {
            return ResponseMapper.toWifiStateInfos(response.data);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean unbindDevice(UniqueIDs uniqueIDs, String mode) throws BusinessException {
        MockApiHelper mockApi = MockApiHelper.INSTANCE;
        // With mocking on, only the local mode is set and no request is sent. True is returned in
        // both branches.
        if (mockApi.isMockEnabled()) {
            mockApi.setMockLightStripMode(mode);
        } else {
            LightstripModeConfig req = new LightstripModeConfig();
            req.data.deviceId = uniqueIDs.getDeviceID();
            req.data.content.channelId = uniqueIDs.getChannelIDInt();
            req.data.content.mode = mode;
            // The response is ignored, so success means only that requestWithDefaultTimeout did not throw.
            SaasTelberenClient.getInstance().requestWithDefaultTimeout(req);
        }
        return true;
    }

    @Override
    public UniUserInfo getUserInfo(int timeout) throws BusinessException {
        GetUserInfo req = new GetUserInfo();
        GetUserInfo.Response res = (GetUserInfo.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null && res.data != null) {
            // Needs both a response and its data. The whole response is passed to the mapper.
            return ResponseMapper.toUserInfo(res);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDuration(String deviceId, String time, int timeout) throws BusinessException {
        AlarmContinueTimeSet req = new AlarmContinueTimeSet();
        req.data.deviceId = deviceId;
        // The time string is sent unchanged as the content time.
        req.data.content.time = time;
        AlarmContinueTimeSet.Response res = (AlarmContinueTimeSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(req, timeout);
        if (res != null && res.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public WifiConfig getWifiConfig(String deviceId, int timeout) throws BusinessException {
        WifiInfos wifiInfos = new WifiInfos();
        wifiInfos.data.deviceId = deviceId;
        // The timeout is passed through unchanged. A null response here, or a response without
        // data, means no usable answer came back.
        WifiInfos.Response response = (WifiInfos.Response) SaasTelberenClient.getInstance().requestWithTimeout(wifiInfos, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        // Mapping gets the whole response, not just response.data, so the mapper can read any
        // top-level fields it needs.
        return ResponseMapper.toWifiConfig(response);

    }

    @Override
    public boolean upgradeAp(String deviceId, String apId, String packageUrl, int timeout) throws BusinessException {
        ExecuteApUpgrade request = new ExecuteApUpgrade();
        request.data.deviceId = deviceId;
        request.data.apId = apId;
        request.data.packageUrl = packageUrl;
        ExecuteApUpgrade.Response response = (ExecuteApUpgrade.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null) {
            return false;
        }

        return true;
    }

    @Override
    public void setAutoLogin(boolean isAutoLogin, int timeout) throws BusinessException {
        SetSwitch setSwitch = new SetSwitch();

        SetSwitch.Response response;
        // The switch travels as the string "1" or "0", not as a JSON boolean.
        setSwitch.data.enable = isAutoLogin ? "1" : "0";
        response = (SetSwitch.Response) SaasTelberenClient.getInstance().requestWithTimeout(setSwitch, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
    }

    @Override
    public PIRAreaInfo getChannelPirRadius(String deviceId, int channelId, int timeout) throws BusinessException {
        ChannelPirRadiusGet channelPirRadiusGet = new ChannelPirRadiusGet();
        channelPirRadiusGet.data.deviceId = deviceId;

        // The request takes a list of channels, but only the one requested channel is sent.
        List<Integer> channels = new ArrayList<Integer>();
        channels.add(channelId);
        channelPirRadiusGet.data.content.channels = channels;

        ChannelPirRadiusGet.Response response = (ChannelPirRadiusGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(channelPirRadiusGet, timeout);

        // 先过滤返回结果是否成功
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        ChannelPirRadiusGet.ResponseData data = response.data;
        return ResponseMapper.toChannelPirAreaInfo(data);
    }

    @Override
    public String getDoorSensorState(String deviceId, String accessoryId, int timeout) throws BusinessException {
        DoorsensorStateGet request = new DoorsensorStateGet();
        request.data.accessoryId = accessoryId;
        request.data.deviceId = deviceId;

        // This returns the raw type string from the reply, with no mapping. It may be null if the
        // server leaves it out.
        DoorsensorStateGet.Response response = (DoorsensorStateGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }


        return response.data.type;
    }

    @Override
    public ResponseMapInfo getLightDuration(String deviceId, int timeout) throws BusinessException {
        LightTimeGet request = new LightTimeGet();
        request.data.deviceId = deviceId;

        LightTimeGet.Response response = (LightTimeGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toLightTimeResponseMap(response.data);
    }

    @Override
    public boolean setDeviceSwitch(String deviceId, String channelId, String type, String mode, int timeout) throws BusinessException {
        ModeConfig request = new ModeConfig();
        request.data.deviceId = deviceId;
        request.data.content.type = type;
        request.data.content.mode = mode;
        // chan and sn are only filled when a channel is given. sn reuses the deviceId. An empty
        // string still counts as given, because this checks for null only, not for empty.
        if (channelId != null) {
            request.data.content.chan = channelId;
            request.data.content.sn = deviceId;
        }

        ModeConfig.Response response = (ModeConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        // Only a null response fails. A response without data is still reported as success.
        if (response == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * The numeric type is sent as is. The result is always true, because every failure is thrown
     * instead.
     */
    @Override
    public boolean setThirdRingType(String deviceId, String chan, int type, int timeout) throws BusinessException {
        ThirldRingTypeNotify request = new ThirldRingTypeNotify();
        request.data.deviceId = deviceId;
        request.data.content.type = type;
        request.data.content.chan = chan;

        ThirldRingTypeNotify.Response response = (ThirldRingTypeNotify.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    @Override
    public List<UniAlarmMessageInfo> queryAlarmMessages(String deviceId, String channelId, String startTime, String endTime, long startId, long endId, int count, int timeout) throws BusinessException {
        GetDeviceAlarmMessage request = new GetDeviceAlarmMessage();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.beginTime = startTime;
        request.data.endTime = endTime;
        request.data.beginAlarmId = startId;
        request.data.endAlarmId = endId;
        request.data.count = count;

        GetDeviceAlarmMessage.Response response = (GetDeviceAlarmMessage.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        // Only the response itself is checked. Handling a reply without data is left to
        // ResponseMapper.
        if (response == null) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toDeviceAlarmMessages(response);
    }

    @Override
    public List<UniUserPushMessageInfo> getUserPushMessages(long msgId, int count, int timeout) throws BusinessException {
        GetUserPushMessageList request = new GetUserPushMessageList();
        request.data.msgId = msgId;
        request.data.count = count;

        GetUserPushMessageList.Response response = (GetUserPushMessageList.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toUserPushMessageInfos(response);
    }

    @Override
    public SoundCameraStatusInfo startSiren(String deviceId, String clientTime, int timeout) throws BusinessException {
        StartSiren request = new StartSiren();
        request.data.deviceId = deviceId;
        request.data.clientLocalTime = clientTime;

        StartSiren.Response response = (StartSiren.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }

        SoundCameraStatusInfo info = new SoundCameraStatusInfo();
        info.setCountDownTime(response.data.time);
        info.setClientLocalTime(DateUtils.parseTime(response.data.clientLocalTime));

        return info;
    }

    @Override
    public List<SignalStrengthInfo> getSignalStrength(String deviceId, List<String> accessoryIds, int timeout) throws BusinessException {
        AccessorySignalGet request = new AccessorySignalGet();
        request.data.deviceId = deviceId;
        request.data.content.accessoryId = accessoryIds;

        AccessorySignalGet.Response response = (AccessorySignalGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        // The result keeps the server's order, with one entry per returned signal element. Entries
        // are not matched back to accessoryIds, so ids can be missing or extra compared with what
        // was asked for.
        List<SignalStrengthInfo> infos = new ArrayList<SignalStrengthInfo>();
        for (AccessorySignalGet.ResponseData.SignalElement element : response.data.signal) {
            SignalStrengthInfo info = new SignalStrengthInfo();
            info.setAccessoryId(element.accessoryId);
            info.setIntensity(element.intensity);
            infos.add(info);
        }

        return infos;
    }

    @Override
    public int getMusicVolume(String deviceId, int timeout) throws BusinessException {
        MusicVolumeSizeQuery request = new MusicVolumeSizeQuery();
        request.data.deviceId = deviceId;

        MusicVolumeSizeQuery.Response response = (MusicVolumeSizeQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        // 先过滤返回结果是否成功
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        // The value returned is the percent field of the reply.
        return response.data.percent;
    }

    @Override
    public boolean renameCollectionPoint(String deviceId, String channelId, String oldName, String newName, int timeout) throws BusinessException {
        RenameCollection request = new RenameCollection();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.oldName = oldName;
        request.data.newName = newName;

        RenameCollection.Response response = (RenameCollection.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean modifyCountry(String country, int timeout) throws BusinessException {
        ModifyUserCountry request = new ModifyUserCountry();
        request.data.country = country;

        ModifyUserCountry.Response response = (ModifyUserCountry.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    @Override
    public boolean setBrightGearConfig(String deviceId, String channelId, int value, int timeout) throws BusinessException {
        GearConfig request = new GearConfig();
        request.data.deviceId = deviceId;
        // The gear type is fixed to "bright". sn always repeats deviceId, and chan is sent even
        // when it is null.
        request.data.content.type = "bright";
        request.data.content.value = value;
        request.data.content.sn = deviceId;
        request.data.content.chan = channelId;

        GearConfig.Response response = (GearConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public String getNetworkAccessType(String deviceId, int timeout) throws BusinessException {
        NetworkAccessTypeGet request = new NetworkAccessTypeGet();
        request.data.deviceId = deviceId;
        NetworkAccessTypeGet.Response response = (NetworkAccessTypeGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return response.data.type;
    }

    @Override
    public boolean setDeviceAlarmPlan(String deviceId, List<TimeSlice> timeSlices, int timeout) throws BusinessException {
        // All slices go into a single plan of type "whiteLight". timeSlices must not be null. Null
        // entries are skipped. For example, 3 slices with one null gives 2 rules, and an empty
        // list sends the plan with no rules.
        List<PlansElement> list = new ArrayList<PlansElement>();
        PlansElement plansElement = new PlansElement();
        List<PlansElement.RulesElement> rulesElements = new ArrayList<PlansElement.RulesElement>();
        for (int i = 0; i < timeSlices.size(); ++i) {
            TimeSlice timeSlice = timeSlices.get(i);
            if (timeSlice != null) {
                PlansElement.RulesElement rulesElement = new PlansElement.RulesElement();
                rulesElement.period = timeSlice.getPeriod();
                rulesElement.beginTime = timeSlice.getBeginTime();
                rulesElement.endTime = timeSlice.getEndTime();
                rulesElements.add(rulesElement);
            }
        }

        plansElement.type = "whiteLight";
        plansElement.rules = rulesElements;
        list.add(plansElement);


        PlanConfig request = new PlanConfig();
        request.data.deviceId = deviceId;
        request.data.content.plans = list;
        PlanConfig.Response response = (PlanConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    @Override
    public boolean verifyEmail(String verifyCode, int timeout) throws BusinessException {
        VerifyEmail request = new VerifyEmail();
        request.data.validCode = verifyCode;
        VerifyEmail.Response response = (VerifyEmail.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null) {
            throw new BusinessException(9);
        }
        return response.data.valid;
    }

    @Override
    public boolean setDistance(String deviceId, DHDevice.Distance distance, int timeout) throws BusinessException {
        DistanceSet request = new DistanceSet();
        request.data.deviceId = deviceId;
        // The enum constant's name() is the value on the wire, so renaming a Distance constant
        // changes what the device receives. distance must not be null.
        request.data.content.distance = distance.name();

        DistanceSet.Response response = (DistanceSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public CurWifiInfo getCurrentWifi(String deviceId, int timeout) throws BusinessException {
        WifiCurrentConnectionInfo wifiCurrentConnectionInfo = new WifiCurrentConnectionInfo();
        wifiCurrentConnectionInfo.data.deviceId = deviceId;

        // Same pattern as getWifiConfig: if the reply or its data is missing, this throws instead
        // of returning a partial CurWifiInfo.
        WifiCurrentConnectionInfo.Response response = (WifiCurrentConnectionInfo.Response) SaasTelberenClient.getInstance()
                .requestWithTimeout(wifiCurrentConnectionInfo, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toCurWifiInfo(response);
    }

    @Override
    public boolean setTimeZoneV1ByDay(String deviceId, String areaIndex, String areaDesc, String timeZone, String beginSunTime, String endSunTime, boolean enable, int timeout) throws BusinessException {
        // Every argument is copied onto the request as is. The time strings and the time zone are
        // not parsed or checked here.
        TimeZoneV1ConfigByDay request = new TimeZoneV1ConfigByDay();
        request.data.areaIndex = areaIndex;
        request.data.areaDesc = areaDesc;
        request.data.beginSunTime = beginSunTime;
        request.data.deviceId = deviceId;
        request.data.endSunTime = endSunTime;
        request.data.timeZone = timeZone;
        request.data.enable = enable;

        TimeZoneV1ConfigByDay.Response response = (TimeZoneV1ConfigByDay.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null) {
            throw new BusinessException(9);
        }

        return response != null;
    }

    @Override
    public String queryDeviceInfo(int timeout) throws BusinessException {
        WifiCheckAddrGet addrGet = new WifiCheckAddrGet();
        // This request takes no device or parameters. Only the timeout and the reply matter.
        WifiCheckAddrGet.Response response = (WifiCheckAddrGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(addrGet, timeout);

        // 先过滤返回结果是否成功
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return response.data.addr;
    }

    @Override
    public boolean setSoundVolumeSize(String deviceId, String channelId, String type, String value, int timeout) throws BusinessException {
        SoundVolumeSizeConfig request = new SoundVolumeSizeConfig();
        request.data.deviceId = deviceId;
        request.data.content.type = type;
        request.data.content.value = value;
        // TextUtils.isEmpty treats both null and "" as absent, so chan is left out in either case.
        // setDeviceSwitch treats only null as absent.
        if (!TextUtils.isEmpty(channelId)) {
            request.data.content.chan = channelId;
        }

        SoundVolumeSizeConfig.Response response = (SoundVolumeSizeConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public String getDirection(String deviceId, String channelId, int timeout) throws BusinessException {
        VideoDirectionGet request = new VideoDirectionGet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;

        VideoDirectionGet.Response response = (VideoDirectionGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // This returns the direction field of a VideoDirectionGet reply, unmapped.
        return response.data.direction;
    }

    @Override
    public boolean verifyDevicePassword(String deviceId, String username, String password, int timeout) throws BusinessException {
        // The username and password go into the request as given. Success here only means the
        // reply had data. The content of the reply is not inspected.
        VerifyPassword request = new VerifyPassword();
        request.data.deviceId = deviceId;
        request.data.username = username;
        request.data.password = password;


        VerifyPassword.Response response = (VerifyPassword.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public void initSaasClient(String deviceId, String channelId, String deviceType, String eventId, String eventState, String eventDesc, int timeout) {
        SaasTelberenClient.getInstance().initClient(deviceId, channelId, deviceType, eventId, eventState, eventDesc, timeout);

    }

    @Override
    public WifiStateInfo getWifiState(String deviceId, int channelId, int timeout) throws BusinessException {

        // As in getPirArea, the single channel is wrapped in a one-element list because the
        // request expects a list.
        List<Integer> chns = new ArrayList<Integer>();
        chns.add(channelId);
        WifiCurrentInfoForRemoteDevice request = new WifiCurrentInfoForRemoteDevice();
        request.data.deviceId = deviceId;
        request.data.content.channels = chns;

        WifiCurrentInfoForRemoteDevice.Response response = (WifiCurrentInfoForRemoteDevice.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ResponseMapper.toWifiStateInfo(response.data);
    }

    @Override
    public String setDefenceSceneMode(String deviceId, String type, int timeout) throws BusinessException {
        DefenceSceneModeSet request = new DefenceSceneModeSet();
        request.data.deviceId = deviceId;
        request.data.content.type = type;

        DefenceSceneModeSet.Response response = (DefenceSceneModeSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // The value returned is the time field of a DefenceSceneModeSet reply.
        return response.data.time;
    }

    @Override
    public boolean uploadRingtone(String deviceId, UploadRingRequest request, int timeout) throws BusinessException {
        // This overload passes null for the third argument to the four-argument overload.
        return uploadRingtone(deviceId, null, request, timeout);
    }

    @Override
    public boolean deleteSecretKey(String deviceId, String accessToken, int timeout) throws BusinessException {
        // The accessToken is sent as given. A reply without data is a failure, not a false result.
        SecretKeyDelete request = new SecretKeyDelete();
        request.data.deviceId = deviceId;
        request.data.accessToken = accessToken;

        SecretKeyDelete.Response response = (SecretKeyDelete.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean deleteDevKeys(String deviceId, String type, String keyId, int timeout) throws BusinessException {
        // Only a null response fails. A response without data still returns true.
        DeleteDevKeys request = new DeleteDevKeys();
        request.data.deviceId = deviceId;
        request.data.type = type;
        request.data.keyId = keyId;

        DeleteDevKeys.Response response = (DeleteDevKeys.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public Pair<String, List<String>> getLightColourTemperature(String deviceId, String chan) throws BusinessException {
        ColorTemperatureQuery request = new ColorTemperatureQuery();
        request.data.deviceId = deviceId;
        request.data.content.chan = chan;

        ColorTemperatureQuery.Response response = (ColorTemperatureQuery.Response) SaasTelberenClient.getInstance().requestWithDefaultTimeout(request);
        return new Pair<>(response.data.colorTemperature, response.data.supports);
    }

    @Override
    public String fetchAuthorizedCode(RequestFromAlexa alexaLinkUrls) throws BusinessException {
        GetAuthCode getAuthCode = new GetAuthCode();
        // The timeout is fixed at 30000 ms whatever the caller wants, and alexaLinkUrls does not
        // reach the request.
        return ((GetAuthCode.Response) SaasTelberenClient.getInstance().requestWithTimeout(getAuthCode, 30000)).data.authCode;
    }

    @Override
    public List<DeviceDetailInfo> queryDeviceDetailList(int timeout) throws BusinessException {
        UserDeviceListPageGet userDeviceListPage = new UserDeviceListPageGet();
        userDeviceListPage.data.bindId = -1L;
        // Only one page is requested, with limit 128, and no further pages are fetched here, so
        // any devices beyond that first page are not returned.
        userDeviceListPage.data.limit = 128;
        UserDeviceListPageGet.Response response = (UserDeviceListPageGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(userDeviceListPage, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return ResponseMapper.toDeviceDetailInfos(response);
    }

    @Override
    public boolean setLightStripMode(UniqueIDs uniqueIDs, String mode, String name, LightStripModeInfo lightStripModeInfo) throws BusinessException {
        // In mock mode no request is sent; only the name and the mode info are stored in the
        // helper, so mode and uniqueIDs have no effect. Both paths return true.
        MockApiHelper mockApiHelper = MockApiHelper.instance;
        if(mockApiHelper.isMockEnabled()){
            mockApiHelper.setModeName(name);
            mockApiHelper.setLightStripModeInfo(lightStripModeInfo);
        }else{
            LightstripModeInfoConfig lightstripModeInfo = new LightstripModeInfoConfig();
            lightstripModeInfo.data.deviceId = uniqueIDs.getDeviceID();
            lightstripModeInfo.data.content.channelId = uniqueIDs.getChannelIDInt();
            lightstripModeInfo.data.content.mode = mode;
            lightstripModeInfo.data.content.name = name;
            List<LightstripModeInfoConfig.RequestData.Content.ScheduleElement> scheduleElementList = new ArrayList<>();
            // The list is attached to the request before it is filled. Elements are added before
            // their fields are set, which works because the request holds the same objects.
            lightstripModeInfo.data.content.schedule = scheduleElementList;
            for(LightStripSchedule mobileCommon : lightStripModeInfo.getLightStripSchedules()){
                LightstripModeInfoConfig.RequestData.Content.ScheduleElement element = new LightstripModeInfoConfig.RequestData.Content.ScheduleElement();
                scheduleElementList.add(element);
                element.beginTime = mobileCommon.getBeginTime();
                element.endTime = mobileCommon.getEndTime();
                element.brightness = mobileCommon.getBrightness();
                element.color = new ArrayList<>();
                // The colour is sent as a three-element list in getColorRGB order: first, second,
                // third.
                element.color.add(mobileCommon.getColorRGB().getFirst());
                element.color.add(mobileCommon.getColorRGB().getSecond());
                element.color.add(mobileCommon.getColorRGB().getThird());
                element.lightMode = mobileCommon.getLightMode();
                // The period string is looked up in WeekDayIndexMap by the schedule's day index.
                element.period = (String) WeekDayIndexMap.getWeekDayMap().get(mobileCommon.getDayIndexInWeek());
            }
            LightstripModeInfoConfig.Response response = (LightstripModeInfoConfig.Response) SaasTelberenClient.getInstance().requestWithDefaultTimeout(lightstripModeInfo);
        }
        return true;
    }

    @Override
    public SoundCameraStatusInfo querySirenLightsStatus(String deviceId, String clientLocalTime, int timeout) throws BusinessException {
        SirenLightsStatusQuery sirenLightsStatusQuery = new SirenLightsStatusQuery();
        sirenLightsStatusQuery.data.deviceId = deviceId;
        sirenLightsStatusQuery.data.content.clientLocalTime = clientLocalTime;
        SirenLightsStatusQuery.Response response = (SirenLightsStatusQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(sirenLightsStatusQuery, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        SoundCameraStatusInfo soundCameraStatusInfo = new SoundCameraStatusInfo();
        soundCameraStatusInfo.setDeviceId(deviceId);
        soundCameraStatusInfo.setCountDownTime(response.data.time);
        soundCameraStatusInfo.setClientLocalTime(DateUtils.parseLocalTime(response.data.clientLocalTime));
        // Only the exact string "on" counts as on; any other value, including null, gives false.
        soundCameraStatusInfo.setWhiteLightOn((TextUtils.equals("on",response.data.whiteLight) ? true : false));
        soundCameraStatusInfo.setSearchLightOn((TextUtils.equals("on",response.data.searchLight) ? true : false));
        soundCameraStatusInfo.setSuperWhiteLightOn((TextUtils.equals("on",response.data.superWhiteLight) ? true : false));
        return soundCameraStatusInfo;
    }

    @Override
    public boolean setAbilityStatus(String deviceId, String channelId, AbilityStatusInfo abilityStatusInfo, int timeout) throws BusinessException {
        // A null info sends nothing and returns false instead of throwing.
        if(abilityStatusInfo == null){
            return false;
        }
        AbilityEnableConfig abilityEnableConfig = new AbilityEnableConfig();
        abilityEnableConfig.data.deviceId = deviceId;
        // channelId only selects between the device-level form and the per-channel form; its value
        // itself is never sent.
        if(TextUtils.isEmpty(channelId)){
            List<AbilityEnableConfig.RequestData.DeviceElement> deviceElementList = new ArrayList<>();
            HashMap<String, String> deviceParam = abilityStatusInfo.getDeviceMap();
            // A null device map still sends the request, with an empty device list.
            if(deviceParam != null){
                for (String key : deviceParam.keySet()){
                    AbilityEnableConfig.RequestData.DeviceElement deviceElement = new AbilityEnableConfig.RequestData.DeviceElement();
                    deviceElement.type = key;
                    deviceElement.enable = deviceParam.get(key);
                    deviceElementList.add(deviceElement);
                }
            }
            abilityEnableConfig.data.device = deviceElementList;
        }else{
            List<AbilityEnableConfig.RequestData.ChannelsElement> channelsElementList = new ArrayList<>();
            SparseArray<HashMap<String, String>> channelParam =  abilityStatusInfo.getChannelArray();
            // Each SparseArray key becomes a channelId and its map becomes that channel's detail
            // entries. Channels follow SparseArray index order, which is ascending key order;
            // entries within a channel follow HashMap order, which is unspecified.
            for (int i = 0; i < channelParam.size(); i++) {
                List<AbilityEnableConfig.RequestData.ChannelsElement.DetailElement> detailElementList = new ArrayList<>();
                AbilityEnableConfig.RequestData.ChannelsElement channelsElement = new AbilityEnableConfig.RequestData.ChannelsElement();
                HashMap<String, String> stringStringHashMap = channelParam.valueAt(i);
                for (String key : stringStringHashMap.keySet()){
                    AbilityEnableConfig.RequestData.ChannelsElement.DetailElement detailElement = new AbilityEnableConfig.RequestData.ChannelsElement.DetailElement();
                    detailElement.type = key;
                    detailElement.enable = stringStringHashMap.get(key);
                    detailElementList.add(detailElement);
                }
                channelsElement.channelId = channelParam.keyAt(i);
                channelsElement.detail = detailElementList;
                channelsElementList.add(channelsElement);
            }
            abilityEnableConfig.data.channels = channelsElementList;
        }
        AbilityEnableConfig.Response response = (AbilityEnableConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(abilityEnableConfig, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setChannelSwitch(String deviceId, int channelID, boolean enable, int timeout) throws BusinessException {
        AlarmInAbilitySet alarmInAbilitySet = new AlarmInAbilitySet();
        alarmInAbilitySet.data.deviceId = deviceId;
        List<AlarmInAbilitySet.RequestData.Content.ChannelsElement> channelsElementList = new ArrayList<>();
        AlarmInAbilitySet.RequestData.Content.ChannelsElement channelsElement = new AlarmInAbilitySet.RequestData.Content.ChannelsElement();
        channelsElement.channelId = channelID;
        // The boolean goes over the wire as "on" or "off".
        channelsElement.enable = enable ? "on" : "off";
        channelsElementList.add(channelsElement);
        alarmInAbilitySet.data.content.channels = channelsElementList;
        AlarmInAbilitySet.Response response = (AlarmInAbilitySet.Response) SaasTelberenClient.getInstance().requestWithTimeout(alarmInAbilitySet, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public PIRAreaInfo getPirRadius(String deviceId, int timeout) throws BusinessException {
        PirRadiusGet pirRadiusGet = new PirRadiusGet();
        pirRadiusGet.data.deviceId = deviceId;
        PirRadiusGet.Response response = (PirRadiusGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(pirRadiusGet, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return ResponseMapper.toPirAreaInfo(response);
    }

    @Override
    public ChannelSirenLightStatusInfo queryChannelsSirenLightsStatus(String deviceId, String clientLocalTime, List<Integer> channels, int timeout) throws BusinessException {
        ChannelsSirenLightsStatusQuery channelsSirenLightsStatusQuery = new ChannelsSirenLightsStatusQuery();
        channelsSirenLightsStatusQuery.data.deviceId = deviceId;
        channelsSirenLightsStatusQuery.data.content.clientLocalTime = clientLocalTime;
        channelsSirenLightsStatusQuery.data.content.channels = channels;
        ChannelsSirenLightsStatusQuery.Response response = (ChannelsSirenLightsStatusQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(channelsSirenLightsStatusQuery, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        ChannelSirenLightStatusInfo channelSirenLightStatusInfo = new ChannelSirenLightStatusInfo();
        channelSirenLightStatusInfo.setClientLocalTime(DateUtils.parseLocalTime(response.data.clientLocalTime));
        List<ChannelSoundCameraStatusInfo> soundCameraInfos = new ArrayList<>();
        // Every channel gets the response-level clientLocalTime, so all entries carry the same
        // parsed time.
        for (ChannelsSirenLightsStatusQuery.ResponseData.ChannelsElement channelsElement : response.data.channels){
            ChannelSoundCameraStatusInfo info = new ChannelSoundCameraStatusInfo();
            info.setChannelId(channelsElement.channelId);
            info.setWhiteLightOn((TextUtils.equals("on",channelsElement.whiteLight)) ? true : false);
            info.setSearchLightOn((TextUtils.equals("on",channelsElement.searchLight)) ? true : false);
            info.setSuperWhiteLightOn((TextUtils.equals("on",channelsElement.superWhiteLight)) ? true : false);
            info.setTime(channelsElement.time);
            info.setClientLocalTime(DateUtils.parseLocalTime(response.data.clientLocalTime));
            soundCameraInfos.add(info);
        }
        channelSirenLightStatusInfo.setChannelSoundCameraStatusInfos(soundCameraInfos);
        return channelSirenLightStatusInfo;
    }

    @Override
    public String getApAlarmSound(String deviceId, int timeout) throws BusinessException {
        GetApAlarmSound getApAlarmSound = new GetApAlarmSound();
        getApAlarmSound.data.deviceId = deviceId;
        GetApAlarmSound.Response response = (GetApAlarmSound.Response) SaasTelberenClient.getInstance().requestWithTimeout(getApAlarmSound, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        // The value returned is the sound field of the GetApAlarmSound response.
        return response.data.sound;
    }

    @Override
    public boolean setPresetDeviceActionConfig(ShareInfoList.ShareInfo2 shareInfo2, int timeout) throws BusinessException {
        SetPresetDeviceActionConfig setPresetDeviceActionConfig = new SetPresetDeviceActionConfig();
        // The share fields are mapped onto the preset action: id to presetId, and device name to
        // actionType.
        setPresetDeviceActionConfig.data.presetId = shareInfo2.getId();
        setPresetDeviceActionConfig.data.actionType = shareInfo2.getDeviceName();
        for(ShareInfoList.ShareInfo2.ShareUser shareUser : shareInfo2.getUsers()){
            SetPresetDeviceActionConfig.RequestData.DevActionElement element = new SetPresetDeviceActionConfig.RequestData.DevActionElement();
            // Each user becomes one device action: user name to channelId, user id to deviceId,
            // and authorized flag to enable.
            element.channelId = shareUser.getUserName();
            element.deviceId = shareUser.getUserId();
            element.enable = shareUser.isAuthorized();
            setPresetDeviceActionConfig.data.devAction.add(element);
        }
        SetPresetDeviceActionConfig.Response response = (SetPresetDeviceActionConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(setPresetDeviceActionConfig, timeout);
        // Only a null response fails here; null response data is still reported as success.
        if(response == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setCallVolume(String deviceId, int percent, int timeout) throws BusinessException {
        CallVolumeSizeConfig callVolumeSizeConfig = new CallVolumeSizeConfig();
        callVolumeSizeConfig.data.deviceId = deviceId;
        // percent is passed through unchanged.
        callVolumeSizeConfig.data.content.percent = percent;
        CallVolumeSizeConfig.Response response = (CallVolumeSizeConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(callVolumeSizeConfig, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<String> getLinkageByBellId(String doorBellId, int timeout) throws BusinessException {
        LinkageByBellIdGet linkageByBellId = new LinkageByBellIdGet();
        linkageByBellId.data.bellId = doorBellId;
        LinkageByBellIdGet.Response response = (LinkageByBellIdGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(linkageByBellId, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        List<String> deviceNameList = new ArrayList<>();
        List<LinkageByBellIdGet.ResponseData.InfosElement> infosElementList = response.data.infos;
        // Null infos give an empty list; names keep the response order.
        if(infosElementList != null){
            for (LinkageByBellIdGet.ResponseData.InfosElement element : infosElementList){
                deviceNameList.add(element.doorName);
            }
        }
        return deviceNameList;
    }

    @Override
    public List<ChimeLinkedDoorbellBean> getChimeLinkedDoorbells(String chimeId) throws BusinessException {
        LinkedListGet request = new LinkedListGet();
        // The operate value is fixed at "chimeLinked".
        request.data.operate = "chimeLinked";
        request.data.chimeId = chimeId;
        // This call uses requestWithDefaultTimeout() without a caller timeout.
        LinkedListGet.Response response = (LinkedListGet.Response) SaasTelberenClient.getInstance().requestWithDefaultTimeout(request);
        List<ChimeLinkedDoorbellBean> list = new ArrayList<>();
        List<LinkedListGet.ResponseData.InfosElement> elementList = response.data.infos;
        // Null or empty infos give an empty list.
        if(elementList != null && elementList.size() > 0){
            for (LinkedListGet.ResponseData.InfosElement elememt : response.data.infos){
                ChimeLinkedDoorbellBean tmp = new ChimeLinkedDoorbellBean(elememt.doorbellId);
                tmp.setDoorbellName(elememt.doorbellName);
                tmp.setRingtoneIndex(elememt.ringtoneIndex);
                tmp.setRingtoneName(elememt.ringtoneName);
                tmp.setChimeId(elememt.chimeId);
                tmp.setChimeName(elememt.chimeName);
                list.add(tmp);
            }
        }
        return list;
    }

    @Override
    public List<RingsInfo> getRingsInfoList(String deviceId, String channelId, String type, int timeout) throws BusinessException {
        BellMusicQuery bellMusicQuery = new BellMusicQuery();
        bellMusicQuery.data.deviceId = deviceId;
        bellMusicQuery.data.content.relateType = type;
        bellMusicQuery.data.content.chan = channelId;
        BellMusicQuery.Response response = (BellMusicQuery.Response) SaasTelberenClient.getInstance().requestWithTimeout(bellMusicQuery, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return ResponseMapper.toRingsInfos(response);
    }

    @Override
    public boolean setChannelSnoozeStatus(String deviceId, String channelId, String clientPushId, String clientType, String snooze, String enable, int timeout) throws BusinessException {
        SetUserDevChnSnooze setUserDevChnSnooze = new SetUserDevChnSnooze();
        setUserDevChnSnooze.data.deviceId = deviceId;
        setUserDevChnSnooze.data.channelId = channelId;
        setUserDevChnSnooze.data.enable = enable;
        setUserDevChnSnooze.data.snooze = snooze;
        setUserDevChnSnooze.data.clientPushId = clientPushId;
        setUserDevChnSnooze.data.clientType = clientType;
        // enable must be non-null. The value "snooze" leaves bellSwitchStatus null; any other
        // value is copied into it. For example, enable "on" sends bellSwitchStatus "on".
        setUserDevChnSnooze.data.bellSwitchStatus = enable.equals("snooze") ? null : enable;
        SetUserDevChnSnooze.Response response = (SetUserDevChnSnooze.Response) SaasTelberenClient.getInstance().requestWithTimeout(setUserDevChnSnooze, timeout);
        // Only a null response fails; null response data is still treated as success.
        if(response == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean cancelUserDevice(String validCode, String deviceId, String status, String status1, int timeout) throws BusinessException {
        UserDeviceCancel request = new UserDeviceCancel();
        request.data.validCode = validCode;
        request.data.deviceId = deviceId;
        // Cloud records and cloud alarms are always marked for deletion. status and status1 are
        // not sent.
        request.data.deleteCloudRecords = "delete";
        request.data.deleteCloudAlarms = "delete";
        UserDeviceCancel.Response response = (UserDeviceCancel.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if(response == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean modifyDeviceStream(String deviceId, String channelId, String streamType, int timeout) throws BusinessException {
        LocalRecordParamSet request = new LocalRecordParamSet();
        request.data.deviceId = deviceId;
        LocalRecordParamSet.RequestData.Content.ChannelsElement channelsElement = new LocalRecordParamSet.RequestData.Content.ChannelsElement();
        // channelId must be a decimal integer string; null or non-numeric text makes
        // Integer.valueOf throw NumberFormatException.
        channelsElement.channelId = Integer.valueOf(channelId);
        channelsElement.streamType = streamType;
        request.data.content.channels.add(channelsElement);
        LocalRecordParamSet.Response response = (LocalRecordParamSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public UploadInfo getUploadInfo(UploadInfo.UploadType uploadType, int value, int timeout) throws BusinessException {
        GetFileToken getFileToken = new GetFileToken();
        // The enum constant's name is the value sent, so renaming a constant changes the business
        // type on the wire.
        getFileToken.data.businessType = uploadType.name();
        getFileToken.data.number = value;
        GetFileToken.Response response = (GetFileToken.Response) SaasTelberenClient.getInstance().requestWithTimeout(getFileToken, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        // The response data is converted to UploadInfo through a JSON round trip, so only fields
        // whose names match are carried over.
        return (UploadInfo) ResponseMapper.convertByJson(response.data, new TypeToken<UploadInfo>() {
        }.getType());
    }

    @Override
    public boolean setPerformanceMode(String deviceId, String chan, PerformanceModeInfo info, int timeout) throws BusinessException {
        WorkModeSet workModeSet = new WorkModeSet();
        workModeSet.data.deviceId = deviceId;
        // The device id is sent both as deviceId and as content.sn.
        workModeSet.data.content.sn = deviceId;
        workModeSet.data.content.chan = chan;
        workModeSet.data.content.mode = info.getMode();
        // info and info.getDetail() must be non-null.
        workModeSet.data.content.detail.pirInerval = info.getDetail().getPirInerval();
        workModeSet.data.content.detail.pirRecoed = info.getDetail().getPirRecoed();
        workModeSet.data.content.detail.resolution = info.getDetail().getResolution();
        workModeSet.data.content.detail.linkWhiteLight = info.getDetail().getLinkWhiteLight();
        WorkModeSet.Response response = (WorkModeSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(workModeSet, timeout);
        // Only a null response fails here.
        if(response == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public AccountCancellationInfo getCancellationStatus(int timeout) throws BusinessException {
        CheckCancellation checkCancellation = new CheckCancellation();
        CheckCancellation.Response response = (CheckCancellation.Response) SaasTelberenClient.getInstance().requestWithTimeout(checkCancellation, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        AccountCancellationInfo info = new AccountCancellationInfo();
        info.setHasBindDev(response.data.bHaveBindDev);
        info.setHasShareDev(response.data.bHaveShareDev);
        info.setOpenPlatformUser(response.data.bOpenUser);
        return info;
    }

    @Override
    public boolean setDeviceNumber(String deviceId, String chan, int index, String relateType, String play, int timeout) throws BusinessException {
        BellMusicConfig bellMusicConfig = new BellMusicConfig();
        bellMusicConfig.data.deviceId = deviceId;
        bellMusicConfig.data.content.chan = chan;
        bellMusicConfig.data.content.index = index;
        bellMusicConfig.data.content.relateType = relateType;
        bellMusicConfig.data.content.play = play;
        BellMusicConfig.Response response = (BellMusicConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(bellMusicConfig, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public void controlPtz(String deviceId, String channelId, String host, double horizontal, double vertical, double zoom, long duration, int timeout) throws BusinessException {
        PtzMove ptzMove = new PtzMove();
        ptzMove.data.deviceId = deviceId;
        // The concatenation turns a null channelId into the text "null" rather than leaving the
        // field null.
        ptzMove.data.channelId = "" + channelId;
        ptzMove.data.vertical = vertical;
        ptzMove.data.horizontal = horizontal;
        ptzMove.data.zoom = zoom;
        ptzMove.data.duration = duration;
        ptzMove.setKeepAlive(1);
        // The request id comes from the request provider and is passed to sendRequest along with
        // the timeout.
        String requestId = ServiceProviders.getStatisticsProvider().getRequestId();
        // The PTZ command goes straight to the given host; port 443 selects the secure connection
        SaasTelberenClient2 client = new SaasTelberenClient2();
        client.setHost(host, host.endsWith(":443") ? 1 : 0);
        String username = ServiceProviders.getUserProvider().getUsername();
        String password = ServiceProviders.getUserProvider().getToken();
        // Token accounts authenticate as "uuid\" followed by the token
        client.setAuth(username.startsWith("token/") ? "uuid\\" + username.replace("token/", "") : username, password);
        PtzMove.Response response = (PtzMove.Response) client.sendRequestWithIdAndTimeout(ptzMove, requestId, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
    }

    /**
     * Each method builds one request, sends it through the shared SaasTelberenClient instance and
     * maps the reply. A null reply is reported as BusinessException with code 9. Some methods also
     * require a non-null data block; where only the reply itself is checked, the reply's data is
     * not inspected. This method copies account type, account and valid code into a
     * BindEmailOrPhone request, and returns true for any non-null reply.
     */
    @Override
    public boolean bindEmailOrPhone(UniAccountUniversalInfo accountInfo, int timeOut) throws BusinessException {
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
    public TwoVerifyStatusInfo getTwoStepVerifyState(String account, String password, int timeOut) throws BusinessException {
        GetTwoStepVerifyStateAndValidCode request = new GetTwoStepVerifyStateAndValidCode();
        request.data.account = account;
        request.data.password = password;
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
    public SparseArray<List<TimeSlice>> getChannelTimeSlices(String deviceId, int channelId, int timeOut) throws BusinessException {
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
    public int getThirdRingType(String deviceId, String channelCode, int timeOut) throws BusinessException {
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
    public boolean addScreen(String deviceId, String channelId, String name, String picUrl, String type, int timeOut) throws BusinessException {
        AddScreen addScreen = new AddScreen();
        addScreen.data.deviceId = deviceId;
        addScreen.data.content.chan = channelId;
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
    public DeviceItem setZoomFocus(String sn, String channel, String fastType, double level, int timeOut) throws BusinessException {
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
    public boolean testRingLinkedBells(int index, List<String> bellIds, int timeOut) throws BusinessException {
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
    public UpgradeInfo queryUpgradeInfo(String deviceId, int timeOut) throws BusinessException {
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
    public boolean unlinkAlexaAccount() throws BusinessException {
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
    public boolean setEncryptPassword(String deviceId, String secretKey, String token, int timeOut) throws BusinessException {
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

        // This call uses requestWithDefaultTimeout without a timeout, and the reply's data is read directly with no
        // null check here.
        LightstripModeQuery.Response response = (LightstripModeQuery.Response) SaasTelberenClient.getInstance().requestWithDefaultTimeout(request);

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
    public boolean switchTwoStepVerifyState(String switchStatus, int timeOut) throws BusinessException {
        SwitchTwoStepVerifyStateV2 request = new SwitchTwoStepVerifyStateV2();
        request.data.state = switchStatus;
        SwitchTwoStepVerifyStateV2.Response response = (SwitchTwoStepVerifyStateV2.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setDeviceExtendedConfig(String appKey, String clientPushId, String language, String timeFormat, String sound
            , int status, int timezoneOffset, List<String> receiveTime, String snooze, int timeOut) throws BusinessException {
        UpdateClientPushConfig request = new UpdateClientPushConfig();
        request.data.appKey = appKey;
        request.data.clientPushId = clientPushId;
        request.data.language = language;
        request.data.timeFormat = timeFormat;
        request.data.sound = sound;
        request.data.status = status;
        request.data.timezoneOffset = timezoneOffset;
        request.data.receiveTime = receiveTime;
        request.data.snooze = snooze;
        UpdateClientPushConfig.Response response = (UpdateClientPushConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean cancelUserInvites(String deviceId, List<UserInviteInfo> invites, int timeOut) throws BusinessException {
        UserInviteCancel request = new UserInviteCancel();
        request.data.deviceId = deviceId;
        List<UserInviteCancel.RequestData.InviteInfosElement> infos = new ArrayList<>();
        // Only each invite's account hash is forwarded. The fresh list replaces whatever
        // inviteInfos held.
        for (UserInviteInfo invite : invites) {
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
    public int queryGear(String deviceId, String channelId, String gearType, int timeOut) throws BusinessException {
        GearQuery request = new GearQuery();
        request.data.deviceId = deviceId;
        List<String> type = new ArrayList<>();
        type.add(gearType);
        request.data.content.type = type;
        request.data.content.sn = deviceId;
        request.data.content.chan = channelId;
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
    public boolean setGearConfig(String deviceId, String channelId, String type, int value) throws BusinessException {
        GearConfig request = new GearConfig();
        request.data.deviceId = deviceId;
        request.data.content.chan = channelId;
        request.data.content.sn = deviceId;
        request.data.content.type = type;
        request.data.content.value = value;
        // The reply is not examined and no timeout is passed. The method returns true whenever the
        // request call does not throw.
        SaasTelberenClient.getInstance().requestWithDefaultTimeout(request);
        return true;
    }

    @Override
    public boolean isApEnabled(String deviceId, String apId, String type, int timeOut) throws BusinessException {
        GetApEnable request = new GetApEnable();
        request.data.deviceId = deviceId;
        request.data.apId = apId;
        request.data.type = type;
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
    public List<LinkageInfo> getApLinkageList(String deviceId, String apId, int timeOut) throws BusinessException {
        GetApLinkages request = new GetApLinkages();
        request.data.deviceId = deviceId;
        request.data.apId = apId;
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
    public boolean exportAccountInfo(UniAccountUniversalInfo info, int timeOut) throws BusinessException {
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
    public List<LinkageInfo> getLinkageInfos(int timeOut) throws BusinessException {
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
    public boolean setApLinkage(String deviceId, String apId, List<LinkageInfo> linkageInfos, int timeOut) throws BusinessException {
        List<DelApLinkages.RequestData.LinkagesElement> delinkages = new ArrayList<>();
        // With an empty input list the request is still sent, carrying an empty linkages list.
        if (!linkageInfos.isEmpty()) {
            for (LinkageInfo info : linkageInfos) {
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
        request.data.deviceId = deviceId;
        request.data.apId = apId;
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
    public boolean setDeviceAbilityValue(String deviceId, String chan, int sensitivity, String type, int timeOut) throws BusinessException {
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
    public DeviceEletricInfo getElectricValue(String sn, int timeOut) throws BusinessException {
        GetDeviceElectric request = new GetDeviceElectric();
        request.data.deviceId = sn;
        GetDeviceElectric.Response response = (GetDeviceElectric.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeOut);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ResponseMapper.toDeviceElectricInfo(response);
    }

    @Override
    public boolean setSirenDuration(String deviceId, int index, int timeOut) throws BusinessException {
        SirenTimeSet sirenTimeSet = new SirenTimeSet();
        sirenTimeSet.data.deviceId = deviceId;
        // The second parameter, not the third, fills content.index as a decimal string, so 7
        // becomes "7". The third parameter is the request timeout.
        sirenTimeSet.data.content.index = String.valueOf(index);
        SirenTimeSet.Response response = (SirenTimeSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(sirenTimeSet, timeOut);
        // Only a null response fails. The reply body is not required.
        if (response == null) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean deleteAlarmMessagesInRange(String deviceId, String channelId, String beginTime, String endTime, int timeout) throws BusinessException {
        DeleteDeviceAlarmMessageByTime deleteDeviceAlarmMessageByTime = new DeleteDeviceAlarmMessageByTime();
        deleteDeviceAlarmMessageByTime.data.beginTime = beginTime;
        deleteDeviceAlarmMessageByTime.data.endTime = endTime;
        deleteDeviceAlarmMessageByTime.data.channelId =channelId;
        deleteDeviceAlarmMessageByTime.data.deviceId =deviceId;
        DeleteDeviceAlarmMessageByTime.Response response = (DeleteDeviceAlarmMessageByTime.Response) SaasTelberenClient.getInstance().requestWithTimeout(deleteDeviceAlarmMessageByTime, timeout);
        if (response == null) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }
    @Override
    public int getApElectric(String sn, String accessoryId, int timeout) throws BusinessException {
        TransferGetApEelectric transferGetApEelectric = new TransferGetApEelectric();

        transferGetApEelectric.data.deviceId=sn;
        transferGetApEelectric.data.accessoryId=accessoryId;
        TransferGetApEelectric.Response response = (TransferGetApEelectric.Response) SaasTelberenClient.getInstance().requestWithTimeout(transferGetApEelectric, timeout);
        if (response == null || response.data==null) {
            throw new BusinessException(9);
        } else {
            // Returns the electric value from the reply. A reply without data throws instead of
            // yielding a default.
            return response.data.electric ;
        }
    }
    @Override
    public boolean setDeviceVolume(String deviceId, int volume, int timeout) throws BusinessException {
        return true;
    }
    @Override
    public boolean bindAlexaAccount(String authCode) throws BusinessException {

        BindAlexa bindAlexa = new BindAlexa();

        bindAlexa.data.authCode = authCode;
        // This call uses a fixed timeout of 30000 rather than a caller value. The response is not
        // read, so the method returns true whenever the request does not throw.
        BindAlexa.Response response = (BindAlexa.Response) SaasTelberenClient.getInstance().requestWithTimeout(bindAlexa, 30000);
        return true;

    }
    @Override
    public void setToken(String username, String password) {
        // Translate the path-style account prefix into the client's backslash form
        if (username.startsWith("token/")) {
            // Only these two prefixes are rewritten. replace() removes every occurrence of the
            // prefix text, not just the leading one, so "token/ab12" becomes "uuid\ab12" and
            // "token/a/token/b" becomes "uuid\a/b". Any other value reaches setAuth unchanged.
            username = "uuid\\" + username.replace("token/", "");
        } else if (username.startsWith("default/")) {
            username = "default\\" + username.replace("default/", "");
        }
        SaasTelberenClient.getInstance().setAuth(username, password);
    }
    @Override
    public void notifyDeviceChange(String host, int port) {
        SaasTelberenClient.getInstance().setHost(host, port);
    }

    @Override
    public boolean setApAlarmSound(String deviceId, String sound, int timeOut) throws BusinessException {

        SetApAlarmSound setApAlarmSound = new SetApAlarmSound();
        setApAlarmSound.data.deviceId = deviceId;
        setApAlarmSound.data.sound=sound;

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
        DeterrencelightLinkageQuery.Response response = (DeterrencelightLinkageQuery.Response) SaasTelberenClient.getInstance().requestWithDefaultTimeout(deterrencelightLinkageQuery);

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
        LightstripModeInfoQuery.Response response = (LightstripModeInfoQuery.Response) SaasTelberenClient.getInstance().requestWithDefaultTimeout(lightstripModeInfoQuery);

        LightStripModeInfo lightStripModeInfo = EntityConverter.INSTANCE.toLightStripModeInfo(response);

        return lightStripModeInfo;

    }


    @Override
    public boolean setGeoFencePreset(String presetId, String longitudeValue, String latitudeValue, String rangeValue, boolean isOpen, int timeOut) throws BusinessException {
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
    public boolean getEventRemindSwitch(String deviceId, String messageType, int timeOut) throws BusinessException {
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
    public ShareInfoList getPresetDeviceActionConfig(List<String> presetId, int timeOut) throws BusinessException {
        GetPresetDeviceActionConfig actionConfig=new GetPresetDeviceActionConfig();
        // The preset id list is sent as given, and the mapped reply becomes the returned
        // ShareInfoList.
        actionConfig.data.presetId=presetId;
        GetPresetDeviceActionConfig.Response response = (GetPresetDeviceActionConfig.Response) SaasTelberenClient.getInstance().requestWithTimeout(actionConfig, timeOut);

        if (response==null || response.data == null) {
            throw new BusinessException(9);
        } else {
            return ResponseMapper.toShareInfoList(response.data);
        }
    }

    @Override
    public void setAccountToken(String username, String password) {
        // Unlike setToken, this passes the account straight through with no prefix
        // rewriting.
        SaasTelberenClient.getInstance().setAuth(username, password);
    }

    @Override
    public List<DeviceFeature> getDeviceItemsStatus(String deviceId, List<String> deviceModel, String accessoryId, int timeOut) throws BusinessException {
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
    public boolean moveToPanoLocation(String deviceId, int panoX, int panoY, int timeout) throws BusinessException {
        PanoLocationToPtz panoLocationToPtz = new PanoLocationToPtz();
        panoLocationToPtz.data.deviceId =deviceId;
        panoLocationToPtz.data.panoX =panoX;
        panoLocationToPtz.data.panoY =panoY;
        PanoLocationToPtz.Response response =(PanoLocationToPtz.Response)SaasTelberenClient.getInstance().requestWithTimeout( panoLocationToPtz, timeout);
        if (response==null || response.data == null) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean stopChannelsSiren(String deviceId, List<Integer> channels, int timeout) throws BusinessException {

        ChannelsSirenStop channelsSirenStop = new ChannelsSirenStop();
        channelsSirenStop.data.deviceId = deviceId;
        channelsSirenStop.data.content.channels=channels;

        ChannelsSirenStop.Response response = (ChannelsSirenStop.Response) SaasTelberenClient.getInstance().requestWithTimeout( channelsSirenStop, timeout);
        // Only a null response fails. The reply body is not required.
        if (response==null) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public UpgradeInfo getApUpgradeInfo(String deviceId, String deviceCode, int timeOut) throws BusinessException {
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
    public UniLoginInfo thirdAccountLogin(UniAccountUniversalInfo.ThirdAccountType type, String code, int timeOut) throws BusinessException {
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
    public boolean modifyInstallLocation(String deviceId, InstallLocationInfo installLocationInfo, int timeOut) throws BusinessException {
        SetInstallParam setInstallParam = new SetInstallParam();
        setInstallParam.data.deviceId = deviceId;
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
    public boolean deleteAp(String deviceId, String deviceCode, int timeOut) throws BusinessException {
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
    public InstallLocationInfo queryInstallLocation(String deviceId, int timeOut) throws BusinessException {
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
    public boolean setPushPeriod(String deviceId, String channelId, List<String> periodList, int timeOut) throws BusinessException {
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
    public void movePtz(String sn, String channelId, double pan, double tilt, double zoom,long duration, int timeOut) throws BusinessException {
        PtzMove ptzMove =new PtzMove();
        ptzMove.data.deviceId = sn;
        // Concatenating with "" turns a null channelId into the string "null" rather than a null
        // field.
        ptzMove.data.channelId = ""+channelId;
        // Tilt drives the vertical axis and pan the horizontal one.
        ptzMove.data.vertical = tilt;
        ptzMove.data.horizontal=pan;
        ptzMove.data.zoom = zoom;
        ptzMove.data.duration = duration;

        PtzMove.Response response = (PtzMove.Response) SaasTelberenClient.getInstance().requestWithTimeout(ptzMove, timeOut);

        // The method returns normally only when both the response and its data body are present.
        if (response==null || response.data==null) {
            throw new BusinessException(9);
        }
    }
    @Override
    public boolean setChimeLinkedDoorbells(String deviceId, List<ChimeLinkedDoorbellBean> chimeLinkedDoorbells) throws BusinessException{
        LinkageSetV2 request = new LinkageSetV2();
        request.data.operate = "chimeLinked";
        request.data.chimeId = deviceId;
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
        request.data.chimeLinkedDoorbellList = linkList;
        // The reply is not inspected. The method returns true whenever requestWithDefaultTimeout does not throw.
        SaasTelberenClient.getInstance().requestWithDefaultTimeout(request);
        return true;
    }
    @Override
    public UniUserInfo.UserIcon uploadUserIcon(String base64Pic, int timeOut) throws BusinessException {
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
    public boolean setCruiseConfig(String sn, String channelId, List<CruiseConfig> configs, int timeOut)  throws BusinessException {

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
    public AiDetectionInfo getAiDetectionInfo(String deviceId, String channelId, AiDetectionReqParams aiDetectionReqParams, int timeOut) throws BusinessException {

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
    /** Rank type of light brightness */
    private static final String RANK_TYPE_LIGHT = "bright";
    /** White light plan type */
    private static final String LIGHT_GET_PLAN_WHITE = "whiteLight";

    @Override
    public void init(Context context) {
    }

    @Override
    public String queryAlarmMessageBitmap(String devId, String chlId, String end, boolean apAlarmType, int timeout)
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
    public List<AlarmPicInfo> queryAlarmMessages(String deviceId, String apId, long endTime, int timeout) throws BusinessException {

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
    public boolean setDeviceSwitchStatus(String deviceId, String chnlId, boolean enabled, String type, int timeout)
            throws BusinessException {
        SwitchSet switchSet = new SwitchSet();
        switchSet.data.deviceId = deviceId;
        switchSet.data.channelId = chnlId;
        switchSet.data.enable = enabled;
        switchSet.data.type = type;
        SwitchSet.Response response = (SwitchSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(switchSet, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean startPanoScan(String deviceId, String pwd, int timeout) throws BusinessException {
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
    public boolean setSearchLightDuration(String deviceId, int bright, int timeout) throws BusinessException {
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
    public int queryBrightGear(String deviceId, String channelId, int timeout) throws BusinessException {
        GearQuery gearQuery = new GearQuery();
        gearQuery.data.deviceId = deviceId;
        List<String> typeList = new ArrayList<>();
        // The gear type list always holds just "bright". The caller's channelId goes into
        // chan, and deviceId is sent again as sn.
        typeList.add(RANK_TYPE_LIGHT);
        gearQuery.data.content.type = typeList;
        gearQuery.data.content.sn = deviceId;
        gearQuery.data.content.chan = channelId;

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
    public boolean setTimeZoneV1ByWeek(String deviceId, String areaIndex, String areaDesc, String timeZone, String beginSunTime, String endSunTime, boolean enable, int timeout) throws BusinessException {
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
    public SparseArray<List<TimeSlice>> getLocalRecordPlan(String deviceId, String channelId, int timeout) throws BusinessException {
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
        return getSearchLightWorkMode(deviceId, null, timeout);
    }

    @Override
    public Pair<Integer, AlexaAskLinkUrls> getAlexaAskLinkUrls() throws BusinessException {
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
    public String formatStorage(String deviceId, int timeout) throws BusinessException {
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
    public boolean logout(String clientPushId, int timeout) throws BusinessException {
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
    public boolean getAiFunctionState(String deviceId, String channelId, String type, int timeout)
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
    public boolean setMotionRegion(String deviceId, String channelId, String region, int timeout)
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
    public boolean resetPassword(UniAccountUniversalInfo info, int timeout) throws BusinessException {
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
    public List<UserInviteInfo> inviteUsers(String deviceId, List<UserInviteInfo> inviteInfos, int timeout)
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
    public boolean restartDevice(String deviceId, int timeout) throws BusinessException {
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
    public boolean exchangeEmailOrPhone(UniAccountUniversalInfo oldAccountInfo, UniAccountUniversalInfo newAccountInfo, int timeout)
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
    public UniUserPushMessageInfo getUserPushMessageDetail(long id, int timeout) throws BusinessException {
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
    public List<ChimeLinkedDoorbellBean> getDoorbellLinkedChimes(String deviceid) throws BusinessException {
        LinkedListGet linkedListGet = new LinkedListGet();
        linkedListGet.data.operate = "doorBell";
        linkedListGet.data.doorId = deviceid;
        // chimeId is sent empty; the lookup is keyed by doorId with operate set to "doorBell".
        linkedListGet.data.chimeId = "";
        // This call uses requestWithDefaultTimeout() with no timeout and has no null-response branch, so it never
        // throws BusinessException(9) itself.
        LinkedListGet.Response response = (LinkedListGet.Response) SaasTelberenClient.getInstance().requestWithDefaultTimeout(linkedListGet);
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
    public SparseArray<List<TimeSlice>> getDeviceTimeSlices(String deviceId, int timeout) throws BusinessException {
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
    public LightTimeSectionInfo getChannelLightTimeSections(String deviceId, List<Integer> channels, int timeout)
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
    public UpgradeStatusInfo queryUpgradeStatus(String deviceId, int timeout) throws BusinessException {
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
    public boolean upgradeDevice(String deviceId , String packageUrl, int timeout) throws BusinessException {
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
    public UpgradeStatusInfo remoteQueryUpgradeStatus(String deviceId , String sn, int timeout) throws BusinessException {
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
    public List<UniAlarmMessageInfo> queryApAlarmMessages(String deviceId , String channelId, String beginTime, String endTime, long beginIndex, long endIndex, int count, int timeout) throws BusinessException {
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
    public boolean unbindEmailOrPhone(UniAccountUniversalInfo info , int timeout) throws BusinessException {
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
    public boolean setSimInfo(String deviceId, SIMInfo info, int timeout) throws BusinessException {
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
    public RingstoneConfig getRingtoneConfig(String deviceId, String relateType, int timeout) throws BusinessException{
        // Same query as getRingstoneConfigByName, with a null channel.
        return getRingstoneConfigByName(deviceId,null, relateType,timeout);
    }

    @Override
    public boolean sendSuggestFeature(String suggest, String email, String username, String account, int timeout) throws BusinessException{
        GetSuggestFeature request = new GetSuggestFeature();
        request.data.username=username;
        request.data.email=email;
        request.data.suggest=suggest;
        request.data.account=account;

        GetSuggestFeature.Response result = (GetSuggestFeature.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        // This is one of the two places that report a null response with code 2031 instead of 9.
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
    public boolean setColourTemperature(String deviceId, String channeId,String colorTemperature ) throws BusinessException{
        ColorTemperatureConfig request = new ColorTemperatureConfig();
        request.data.deviceId=deviceId;
        request.data.content.chan=channeId;
        request.data.content.colorTemperature=colorTemperature;


        // Uses requestWithDefaultTimeout, which takes no timeout, and ignores what it returns. This method returns
        // true whenever requestWithDefaultTimeout does not throw. The request sent is a ColorTemperatureConfig with
        // the given colour temperature string.
        SaasTelberenClient.getInstance().requestWithDefaultTimeout(request);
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
    public boolean unbindUserDevice(String deviceId, String deleteCloudRecords, int timeout) throws BusinessException{
        UserDeviceUnbind request = new UserDeviceUnbind();
        request.data.deviceId=deviceId;
        request.data.deleteCloudRecords=deleteCloudRecords;
        // Alarms are always sent as "retain", and only the record handling comes from the caller
        // through deleteCloudRecords.
        request.data.deleteCloudAlarms= "retain";

        UserDeviceUnbind.Response result = (UserDeviceUnbind.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null||result.data==null) {
            throw new BusinessException(9);
        }

        return true;
    }

    @Override
    public String getDurationConfig(String deviceId, int timeout) throws BusinessException{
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
    public String checkValidCodeForToken(UniAccountUniversalInfo info, int timeout) throws BusinessException{
        CheckValidCode request = new CheckValidCode();
        // Same fields as unbindEmailOrPhone, plus usage. The returned value is the accessToken from the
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
    public boolean checkImageValidCode(String codeId, String code, String usage, int timeout) throws BusinessException{
        CheckImageValidCode request = new CheckImageValidCode();
        request.data.codeId=codeId;
        request.data.code=code;
        request.data.usage=usage;

        CheckImageValidCode.Response result = (CheckImageValidCode.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        if (result == null) {
            throw new BusinessException(9);
        }


        return true;
    }

    @Override
    public UpgradeInfo2 getUpgradeInfo(int timeout) throws BusinessException{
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
    public UniPublicLiveInfo getPublicLive(String deviceId, String channelID, int timeout) throws BusinessException {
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
    public boolean deleteApLinkages(String deviceId,String apId,List<LinkageDeviceInfo> linkages, int timeout) throws BusinessException {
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
        request.data.apId=apId;
        request.data.linkages=ascList;

        DelApLinkages.Response result = (DelApLinkages.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);

        // This is the only setter that does not throw on a null response and returns false
        // instead. Callers must check the result.
        return result != null;
    }

    @Override
    public SetUserFeedback.Response setUserFeedback(SetUserFeedback.RequestData data, int timeout) throws BusinessException{
        SetUserFeedback request = new SetUserFeedback();
        request.data=data;

        // The raw response is passed through unchecked, so callers get null instead of a
        // BusinessException when no response arrives.
        return (SetUserFeedback.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
    }

    @Override
    public String getPlayTimes(String deviceId, String chan, String relateType, int timeout) throws BusinessException {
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
    public boolean checkPassword(String oldPassword, String newPassword, int timeout) throws BusinessException{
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
    public String getGoogleAuthUrl() throws BusinessException{
        GetGoogleUri request = new GetGoogleUri();
        // Also goes through requestWithDefaultTimeout without a timeout. A null response raises 2031 rather than
        // the usual 9, and the returned value is the uri field of the response data.
        GetGoogleUri.Response result = (GetGoogleUri.Response) SaasTelberenClient.getInstance().requestWithDefaultTimeout(request);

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
    public boolean setRelateRing(String deviceId, String chan, int index,String relateType, int timeout) throws BusinessException{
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

            // The response is not inspected. The method returns true whenever requestWithDefaultTimeout returns
            // without throwing.
            DeterrencelightLinkageConfig.Response response = (DeterrencelightLinkageConfig.Response) SaasTelberenClient.getInstance().requestWithDefaultTimeout(request);
        }


        // Both the mock and network paths end here, so true is the only value ever returned.
        return true;
    }

    @Override
    public boolean setSoundVolume(String deviceId, String chan, DHDevice.SoundVolumeType type, String value, int timeout) throws BusinessException {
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
    public String getPanoPictureUrl(String deviceId, int timeout) throws BusinessException {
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
    public String getH5Url(int timeout) throws BusinessException {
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
    public List<Long> getStorageCapacity(String deviceId, int timeout) throws BusinessException {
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
    public boolean setRemoteDebug(String deviceId, String log, int timeout) throws BusinessException {
        RemoteDebugSet request = new RemoteDebugSet();
        request.data.deviceId = deviceId;
        // debug is always "off".
        request.data.content.log = log;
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
    public AISoundCameraStatusInfo startChannelsSiren(String deviceId, String clientLocalTime, List<Integer> channels, int timeout) throws BusinessException {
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
    public boolean deleteApBeShared(String deviceId, String apId, int timeout) throws BusinessException {
        ApBeSharedDel request = new ApBeSharedDel();
        request.data.apId = apId;
        request.data.deviceId = deviceId;
        ApBeSharedDel.Response response = (ApBeSharedDel.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        // A null response throws, so the method returns only true.
        if (response == null) {
            throw new BusinessException(9);
        }

        return response != null ? true : false;
    }

    @Override
    public boolean setApLinkageItem(String devId, String apId, LinkageInfo linkageInfo, int timeout) throws BusinessException {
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
    public DeviceDetailsInfoPageGet.Response getDeviceDetailsPage(long bindId, int limit, String type, String needApInfo, int timeout) throws BusinessException {
        DeviceDetailsInfoPageGet request = new DeviceDetailsInfoPageGet();
        request.data.bindId = bindId;
        request.data.limit = limit;
        request.data.type = type;
        request.data.needApInfo = needApInfo;
        // The raw response is returned without a null check, so callers must handle null
        // themselves.
        return (DeviceDetailsInfoPageGet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
    }

    @Override
    public boolean unbindRemoteDevice(String deviceId, int channelId, boolean isClear, String whenServiceExpired, int timeout) throws BusinessException {
        RemoteDeviceUnbind request = new RemoteDeviceUnbind();
        request.data.deviceId = deviceId;
        // The int channelId is sent as a decimal string, e.g. 3 becomes "3".
        request.data.channelId = channelId + "";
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
    public int getSoundVolume(String deviceId, String chan, DHDevice.SoundVolumeType type, int timeout) throws BusinessException {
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
    public DeviceShareInfo queryDeviceShareInfo(String deviceId, String channelId, int timeout) throws BusinessException {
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
    public HoverAlarmInfo getStayTime(String deviceId, int timeout) throws BusinessException {
        GetDevStayTime request = new GetDevStayTime();
        request.data.deviceId = deviceId;
        GetDevStayTime.Response response = (GetDevStayTime.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return ResponseMapper.toHoverAlarmInfo(response);
    }

    @Override
    public String[] queryCurrentNet(String deviceId, String channelId, int timeout) throws BusinessException {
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
    public RemoteChannelInfo getRemoteChannelInfo(RemoteDeviceListBean remoteDeviceListBean, int timeout) throws BusinessException {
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
    public boolean deleteApAlarmMessages(String deviceId, String apId, List<Long> alarmIds, int timeout) throws BusinessException {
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
    public boolean modifyDeviceSettings(String deviceId, String username, String oldPwd, String newPwd, int timeout) throws BusinessException {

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
    public boolean setDeviceList(String deviceId, List<ChimeLinkedDoorbellBean> bean) throws BusinessException {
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
        // The response is ignored. The method returns true whenever requestWithDefaultTimeout returns without
        // throwing.
        SaasTelberenClient.getInstance().requestWithDefaultTimeout(request);

        return true;
    }

    @Override
    public List<String> getSimContacts(String deviceId, int timeout) throws BusinessException {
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
    public UniUserInfo bindEmailOrPhoneToThirdAccount(UniAccountUniversalInfo info, int timeout) throws BusinessException {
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
    public boolean setSimContacts(String deviceId, List<String> phoneNumbers, int timeout) throws BusinessException {
        SIMContactSet request = new SIMContactSet();
        request.data.deviceId = deviceId;
        List<SIMContactSet.RequestData.Content.DetailsElement> allDetailsElement = new ArrayList<>();
        for (int i = 0; i < phoneNumbers.size(); i++) {
            SIMContactSet.RequestData.Content.DetailsElement detailsElement = new SIMContactSet.RequestData.Content.DetailsElement();
            // The index is the 0-based position in phoneNumbers, sent as a decimal string, so the third
            // number goes out with index "2". An empty phoneNumbers list sends an empty details list.
            detailsElement.index = i + "";
            detailsElement.phone = phoneNumbers.get(i);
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
    /**
     * Read only by setDeviceStandby; as a boolean field it is false until assigned.
     */
    boolean enable;

    /**
     * Each method here follows one pattern: fill the request, send it with the caller's timeout,
     * and treat a null response as failure, raised as BusinessException(9).
     */
    @Override
    public boolean setSearchLightWorkMode(String devId, String chan, int index, int timeOut) throws BusinessException {
        SearchLightWorkModeSet interfaceInstance = new SearchLightWorkModeSet();
        SearchLightWorkModeSet.RequestData param = interfaceInstance.data;
        param.deviceId = devId;
        param.content.chan = chan;
        // index is sent as its decimal string, so 3 becomes "3".
        param.content.index = String.valueOf(index);
        SearchLightWorkModeSet.Response response = (SearchLightWorkModeSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }


    @Override
    public boolean ringBell(String devId, int cellIndex, int timeOut) throws BusinessException {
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
    public boolean updateRelate(String devId, int cellIndex, String cellName, int timeOut) throws BusinessException {
        // Passes null as the second argument, so results and exceptions are those of
        // setDeviceRoom.
        return setRelateRing(devId, null, cellIndex, cellName, timeOut);
    }

    @Override
    public boolean setTimeZoneByWeek(String devId, String areaIndex, String areaDesc, String timeZone, String beginSunTime, String endSunTime, int timeOut) throws BusinessException {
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
    public UniPublicLiveInfo createPublicLive(String devId, String channelId, long timerTime, int timeOut) throws BusinessException {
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
    public List<String> getPushPeriod(String devId, String channel, int timeOut) throws BusinessException {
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
    public boolean unbindRemoteDeviceViaTransfer(String devId, int channelId, int timeOut) throws BusinessException {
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
    public boolean sendValidCode(String type, String account, String areaCode, String usage, int timeOut) throws BusinessException {
        GetValidCode interfaceInstance = new GetValidCode();
        GetValidCode.RequestData param = interfaceInstance.data;
        param.type = type;
        param.account = account;
        param.areaCode = areaCode;
        // A null usage falls back to the usage "SetTwoStepVerifyAccount"; any other value,
        // including an empty string, is sent unchanged.
        param.usage = usage == null ? "SetTwoStepVerifyAccount" : usage;
        GetValidCode.Response response = (GetValidCode.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeOut);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean sendValidCode(UniAccountUniversalInfo universalInfo, int timeOut) throws BusinessException{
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
    public String modifyDeviceCover(String devId, String channel, String pictureData, String picType, int timeOut) throws BusinessException {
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
    public String getLocalRecordParam(String devId, String channel, int timeOut) throws BusinessException {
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
    public MotionRegionInfo getMotionRegionSettings(String devId, String channel, int timeOut) throws BusinessException {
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
    public boolean executeDeviceCommand(String devId, String action, int timeout) throws BusinessException {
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
    public ResponseMapInfo getSearchLightWorkMode(String devId, String channel, int timeOut) throws BusinessException {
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
    public int getCallVolume(String deviceId, int timeOut) throws BusinessException {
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
    public DeviceShareInfo getApSharedList(String devId, String apId, int timeOut) throws BusinessException {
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
    public SparseBooleanArray getSwitchStates(String deviceId, List<Integer> channels, int timeOut) throws BusinessException {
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
    public boolean wakeUpDevice(String deviceId, int timeout) throws BusinessException {
        Wakeup interfaceInstance = new Wakeup();
        interfaceInstance.data.deviceId = deviceId;
        Wakeup.Response response = (Wakeup.Response) SaasTelberenClient.getInstance().requestWithTimeout(interfaceInstance, timeout);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean deleteBellLinkage(String doorId, List<String> bells, int timeout) throws BusinessException {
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
    public boolean isWdrOn(String devId, String channelId, int timeOut) throws BusinessException {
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
    public int queryGear(String deviceId, String channel, String type) throws BusinessException {
        GearQuery interfaceInstance = new GearQuery();
        GearQuery.RequestData param = interfaceInstance.data;
        param.deviceId = deviceId;
        // The device id is sent twice, once as deviceId and once as the content's sn.
        param.content.sn = deviceId;
        param.content.chan = channel;
        // type goes in as a single entry of the type list, not split into several.
        param.content.type.add(type);
        // Uses the client's request without a timeout, which is why this method takes no timeOut
        // argument.
        GearQuery.Response response = (GearQuery.Response) SaasTelberenClient.getInstance().requestWithDefaultTimeout(interfaceInstance);
        // The last gear in the response wins; -1 when there is none
        int rssi = -1;
        for (GearQuery.ResponseData.GearElement gear : response.data.gear) {
            rssi = gear.value;
        }
        return rssi;
    }

    @Override
    public boolean setBellLinkage(String doorId, List<String> bells, int timeOut) throws BusinessException {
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
    public List<UniSystemMessageInfo> getLatestSystemMessages(int timeOut) throws BusinessException {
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
    public List<ServerInfo> queryServerInfoList(int timeOut) throws BusinessException {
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
    public boolean deleteSound(UniDeviceInfo.RelateType type, String devId, int index, int timeOut) throws BusinessException {
        DeleteSound interfaceInstance = new DeleteSound();
        DeleteSound.RequestData param = interfaceInstance.data;
        param.deviceId = devId;
        param.content.index = index;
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
    public boolean turnToCollection(String deviceId, String channel, String name, int timeOut) throws BusinessException {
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
    public boolean setApEnable(String serialNumber, String apId, String ttsType, String enable,
                                          int timeout) throws BusinessException {
        SetApEnable request = new SetApEnable();
        request.data.deviceId = serialNumber;
        request.data.apId = apId;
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
    public GetSuggestFeature.Response getSuggestFeature(GetSuggestFeature.RequestData data,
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
    public boolean setChannelAlarmPlan(String serialNumber, List<TimeSlice> timeSliceList,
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
    public UniPublicLiveInfo setChannelPosition(String deviceId, String channelId,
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
    public boolean deleteDeviceLinkages(String deviceId, String channelId, List<LinkageDeviceInfo> linkageDeviceInfoList,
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
    public DeviceEletricInfo getElectricStatus(String deviceId, int timeout) throws BusinessException {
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
    public boolean[] getTypedRecordEventFlags(String deviceId, String channelId, int year, int month,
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
    public StroageMediaInfo getStorageMediaInfo(String deviceId, int timeout) throws BusinessException {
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
    public List<RelateChimeInfo> getChimeList(String deviceId, int timeout) throws BusinessException {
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
    public boolean saveDeviceSort(List<DHDeviceSort> deviceSortList) throws BusinessException {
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

        // This is the only call here that goes through requestWithDefaultTimeout with no caller timeout, and a null
        // response raises code 2031 instead of 9.
        DeviceOrderAdd.Response response = SaasTelberenClient.getInstance().requestWithDefaultTimeout(deviceOrderAdd);
        if (null == response) {
            throw new BusinessException(2031);
        }
        return true;

    }

    @Override
    public boolean setDeviceEnable(String serialNumber, boolean enable, String notifyMode, int timeout) throws BusinessException {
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
        GetDeviceChnLinkNum request = new GetDeviceChnLinkNum();
        GetDeviceChnLinkNum.Response response = SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        List<GetDeviceChnLinkNum.ResponseData.LinkagesElement> linkagesList = response.data.linkages;
        List<LinkageInfo> linkageInfoList = new ArrayList<>();
        for (GetDeviceChnLinkNum.ResponseData.LinkagesElement linkageInfoDataStruct : linkagesList) {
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
    public boolean checkDeviceAbility(String deviceId, String channelId, int level, int timeout) throws BusinessException {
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
    public List<ApDeviceInfo> getApDeviceInfos(String deviceId, String apId, int timeout) throws BusinessException {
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
    public boolean updatePushConfig(String key, String clientPushId, String language, String timeFormat,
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
    public String getColorMode(String deviceId, String channelId, int timeout) throws BusinessException {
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
    public boolean setDefenceSceneModeInfo(String deviceId, String sceneCode, List<String> infoList, int timeout) throws BusinessException {
        // sceneCode is sent as the content type and infoList as the content list of the scene mode
        // request.
        DefenceSceneModeInfoSet request = new DefenceSceneModeInfoSet();
        request.data.deviceId = deviceId;
        request.data.content.type = sceneCode;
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
    public UniUserInfo queryLoginUserInfo(int timezoneOffset, int timeout) throws BusinessException {
        LoginLorex request = new LoginLorex();
        request.data.timezoneOffset = timezoneOffset;
        LoginLorex.Response response = SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // The whole LoginLorex response is mapped into the user info.
        return ResponseMapper.toLorexLoginUserInfo(response);
    }

    /** True when the account (an email, or else a phone number) is registered. */
    @Override
    public boolean checkAccountExists(String account, int timeout) throws BusinessException {
        GetUserInfoByAccount request = new GetUserInfoByAccount();
        request.data.account = account;
        request.data.type = account != null && account.contains("@")
                ? UniAccountUniversalInfo.AccountType.Email.type : UniAccountUniversalInfo.AccountType.Phone.type;
        GetUserInfoByAccount.Response response = (GetUserInfoByAccount.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return "registered".equals(response.data.userStatus);
    }

    @Override
    public boolean verifyAccountPassword(UniAccountUniversalInfo accountInfo, String signature, int timeout) throws BusinessException {
        com.telberen.client.api.user.account.VerifyPassword request = new com.telberen.client.api.user.account.VerifyPassword();
        request.data.account = accountInfo.getAccount();
        request.data.signature = signature;
        com.telberen.client.api.user.account.VerifyPassword.Response response = (com.telberen.client.api.user.account.VerifyPassword.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /** Turns the device's switch of the given type on (value != 0) or off. */
    @Override
    public boolean setDeviceSwitch(String deviceId, String type, int value, int timeout) throws BusinessException {
        SwitchSet request = new SwitchSet();
        request.data.deviceId = deviceId;
        request.data.type = type;
        request.data.enable = value != 0;
        SwitchSet.Response response = (SwitchSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public String getDeviceStatus(String deviceId, int timeout) throws BusinessException {
        GetP2PDeviceStatus request = new GetP2PDeviceStatus();
        request.data.deviceId = deviceId;
        GetP2PDeviceStatus.Response response = (GetP2PDeviceStatus.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return response.data.status;
    }

    /** Sets the device clock; date and time are sent joined by a space ("yyyy-MM-dd HH:mm:ss"). */
    @Override
    public boolean modifyDeviceDateTime(String deviceId, String channelId, String date, String time, int timeout) throws BusinessException {
        TimeSet request = new TimeSet();
        request.data.deviceId = deviceId;
        request.data.content.time = date + " " + time;
        TimeSet.Response response = (TimeSet.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /** Renames the group the device sits in; groupId is the group's decimal id. */
    @Override
    public boolean modifyDeviceGroup(String deviceId, String groupId, String groupName, int timeout) throws BusinessException {
        ModifyGroupName request = new ModifyGroupName();
        request.data.groupId = Long.parseLong(groupId);
        request.data.groupName = groupName;
        ModifyGroupName.Response response = (ModifyGroupName.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /** Stores the device's login password (and user name, when given) in the cloud. */
    @Override
    public boolean modifyDevicePassword(String deviceId, String username, String password, int timeout) throws BusinessException {
        DevicePasswordUpdate request = new DevicePasswordUpdate();
        request.data.deviceId = deviceId;
        request.data.deviceUsername = username;
        request.data.devicePassword = password;
        DevicePasswordUpdate.Response response = (DevicePasswordUpdate.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean transferDeviceOwner(String deviceId, String toUserId, int timeout) throws BusinessException {
        UserDeviceTransfer request = new UserDeviceTransfer();
        request.data.deviceIds.add(deviceId);
        request.data.acceptUserId = toUserId;
        UserDeviceTransfer.Response response = (UserDeviceTransfer.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /** Binds the device by its serial number with its login and the codes from the device kit. */
    @Override
    public boolean requestAddDeviceBySerial(String userId, String serialNum, String devicePassword, String deviceUsername, String kitToken, String fullToken, int timeout) throws BusinessException {
        UserDeviceBind request = new UserDeviceBind();
        request.data.deviceId = serialNum;
        request.data.deviceUsername = deviceUsername;
        request.data.devicePassword = devicePassword;
        request.data.code = kitToken;
        request.data.deviceKey = fullToken;
        UserDeviceBind.Response response = (UserDeviceBind.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Binds the device found at deviceIP to the account by its cloud serial (serverId), with its
     * login and the code read from it; the server answers ALREADY_BOUND for a bound device.
     */
    @Override
    public boolean requestAddCloudDevice(String deviceIP, String serverId, String userName, String devicePsd, String mineCode, String autoBind, boolean forceUpdate, int timeout) throws BusinessException {
        UserDeviceBind request = new UserDeviceBind();
        request.data.deviceId = serverId;
        request.data.deviceUsername = userName;
        request.data.devicePassword = devicePsd;
        request.data.code = mineCode;
        UserDeviceBind.Response response = (UserDeviceBind.Response) SaasTelberenClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return "bind".equals(response.data.bindStatus);
    }

    /** Whether the cloud reports the device online. */
    @Override
    public boolean checkDeviceFlag(String deviceId, int timeout) throws BusinessException {
        return "online".equals(getDeviceStatus(deviceId, timeout));
    }

    /** Stores the Wi-Fi the AP joins (its SSID) as the AP's "wifi" setting. */
    @Override
    public boolean setApWifiInfo(String deviceId, String apId, String ssid, int timeout) throws BusinessException {
        return setApEnable(deviceId, apId, "wifi", ssid, timeout);
    }

    /** Stores the AP's working mode as its "mode" setting. */
    @Override
    public boolean setApMode(String deviceId, String apId, String mode, int timeout) throws BusinessException {
        return setApEnable(deviceId, apId, "mode", mode, timeout);
    }
}
