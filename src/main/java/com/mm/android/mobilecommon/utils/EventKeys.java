/*
 * Holds string names for events, all declared in the nested Events class. Each field is a
 * compile-time constant, and its value is the exact text other code passes along, so the field
 * name is only a handle and the value is what counts. Some values start with a code such as A04 or
 * C06 ahead of an area and an action; others are plain snake_case names. Several pairs describe
 * similar actions with different text.
 */
package com.mm.android.mobilecommon.utils;

/**
 * Serves only as a namespace: it declares no members of its own, and every key lives in Events.
 */
public class EventKeys {
    /**
     * Every field here is a public static final String set from a literal, so Java inlines the
     * value into each class that reads it. After a value changes, callers compiled against the old
     * text keep using it until they are rebuilt.
     */
    public static final class Events{
        /**
         * These encryption keys differ from e23DeviceEncryptionState and e24DeviceEncryptionUpdate
         * further down only by the E23 and E24 prefixes, so anything that matches on exact text
         * treats them as separate events.
         */
        public static final String deviceEncryptionState = "device_encryption_state";
        public static final String deviceEncryptionForget = "device_encryption_forget";
        public static final String deviceEncryptionUpdate = "device_encryption_update";
        /**
         * The value mixes case (messagePush), so case-sensitive matching must use it exactly as
         * written.
         */
        public static final String mineSettingsMessagePushSoundType = "mine_settings_messagePush_sound_type";
        public static final String commonInputPasswordUnlockVideo = "common_input_password_unlock_video";

        // 发现
        // 直播分享
        public static final String discoveryLiveShare = "discovery_live_share";
        // 直播点赞
        public static final String discoveryLiveLike = "discovery_live_like";
        // 直播列表页,切换直播源
        public static final String discoveryLiveChangeSource = "discovery_live_change_source";
        //A01 生成全景照片
        public static final String a01RealPlayCreatePanorama = "A01_realPlay_create_panorama";
        //A02.点击 全景切换
        public static final String a02RealPlayTurnPanoramaDir = "A02_realPlay_turn_panorama_dir";
        //A03.点击 全屏切换
        public static final String a03RealPlayFullScreenSwitch = "A03_realPlay_fullScreen_switch";
        //A04.点击 云台操作
        public static final String a04RealPlayPtz = "A04_realPlay_PTZ";
        //A06.点击 快照
        public static final String a06RealPlaySnapshot = "A06_realPlay_snapshot";
        //A07.点击 声音切换
        public static final String a07RealPlaySoundSwitch = "A07_realPlay_soundSwitch";
        //A08.点击 码流切换
        public static final String a08RealPlayStreamSwitch = "A08_realPlay_stream_switch";
        //A09.点击单窗口画面模式
        public static final String a09RealPlaySwitchoverFrames = "A09_realPlay_switchover_frames";
        //A10.双击单窗口画面模式
        public static final String a10RealPlayDoubleClickSwitchoverFrames = "A10_realPlay_doubleClick_switchover_frames";
        //A11.点击 对讲
        public static final String a11RealPlayTalk = "A11_realPlay_talk;" ;
        //A13.点击设备分享
        public static final String a13RealPlayDeviceShare = "A13_realPlay_device_share";




        // B01 急信息列表查看
        public static final String b01MessageSeeAlarmMessageList = "B01_message_see_alarm_message_list";
        // B03.查看告警消息详情(从通知栏打开)
        public static final String b03MessageSeeAlarmMessageDetailFormNotification = "B03_message_see_alarm_message_detail_form_notification";
        // B07.删除告警消息详情
        public static final String b07MessageDeleteAlarmMessageDetail = "B07_message_delete_alarm_message_detail";
        //B11.查看告警消息封面图
        public static final String b11MessageSeeAlarmMessageCover = "B11_message_see_alarm_message_cover";

        //C02回放暂停/开始
        public static final String c02PlayBackPlayOrPause = "C02_playBack_playOrPause";
        //C04回放录制视频
        public static final String c04PlayBackRecord = "C04_playBack_record";
        //C06回放抓拍
        public static final String c06PlayBackSnapshot = "C06_playBack_snapshot";


        /**
         * From here on, the declarations alternate between unprefixed snake_case keys and keys
         * with a letter-and-number code, so their order says nothing about grouping. Look at the
         * value, not the position, to tell which family a key belongs to.
         */
        public static final String socketSwitchCount ="socket_switch_count";
        public static final String c07CloudPlayBack ="C07_CloudPlayBack";
        public static final String addDeviceWiredCount ="add_device_wired_count";
        public static final String c08FilePlayBack ="C08_FilePlayBack";
        public static final String livingShareCount ="living_share_count";
        public static final String c09PlayBack ="C09_PlayBack";
        /**
         * Keep this value's text exactly as it is; keys are compared as strings, so changing any
         * letter makes it a different key.
         */
        public static final String cloudRecoredUploadCount="cloud_recored_upload_count";
        public static final String c10CloudRecordDelete ="C10_cloud_Record_Delete";
        public static final String shareUploadCancelCount ="share_upload_cancel_count";
        public static final String c11CloudRecordDownload ="C11_cloud_Record_Download";
        public static final String deviceShareCount ="device_share_count";
        public static final String c12CloudRecordShare ="C12_cloud_Record_Share";
        public static final String deviceManagerDeleteCount="device_manager_delete_count";
        public static final String c13VideoRecord ="C13_video_Record";
        public static final String accountDetailCount="account_detail_count";
        public static final String c14VideoSnapshot ="C14_video_snapshot";
        public static final String mineSettingsChangePassword ="mine_settings_change_password";
        public static final String c15CloudRecordListDelete ="C15_cloud_Record_List_Delete";
        public static final String mineSettingsLogout="mine_settings_logout";
        public static final String c16CloudRecordListDownload ="C16_cloud_Record_List_Download";
        public static final String mineSettingsHistory ="mine_settings_history";
        public static final String c17CloudRecordListShare ="C17_cloud_Record_List_Share";
        public static final String mineMyFilesRecordPlay ="mine_myFiles_record_play";
        public static final String e02RealPlayAlarmRecord ="E02_realPlay_alarmRecord";
        public static final String mineMyFilesRecordRename ="mine_myFiles_record_Rename";
        public static final String e04RealPlayLiveShare ="E04_realPlay_liveShare";
        public static final String mineMyFilesRecordDelete ="mine_myFiles_record_Delete";
        public static final String e06RealPlayDeviceSettings ="E06_realPlay_deviceSettings";
        public static final String messageAlarmMessage ="message_alarmMessage";
        /**
         * This value capitalises DeviceDetail, while e13, e16 and the later E keys use
         * deviceDetail. Values are case-sensitive, so each must be kept as written.
         */
        public static final String e10DeviceDetailRemindSwitch ="E10_device_DeviceDetail_remindSwitch";
        public static final String messageSystemMessage="message_systemMessage";
        public static final String e13DeviceDetailVersionUpgrade = "E13_device_deviceDetail_version_upgrade";
        public static final String deviceDetailShareDetailDelete = "device_deviceDetail_shareDetail_delete";
        public static final String e16DeviceDetailDeleteDevice = "E16_device_deviceDetail_deleteDevice";
        public static final String deviceDetailStorageStrategy = "device_deviceDetail_storageStrategy";
        public static final String e18DeviceDetailSetRemindSensibility = "E18_device_deviceDetail_setRemindSensibility";
        public static final String deviceEnterCloudMine="device_enter_cloud_mine";
        public static final String e19DeviceDetailSetImage = "E19_device_deviceDetail_setImage";
        public static final String deviceDetailSetWifi = "device_deviceDetail_setWifi";
        public static final String e20DeviceDetailSetName = "E20_device_deviceDetail_setName";
        public static final String deviceFittingsSetLinkage ="device_fittings_setLinkage";
        public static final String e23DeviceEncryptionState="E23_device_encryption_state";
        public static final String deviceFittingsSetDefence ="device_fittings_setDefence";
        public static final String e24DeviceEncryptionUpdate="E24_device_encryption_update";
        /**
         * The values playBack_snapshot and C06_playBack_snapshot are different strings, so code
         * that sends or listens for a playback snapshot must use the same one of the two on both
         * sides.
         */
        public static final String playBackSnapshot = "playBack_snapshot";
        public static final String f09DeviceApLinkage = "F09_device_ap_linkage";
        public static final String playBackShareRecord = "playBack_shareRecord";
        public static final String h08MeMyFilesRecordDetailDelete="H08_me_MyFiles_RecordDetail_Delete";
        public static final String mineStartDownload ="mine_start_download";
        public static final String h10MeMyFilesRecordDetailRename = "H10_me_MyFiles_RecordDetail_Rename" ;
        /**
         * Nothing in this class depends on declaration order, so new keys can be added after this
         * one.
         */
        public static final String loginSlideAdvertisement = "login_slide_advertisement";

    }
}
