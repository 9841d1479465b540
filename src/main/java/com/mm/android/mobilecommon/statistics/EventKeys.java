/*
 * Holds a flat table of fixed event-name strings that other code can read through the class name
 * wherever such a name is expected. Every member is a public static final String, so there are no
 * methods, no changing state and no call order to respect. Values follow two schemes side by side:
 * a plain lower-case path such as realPlay_snapshot, and a coded form with a letter-and-number
 * prefix such as A06_realPlay_snapshot, where one letter is shared by one block of related keys (A
 * for real-play keys, B for message keys). Because these are compile-time constants, Java copies
 * each value into every class that reads it, so an edited value only reaches callers once they are
 * recompiled.
 */
package com.mm.android.mobilecommon.statistics;

/**
 * Serves purely as a namespace and is never meant to hold per-instance data. The string value, not
 * the field name, is what any receiver of a key sees, so a new constant needs a value that does
 * not repeat an existing one. It should also keep the spelling and casing style of its block,
 * because string comparison in Java is case-sensitive and homepage_NVR_channelsList would not
 * match homepage_nvr_channelslist.
 */
public class EventKeys {
    //设置项-关于，参数leChange类型值
    public static final String settingsAboutLorreNoValue = "mine_settings_about_valueLorreNo";

    /**
     * Plain-form key for entering the cloud card purchase. Its coded counterpart,
     * deviceEnterCloudBuyCardD07, sits in the cloud service block further down, and its value is
     * this same text with a prefix added. Keep the two suffixes identical if either is renamed, so
     * the two event names can still be matched to each other.
     */
    public static final String deviceEnterCloudBuyCard = "device_enter_cloud_buy_card";

    //------------- 登录注册模块 --------------------------
    //微信绑定手机page
    public static final String loginWeixinBindPhone = "login_weixin_bind_phone";

    //$_$_$_$_$_$_$_$ 面板内操作 $_$_$_$_$_$_$_$
    //===================== 消息 ======================
    //页面统计：  message
    //跳转划分:
    public static final String messageGoToPerson18 = "B18_meesage_go_to_person";
    //跳转系统消息
    public static final String messageGoToSystem = "B19_meesage_go_to_system";

    //$_$_$_$_$_$_$_$ 面板内操作 $_$_$_$_$_$_$_$
    //-------------------- 个人信息 --------------------
    //设置头像
    public static final String commonUpdateUserIcon = "I18_common_update_user_icon";
    //设置昵称
    public static final String commonUpdateUserName = "I19_common_update_user_name";

    //===================== 个人模块 ======================
    //页面统计： 个人信息
    //跳转划分:
    //服务协议
    public static final String settingsAboutServiceAgreement = "mine_settings_about_serviceAgreement";
    //咨询热线
    public static final String settingsAboutHotline = "mine_settings_about_hotline";
    //邮箱
    public static final String settingsAboutEmail = "mine_settings_about_email";
    //历史信息
    public static final String settingsHistory = "mine_settings_history";
    //支持云解码
    public static final String settingsAllowCloudDecode = "mine_settings_allow_cloud_decode";
    //商城
    public static final String mineLorrenoShop = "mine_lorreno_shop";
    //官网
    public static final String settingsOfficialWebsite = "mine_settings_official_website";
    //公众号
    public static final String settingsWeixinService = "mine_settings_weixin_service";

    public static final String commonRepairDevice= "I20_common_repair_device";
    /**
     * Generic shop entry, distinct from the four numbered shop entries that follow. Its number,
     * I21, sits directly before theirs, so the five shop keys occupy I21 through I25 in order.
     */
    public static final String commonShopMore= "I21_common_shop_more";
    /**
     * The first of four numbered shop keys. The position word (one, two, three, four) appears both
     * in the field name and at the end of the value, so a given slot can be found by either. For
     * example, slot three is commonShopThree with value I24_common_shop_three.
     */
    public static final String commonShopOne= "I22_common_shop_one";
    public static final String commonShopTwo= "I23_common_shop_two";
    public static final String commonShopThree= "I24_common_shop_three";
    public static final String commonShopFour= "I25_common_shop_four";

    //-----------图片
    //图片详情
    public static final String myFilesImageDetail = "mine_myFiles_imageDetail";
    //图片详情  分享
    public static final String myFilesImageShare = "mine_myFiles_imageShare";
    //图片详情  重命名
    public static final String myFilesImageRename = "mine_myFiles_imageRename";
    //图片详情  删除
    public static final String myFilesImageDelete = "mine_myFiles_imageDelete";
    //-----------录像
    public static final String myFilesRecordPlay = "mine_myFiles_record_play";
    //录像播放  分享
    public static final String myFilesRecordShare = "mine_myFiles_record_share";
    //录像播放  重命名
    public static final String myFilesRecordRename = "mine_myFiles_record_Rename";
    //录像播放  删除
    public static final String myFilesRecordDelete = "mine_myFiles_record_Delete";
    //-----------视频直播
    //进入正在直播
    public static final String discoveryEnterLiveBeing = "discovery_enter_live_being";
    //进入正在直播
    public static final String discoveryEnterLiveBeingG01 = "G01_discovery_enter_live_being";
    //观看历史页面统计
    public static final String discoveryEnterLiveHistoryG02 = "G02_discovery_enter_live_history";
    //视频直播详情页面统计
    public static final String discoveryEnterLiveDetailG03 = "G03_discovery_enter_live_detail";
    //视频直播详情点赞
    public static final String discoveryLiveLikeG04 = "G04_discovery_live_like";
    //视频直播详情评论
    public static final String discoveryLivePublishCommentG05 = "G05_discovery_live_publish_comment";
    //视频直播详情分享
    public static final String discoveryLiveShareG06 = "G06_discovery_live_share";
    //视频直播详情
    public static final String discoveryEnterLiveDetail = "discovery_enter_live_detail";
    //视频直播切换源
    public static final String discoveryLiveChangeSource = "discovery_live_change_source";
    //音频开关
    public static final String discoveryLiveSoundSwitch = "discovery_live_soundSwitch";
    //长按
    public static final String discoveryLiveLongClick = "discovery_live_long_click";
    //评论
    public static final String discoveryLivePublishComment = "discovery_live_publish_comment";
    //分享
    public static final String discoveryLiveShare = "discovery_live_share";
    //点赞
    public static final String discoveryLiveLike = "discovery_live_like";
    //切换码流
    public static final String discoveryLiveStreamSwitch= "discovery_live_stream_switch";
    //告警消息
    public static final String messageAlarmMessage = "message_alarmMessage";
    //推送消息
    public static final String messagePushMessage = "message_pushMessage";
    //系统消息
    public static final String messageSystemMessage = "message_systemMessage";
    //个人消息
    public static final String messagePersonMessage = "message_personMessage";
    //活动消息
    public static final String messageActivityMessage = "message_activityMessage";
    //视频直播全屏
    public static final String discoveryLiveFullScreenSwitch = "discovery_live_fullScreen_switch";
    //视频直播横屏锁定
    public static final String discoveryLiveHorizontalScreenLockSwitch = "discovery_live_horizontalScreenLock_switch";

    //$_$_$_$_$_$_$_$$_$_ 首页面板 $_$_$_$_$_$_$_$$_$_

    public static final String homepageListModeSwitch = "homepage_listMode_switch";
    /**
     * Plain homepage keys in this group use the homepage_ prefix with camel-case segments after
     * it. The do-not-disturb switch here records the homepage control itself, while
     * commonOpenDoNotDisturbI06 is a separate coded key with a different value, so the two never
     * collide.
     */
    public static final String homepageDoNotDisturbSwitch = "homepage_doNotDisturb_switch";
    /**
     * Homepage live-share key. Its coded counterpart is homepageLiveShareE03, whose value is this
     * text with an E03_ prefix. The real-play screen has its own pair, realPlayLiveShare and
     * realPlayLiveShareE04, so a share action carries a different name on each screen.
     */
    public static final String homepageLiveShare = "homepage_liveShare";
    /**
     * Homepage device-detail entry. It is paired with homepageDeviceDetailE05, while entering
     * device detail from device management uses the unrelated deviceManageEnterDeviceDetailE07.
     * Each route into the same screen therefore keeps its own event name.
     */
    public static final String homepageDeviceDetail = "homepage_deviceDetail";
    /**
     * Alarm-record query started from the homepage. The coded twin is homepageAlarmRecordQueryE01.
     * The real-play screen uses realPlayAlarmRecord with realPlayAlarmRecordE02, so E01 and E02
     * separate the two entry points.
     */
    public static final String homepageAlarmRecordQuery = "homepage_alarmRecordQuery";
    /**
     * Homepage motion-detect switch, paired with homepageMotionDetectSwitchE08. The same switch on
     * the real-play screen uses realPlayMotionDetectSwitch and its E-coded twin. Keep the _switch
     * suffix when adding similar toggle keys, since every toggle value in this class ends with it.
     */
    public static final String homepageMotionDetectSwitch = "homepage_motionDetect_switch";
    /**
     * NVR channel list opened from the homepage. The upper-case NVR inside the value is part of
     * the string, so any code comparing values must match its case exactly. homepagePlayAllNvr
     * below is a separate key with the value homepage_playall_nvr.
     */
    public static final String homepageNvrChannelsList = "homepage_NVR_channelsList";
    /**
     * Homepage entry keys for three separate destinations, this one and the two that follow. They
     * use the shared homepage_enter_ prefix and have no coded counterpart anywhere in the class.
     */
    public static final String homepageEnterLechat = "homepage_enter_lechat";
    /**
     * Same homepage_enter_ pattern as the neighbouring entries, with no coded twin.
     */
    public static final String homepageEnterInductor = "homepage_enter_inductor";
    /**
     * The socket entry here differs from the socket_ and fitting_plug_ keys further down, which
     * name actions taken after entering. Those have values distinct from this one.
     */
    public static final String homepageEnterSocket = "homepage_enter_socket";

    //$_$_$_$_ 直播页面播放事件统计 $_$_$_$_
    //直播播放
    public static final String realPlayPlay = "realPlay_play";
    /**
     * Real-play keys from here on use the plain realPlay_ prefix. Most have a coded A-series or
     * E-series twin in the point-control block further down, whose value is this text with a
     * prefix. For example, the snapshot key here pairs with realPlaySnapshotA06, value
     * A06_realPlay_snapshot.
     */
    public static final String realPlaySnapshot = "realPlay_snapshot";
    /**
     * Recording on the real-play screen, paired with realPlayRecordA05. Playback recording uses
     * the separate playBackRecord and playBackRecordC04 keys, so the same action is named by
     * screen.
     */
    public static final String realPlayRecord = "realPlay_record";
    /**
     * Sound toggle on the real-play screen, paired with realPlaySoundSwitchA07. The live discovery
     * screen has its own discoveryLiveSoundSwitch, so the two screens never share a value.
     */
    public static final String realPlaySoundSwitch = "realPlay_soundSwitch";
    /**
     * PTZ control on the real-play screen. The coded twin is realPlayPTZA04 with value
     * A04_realPlay_PTZ, which keeps the upper-case PTZ. Both must keep the same casing for the
     * suffixes to match.
     */
    public static final String realPlayPTZ = "realPlay_PTZ";
    /**
     * Talk action on the real-play screen, with coded counterpart realPlayTalkA11. talkOpenCount
     * near the end is a separate key with its own value.
     */
    public static final String realPlayTalk = "realPlay_talk";
    /**
     * Alarm-record entry from the real-play screen. Its coded twin is in the E series
     * (realPlayAlarmRecordE02) rather than the A series, so a search for its counterpart should
     * include both letter groups.
     */
    public static final String realPlayAlarmRecord = "realPlay_alarmRecord";
    /**
     * Stream switch on the real-play screen, paired with realPlayStreamSwitchA08. The discovery
     * live screen has discoveryLiveStreamSwitch, whose value has a different prefix.
     */
    public static final String realPlayStreamSwitch = "realPlay_stream_switch";
    /**
     * Full-screen switch paired with realPlayFullScreenSwitchA03. discoveryLiveFullScreenSwitch is
     * the separate key for the live discovery screen.
     */
    public static final String realPlayFullScreenSwitch = "realPlay_fullScreen_switch";
    /**
     * Choice between a one-pane and a four-pane layout. No coded A key exists for it, so only this
     * plain value names the action.
     */
    public static final String realPlayOneOrFourScreen = "realPlay_One_or_Four_Screen";
    /**
     * Landscape lock on the real-play screen. It mirrors discoveryLiveHorizontalScreenLockSwitch
     * for the live discovery screen and has no coded twin.
     */
    public static final String realPlayHorizontalScreenLockSwitch = "realPlay_horizontalScreenLock_switch";
    /**
     * Adding a player pane. It is the opposite of realPlayDeletePlayer just below, and both keys
     * share the realPlay_ prefix with no coded form.
     */
    public static final String realPlayAddPlayer = "realPlay_add_player";
    /**
     * Removing a player pane, paired in meaning with realPlayAddPlayer above. Neither has an
     * A-series key.
     */
    public static final String realPlayDeletePlayer = "realPlay_delete_player";
    /**
     * Live share from the real-play screen. The coded twin realPlayLiveShareE04 sits in the E
     * series next to the homepage pair E03.
     */
    public static final String realPlayLiveShare = "realPlay_liveShare";
    /**
     * Device settings opened from the real-play screen. Its coded counterpart is
     * realPlayDeviceSettingsE06, next to the homepage device detail E05.
     */
    public static final String realPlayDeviceSettings= "realPlay_deviceSettings";
    /**
     * Page change on the real-play screen. Only the plain form exists for this action.
     */
    public static final String realPlayPageChange= "realPlay_page_change";
    /**
     * Motion-detect toggle on the real-play screen. It is paired with
     * realPlayMotionDetectSwitchE9, which follows homepageMotionDetectSwitchE08 in the E series.
     */
    public static final String realPlayMotionDetectSwitch= "realPlay_motionDetect_switch";
    /**
     * Refresh on the real-play screen, with no coded counterpart.
     */
    public static final String realPlayRefresh= "realPlay_refresh";
    /**
     * Failed playback on the real-play screen. It is one of the few keys here naming an outcome
     * rather than a tap, and it has no coded form.
     */
    public static final String realPlayPlayFailed= "realPlay_play_failed";
    /**
     * Coded-only key: no plain realPlay_switchover_frames constant exists. It sits numerically
     * between A08 and realPlayDoubleClickSwitchoverFramesA10, the double-tap variant of the same
     * switch.
     */
    public static final String realPlaySwitchoverFramesA09= "A09_realPlay_switchover_frames";
    /**
     * Its value starts with mine_ although it sits among real-play keys, so a search by value
     * prefix finds it with the mine_settings keys. commonClearAppCacheI15 is a separate coded key
     * with a different value.
     */
    public static final String clearCache= "mine_clear_cache";
    //首页全部播放
    public static final String homepagePlayAll= "homepage_playall";
    //首页直接查看全部通道接口
    public static final String homepagePlayAllNvr= "homepage_playall_nvr";
    //首页云服务介绍入口
    public static final String homepageEnterCloudIntro= "homepage_enter_cloud_intro";
    //首页云服务详情
    public static final String homepageEnterCloudDetail="homepage_enter_cloud_detail";
    //首页云服务试用入口
    public static final String homepageEnterCloudTrail="homepage_enter_cloud_trail";
    //首页添加设备入口
    public static final String homepageDeviceAdd="homepage_device_add";

    //首页删除共享设备
    public static final String homepageSharedeviceDelete="homepage_sharedevice_delete";



    //修改用户名
    public static final String mineSetUserName="mine_setUserName";
    //修改用户头像
    public static final String mineSetUserImage="mine_setUserImage";
    //修改密码
    public static final String settingsChangePassword= "mine_settings_change_password";
    //退出登录
    public static final String settingsLogout="mine_settings_logout";
    //设置_关于_更新
    public static final String settingsAboutUpdate="mine_settings_about_update";
    //设置_消息推送声音类型页面统计 mine_settings_messagePush_sound_type
    public static final String settingsPushSoundType="mine_settings_messagePush_sound_type";
    //消息推送设置声音类型点击声音id
    public static final String messagePushSoundType="mine_settings_messagePush_sound_type";
    //批量下载编辑确定下载点击次数
    public static final String mineStartDownload="mine_start_download";
    //使用微信登录
    public static final String loginWeixinGoto="login_weixin_goto";
    /**
     * Plain login entry, the counterpart of loginWeixinGoto just above. The two values differ only
     * by the weixin_ segment, so each login route produces its own name.
     */
    public static final String loginGoto="login_goto";
    //获取注册验证码
    public static final String loginRegisterGetCode="login_Register_getCode";
    //遗忘密码页获取验证码
    public static final String loginForgetPasswordGetCode="login_forgetPassword_getCode";
    //检测开屏广告
    public static final String loginCheckAdvertisement="login_check_advertisement";
    //点击广告栏
    public static final String loginSlideAdvertisement="login_slide_advertisement";
    //插座相关
    //插座定时倒计时
    public static final String socketPlanCountdownCount="socket_plan_countdown_count";
    //插座开关
    public static final String socketSwitchCount="socket_switch_count";
    //点控界面创建全景
    public static final String realPlayCreatePanoramaA01="A01_realPlay_create_panorama";
    //点控界面全景转向
    public static final String realPlayTurnPanoramaDirA02="A02_realPlay_turn_panorama_dir";
    //点控界面全屏切换
    public static final String realPlayFullScreenSwitchA03="A03_realPlay_fullScreen_switch";
    //点控界面云台
    public static final String realPlayPTZA04="A04_realPlay_PTZ";
    //点控界面录像
    public static final String realPlayRecordA05="A05_realPlay_record";
    //点控界面截图
    public static final String realPlaySnapshotA06="A06_realPlay_snapshot";
    //点控界面音频状态
    public static final String realPlaySoundSwitchA07="A07_realPlay_soundSwitch";
    //点控界面码流状态
    public static final String realPlayStreamSwitchA08="A08_realPlay_stream_switch";
    //点控界面双击切换画面
    public static final String realPlayDoubleClickSwitchoverFramesA10="A10_realPlay_doubleClick_switchover_frames";
    //点控界面对讲
    public static final String realPlayTalkA11="A11_realPlay_talk;";
    //点控界面连续录像列表
    public static final String realPlayContinueRecordListA12="A12_realPlay_continue_record_list";
    //点控界面设备分享
    public static final String realPlayDeviceShareA13="A13_realPlay_device_share";
    //配件设置联动策略 页面统计 device_fittings_setLinkage
    public static final String deviceFittingsSetLinkage="device_fittings_setLinkage";
    //配件设置布防
    public static final String deviceFittingsSetDefence="device_fittings_setDefence";
    //网关无配件
    public static final String deviceGatewayEmptyFittings="device_gateway_emptyFittings";
    //插座操作点击
    public static final String fittingPlugOperation="fitting_plug_opeation";

    //插座设置时间次数
    public static final String fittingPlugSetTime="fitting_plug_setTime";
    //盒子增加好友次数
    public static final String fittingBoxAddFriend="fitting_box_add_friend";
    //盒子删除好友次数
    public static final String fittingBoxDeleteFriend="fitting_box_delete_friend";
    //盒子开始聊天次数
    public static final String fittingBoxStartChat="fitting_box_start_chat";
    //声光警报开关页面统计
    public static final String agSetSoundAndLightAlarmSwitchF01 = "F01_device_ag_set_sound_and_light_alarm_switch";
    //声光开关时声音模式改变为 LOUD 次数
    public static final String agSetVoiceModeByLoudF02 = "F02_device_ag_set_voice_mode_by_loud";
    //声光开关时声音模式改变为 MUTE 次数
    public static final String agSetVoiceModeByMuteF03 = "F03_device_ag_set_voice_mode_by_mute";
    //声光开关时声音模式改变为 QUIET 次数
    public static final String agSetVoiceModeByQuietF04 = "F04_device_ag_set_voice_mode_by_quiet";
    //AG 忽略告警次数
    public static final String agIgnoreAlarmF05 ="F05_device_ag_ignore_alarm";
    //AP 布防设置
    public static final String apDefenceSettingsF06 ="F06_device_ap_defence_settings";
    //AP 布防启用
    public static final String apDefenceEnableF07 ="F07_device_ap_defence_enable";
    //AP 一键升级点击升级
    public static final String apUpgradeF08 ="F08_device_ap_upgrade";
    //AP 联动策略
    public static final String apLinkageF09 ="F09_device_ap_linkage";
    //进入 AP 设备
    public static final String deviceEnterApF10 ="F10_device_enter_ap";
    //进入 AG 设备
    public static final String deviceEnterAgF11 ="F11_device_enter_ag";

    //$$$$$$$$$$$$$$$$   图片视频       $$$$$$$$$$$$$$$$
    //回放点击日历查询录像
    public static final String playBackClickCalendarQueryRecordC01 = "C01_playBack_clickCalendar_queryRecord";
    //回放播放或暂停
    public static final String playBackPlayOrPauseC02 = "C02_playBack_playOrPause";
    //回放拖动进度条
    public static final String playBackPlaySliderC03 = "C03_playBack_playSlider";
    //回放录像
    public static final String playBackRecordC04 = "C04_playBack_record";
    //回放分享录像
    public static final String playBackShareRecordC05 = "C05_playBack_shareRecord";
    //回放截图
    public static final String playBackSnapshotC06 = "C06_playBack_snapshot";
    //云回放
    public static final String cloudPlayBackC07 = "C07_CloudPlayBack";
    //文件回放
    public static final String filePlayBackC08 = "C08_FilePlayBack";
    //普通回放
    public static final String playBackC09 = "C09_PlayBack";
    //删除
    public static final String cloudRecordDeleteC10 = "C10_cloud_Record_Delete";
    //下载
    public static final String cloudRecordDownloadC11 = "C11_cloud_Record_Download";
    //分享
    public static final String cloudRecordShareC12 = "C12_cloud_Record_Share";
    //录像
    public static final String videoRecordC13 = "C13_video_Record";
    //截屏
    public static final String videoSnapshotC14 = "C14_video_snapshot";
    //删除
    public static final String cloudRecordListDeleteC15 = "C15_cloud_Record_List_Delete";
    //下载
    public static final String cloudRecordListDownloadC16 = "C16_cloud_Record_List_Download";
    //分享
    public static final String cloudRecordListShareC17 = "C17_cloud_Record_List_Share";

    //回放点击日历查询录像
    public static final String playBackClickCalendarQueryRecord = "playBack_clickCalendar_queryRecord";
    //回放播放或暂停
    public static final String playBackPlayOrPause = "playBack_playOrPause";
    //回放拖动进度条
    public static final String playBackPlaySlider = "playBack_playSlider";
    //回放截图
    public static final String playBackSnapshot = "playBack_snapshot";
    //回放录像
    public static final String playBackRecord = "playBack_record";
    //回放分享录像
    public static final String playBackShareRecord = "playBack_shareRecord";

    //$$$$$$$$$$$$$$$$云服务详情页 $$$$$$$$$$$$$$$$
    //云开关
    public static final String deviceDetailCloudServiceSwitchD01 = "D01_device_DeviceDetail_CloudServiceSwitch";
    //购买列表
    public static final String deviceEnterCloudListBuyD02 ="D02_device_enter_cloud_list_buy";
    //购买详情
    public static final String buyCloudStorageStrategyD03 ="D03_device_buy_cloud_storageStrategy";
    //cloudTrail购买详情
    public static final String homepageCloudTrailBuyStorageStrategyD04 ="D04_homepage_cloud_trail_buy_cloud_storageStrategy";
    //云服务详情购买详情
    public static final String homepageCloudIntroBuyStorageStrategyD05 ="D05_homepage_cloud_intro_buy_cloud_storageStrategy";
    //发起支付
    public static final String cloudPayD03 ="D03_cloud_Pay";
    //兑换
    public static final String deviceEnterCloudBuyCardD07 ="D7_device_enter_cloud_buy_card";
    //云服务介绍试用
    public static final String homepageCloudIntroTrailStorageStrategyD08 ="D08_homepage_cloud_intro_trail_cloud_storageStrategy";
    //进入云服务试用
    public static final String deviceEnterCloudTrailD09 ="D09_device_enter_cloud_trail";
    //使用云服务试用
    public static final String deviceUseCloudTrailD10 ="D10_device_use_cloud_trail";
    //个人中心
    public static final String deviceEnterCloudMineD11 ="D11_device_enter_cloud_mine";

    //购买列表
    public static final String deviceEnterCloudListBuy ="device_enter_cloud_list_buy";
    //购买详情
    public static final String deviceBuyCloudStorageStrategy ="device_buy_cloud_storageStrategy";
    //进入云服务试用
    public static final String deviceEnterCloudTrail ="device_enter_cloud_trail";
    //个人中心
    public static final String deviceEnterCloudMine ="device_enter_cloud_mine";
    //云服务开通
    public static final String deviceEnterCloudServerProvision ="device_enter_cloud_server_provision";
    //使用云存储策略
    public static final String deviceUseCloudStorageStrategy ="device_use_cloud_storageStrategy";

    //我的图片
    //图片删除点击次数
    public static final String pictureDetailDeleteH01 ="H01_me_MyFiles_PictureDetail_Delete";
    //图片导出点击次数
    public static final String pictureDetailExportH02 ="H02_me_MyFiles_PictureDetail_Export";
    //图片重命名点击次数
    public static final String pictureDetailRenameH03 ="H03_me_MyFiles_PictureDetail_Rename";
    //图片分享点击次数
    public static final String pictureDetailShareH04 ="H04_me_MyFiles_PictureDetail_Share";

    //图片删除点击次数
    public static final String pictureEditDeleteH05 ="H05_me_MyFiles_PictureEdit_Delete";
    //图片导出点击次数
    public static final String pictureEditExportH06 ="H06_me_MyFiles_PictureEdit_Export";
    //图片分享点击次数
    public static final String pictureEditShareH07 ="H07_me_MyFiles_PictureEdit_Share";

    //录像删除点击次数
    public static final String recordDetailDeleteH08 ="H08_me_MyFiles_RecordDetail_Delete";
    //录像导出点击次数
    public static final String recordDetailExportH09 ="H09_me_MyFiles_RecordDetail_Export";
    //录像重命名点击次数
    public static final String recordDetailRenameH10 ="H10_me_MyFiles_RecordDetail_Rename";
    //录像分享点击次数
    public static final String recordDetailShareH11 ="H11_me_MyFiles_PictureDetail_Share";

    //录像删除点击次数
    public static final String recordEditDeleteH12 ="H12_me_MyFiles_RecordEdit_Delete";
    //录像导出点击次数
    public static final String recordEditExportH13 ="H13_me_MyFiles_RecordEdit_Export";
    //录像分享点击次数
    public static final String recordEditShareH14 ="H14_me_MyFiles_RecordEdit_Share";

    //我的分享
    //分享列表界面“清空”点击次数
    public static final String myShareClearUpH15 ="H15_MyShares_ClearUp";
    //分享列表界面分享记录点击次数
    public static final String myShareRecordQueryH16 ="H16_me_MyShares_RecordQuery";
    //分享列表界面滑动出删除按钮点击次数
    public static final String myShareSwipe2DeleteH18 ="H18_me_MyShares_Swipe2Delete";
    //分享列表界面滑动出分享按钮开启
    public static final String myShareRecordShareH17 ="H17_me_MyShares_RecordShare";
    //分享录像点击播放次数
    public static final String myShareRecordPlay ="mine_myShares_recordPlay";
    //生成分享点击次数
    public static final String myShareRecordShare="mine_myShares_recordShare";

    //皮肤广告
    public static final String commonSkinAdvertI01="I01_common_skin_advert";
    //点击广告
    public static final String commonClickAdvertI02="I02_common_click_advert";
    //分享广告
    public static final String commonShareAdvertI03="I03_common_share_advert";
    //输入设备sn
    public static final String commonAddDeviceInputSnI04="I04_common_add_device_input_sn";
    //关闭云解码
    public static final String commonCloseCloudDecodeI05="I05_common_close_cloud_decode";
    //打开免打扰
    public static final String commonOpenDoNotDisturbI06="I06_common_open_do_not_disturb";
    //切换显示模式
    public static final String commonChangeDisplayModeI07="I07_common_change_display_mode";
    //批量播放
    public static final String commonFastPlayAllI08="I08_common_fast_play_all";
    //忘记密码界面 成功获取验证码统计
    public static final String commonForgetPasswordGetValidCodeI09="I09_common_forget_password_get_valid_code";
    //微信登陆
    public static final String commonLoginByWeixinI10="I10_common_login_by_weixin";
    //退出登陆
    public static final String commonLoginOutI11="I11_common_login_out";

    /**
     * 清除app缓存
     */
    public static final String commonClearAppCacheI15="I15_common_clear_app_cache";
    /**
     * 跳转mall
     */
    public static final String commonEnterLorrenoShopI16="I16_common_enter_lorreno_shop";
    /**
     * 跳转setings Hostory
     */
    public static final String commonLoginHistoryI17="I17_common_login_history";

    //分享视频时输入密码
    public static final String commonInputPasswordShareVideo="common_input_password_share_video";
    //解锁视频时输入密码
    public static final String commonInputPasswordUnlockVideo="common_input_password_unlock_video";

    //设置报警时间次数
    public static final String deviceDetailSetAlarmTime="device_deviceDetail_setAlarmTime";
    //设置提醒灵敏度次数
    public static final String deviceDetailSetRemindSensibilityE18="E18_device_deviceDetail_setRemindSensibility";
    //删除分享好友次数
    public static final String deviceDetailShareDetailDelete="device_deviceDetail_shareDetail_delete";
    //添加分享好友
    public static final String deviceDetailShareDetailAdd="device_deviceDetail_shareDetail_add";
    //清空分享好友
    public static final String deviceDetailShareDetailClear="device_deviceDetail_shareDetail_clear";
    //删除设备点击次数
    public static final String deviceDetailDeleteDevice="device_deviceDetail_deleteDevice";
    //设置设备sd卡点击次数
    public static final String deviceDetailInitDeviceSD="device_deviceDetail_initDeviceSD";
    //呼吸灯点击次数
    public static final String deviceDetailInitBreathLight="device_deviceDetail_initBreathLight";
    //点击转屏次数
    public static final String deviceDetailSurfaceChange="device_deviceDetail_surfaceChange";
    //alarmDetail点击次数
    public static final String deviceDetailAlarmDetail="device_deviceDetail_alarmDetail";
    //storageStrategy点击次数
    public static final String deviceDetailStorageStrategy="device_deviceDetail_storageStrategy";
    //deviceupdate点击次数
    public static final String deviceDetailDeviceUpdate="device_deviceDetail_deviceupdate";
    //修改图片点击次数
    public static final String deviceDetailSetImage="device_deviceDetail_setImage";
    //修改设备名字点击次数
    public static final String deviceDetailSetName="device_deviceDetail_setName";
    //设备wifi点击次数
    public static final String deviceDetailSetWifi="device_deviceDetail_setWifi";
    //设备加密状态
    public static final String deviceEncryptionState="device_encryption_state";
    //设备加密忘记密码
    public static final String deviceEncryptionForget="device_encryption_forget";
    //设备加密修改
    public static final String deviceEncryptionUpdate="device_encryption_update";
    //设备调试日志开关
    public static final String deviceDebuglogSwitch="device_debuglog_switch";

    //告警消息列表页面统计，B01
    public static final String messageSeeAlarmMessageListB01="B01_message_see_alarm_message_list";
    //从消息进入告警消息详情，B02
    public static final String messageAlarmMessageDetailB02="B02_message_see_alarm_message_detail_form_message";
    //从通知进入告警消息详情，B03
    public static final String messageAlarmNotificationB03="B03_message_see_alarm_message_detail_form_notification";
    //分享告警消息，B04
    public static final String messageShareAlarmMessageB04="B04_message_share_alarm_message";
    //滑动删除告警消息，B05
    public static final String messageDeleteAlarmBySwipeB05="B05_message_delete_alarm_message_by_swipe";
    //编辑状态删除告警消息，B06
    public static final String messageDeleteAlarmByEditB06="B06_message_delete_alarm_message_by_edit";
    //消息详情页删除，B07
    public static final String messageDeleteAlarmDetailB07="B07_message_delete_alarm_message_detail";
    //页面编辑状态，点击删除，B08
    public static final String messageDeleteAlarmListB08="B08_message_delete_alarm_message_list";
    //标为已读，B09
    public static final String messageMarkAlarmMessageReadB09="B09_message_mark_alarm_message_read";
    //页面编辑状态下，全选次数，B10
    public static final String messageSelectAlarmMessageAllB10="B10_message_select_alarm_message_all";
    //封面页面统计，B11
    public static final String messageSeeAlarmMessageCoverB11="B11_message_see_alarm_message_cover";
    //推送消息开关，B12
    public static final String messageSetPushMessageEnableB12="B12_message_set_push_message_enable";
    //推送声音开关，B13
    public static final String messageSetPushSoundEnableB13="B13_message_set_push_sound_enable";
    //推送震动开关，B14
    public static final String messageSetPushShakeEnableB14="B14_message_set_push_shake_enable";
    //推送声音类型，B15
    public static final String messageSetPushSoundTypeB15="B15_message_set_push_sound_type";
    //跳转乐橙消息，B16
    public static final String messageGoToLorrenoB16="B16_meesage_go_to_lorreno";
    //跳转活动消息，B17
    public static final String messageGoToActivityB17="B17_meesage_go_to_activity";


    //首页告警录像查询，E01
    public static final String homepageAlarmRecordQueryE01="E01_homepage_alarmRecordQuery";
    //点控告警录像，E02
    public static final String realPlayAlarmRecordE02="E02_realPlay_alarmRecord";
    //首页直播分享，E03
    public static final String homepageLiveShareE03="E03_homepage_liveShare";
    //点控直播分享，E04
    public static final String realPlayLiveShareE04="E04_realPlay_liveShare";
    //首页设备详情，E05
    public static final String homepageDeviceDetailE05="E05_homepage_deviceDetail";
    //点控设备设置，E06
    public static final String realPlayDeviceSettingsE06="E06_realPlay_deviceSettings";
    //设备管理进入设备详情，E07
    public static final String deviceManageEnterDeviceDetailE07="E07_device_manage_enter_device_deviceDetail";
    //首页动检开关，E08
    public static final String homepageMotionDetectSwitchE08="E08_homepage_motionDetect_switch";
    //点控动检开关，E9
    public static final String realPlayMotionDetectSwitchE9="E9_realPlay_motionDetect_switch";
    //设备详情提醒开关，E10
    public static final String deviceDetailRemindSwitchE10="E10_device_DeviceDetail_remindSwitch";
    //设备调试日志开关，E11
    public static final String deviceDebuglogSwitchE11="E11_device_debuglog_switch";
    //设备详情转屏，E12
    public static final String deviceDetailSurfaceChangeE12="E12_device_deviceDetail_surfaceChange";
    //记录反馈点击个数
    public static final String feedbackCount="feedback_count";
    //我设置账户按钮
    public static final String accountDetailCount="account_detail_count";
    //显示密码开关次数
    public static final String pswShowSwitchCount="psw_show_switch_count";
    //直播界面打开次数
    public static final String vedioOpenCount="vedio_open_count";
    //视频回放界面打开次数
    public static final String vedioPlaybackOpenCount="vedio_playback_open_count";
    //对讲界面打开次数
    public static final String talkOpenCount="talk_open_count";
    //有线添加点击次数
    public static final String addDeviceWiredCount="add_device_wired_count";
    //设备详情版本升级
    public static final String deviceDetailVersionUpgradeE13="E13_device_deviceDetail_version_upgrade";
    //设备详情关闭呼吸灯，E14
    public static final String deviceDetailCloseBreathLightE14="E14_device_deviceDetail_close_BreathLight";
    //设备详情初始化SD卡，E15
    public static final String deviceDetailInitDeviceSDE15="E15_device_deviceDetail_initDeviceSD";
    //设备详情删除设备，E16
    public static final String deviceDetailDeleteDeviceE16="E16_device_deviceDetail_deleteDevice";
    //设备详情设置报警时间，E17
    public static final String deviceDetailSetAlarmTimeE17="E17_device_deviceDetail_setAlarmTime";
    //设备详情修改图片，E19
    public static final String deviceDetailSetImageE19="E19_device_deviceDetail_setImage";
    //设备详情修改名字，E20
    public static final String deviceDetailSetNameE20="E20_device_deviceDetail_setName";
    //设备详情添加分享，E21
    public static final String deviceDetailShareDetailAddE21="E21_device_deviceDetail_shareDetail_add";
    //设备详情删除分享，E22
    public static final String deviceDetailShareDetailDeleteE22="E22_device_deviceDetail_shareDetail_delete";
    //设备加密状态，E23
    public static final String deviceEncryptionStateE23="E23_device_encryption_state";
    //设备加密修改，E24
    public static final String deviceEncryptionUpdateE24="E24_device_encryption_update";
    //设备详情分享，E25
    public static final String deviceDetailShareE25="E25_device_deviceDetail_share";
    //云录像上传次数
    public static final String cloudRecoredUploadCount="cloud_recored_upload_count";
    //添加设备闪光灯开关
    public static final String addDeviceFlashLightSwitch="device_addDevice_flashLightSwitch";
    //添加设备手动输入
    public static final String addDeviceManualInput="device_addDevice_manualInput";
    //添加设备失败，通过有线重试
    public static final String addDeviceFailedTryAgainByLan="device_addDevice_failed_try_again_by_lan";
    //添加设备失败，通过无线重启
    public static final String addDeviceFailedRestartByWlan="device_addDevice_failed_restart_by_wlan";
    //添加设备失败，通过无线重试
    public static final String addDeviceFailedTryAgainByWlan="device_addDevice_failed_try_again_by_wlan";
    //添加设备设置云存储
    public static final String addDeviceSetCloudStorage="device_addDevice_set_cloud_storage";
    //添加盒子设备
    public static final String addDeviceBox="device_addDevice_box";
    //视频列表切换
    public static final String videoListSwitchCount="video_list_switch_count";
    //视频列表删除设备
    public static final String videoListDeleteDeviceCount="video_list_delete_device_count";
    //视频列表设备分享
    public static final String videoListDeviceShareCount="video_list_device_share_count";
    //设备共享
    public static final String deviceShareCount="device_share_count";
    //设备管理删除
    public static final String deviceManagerDeleteCount="device_manager_delete_count";
    //直播分享
    public static final String livingShareCount="living_share_count";
    //分享上传取消
    public static final String shareUploadCancelCount="share_upload_cancel_count";
}
