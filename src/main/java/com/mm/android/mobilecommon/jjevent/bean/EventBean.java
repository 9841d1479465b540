/*
 * Models one analytics event as an ORMLite row in the eventlist table, together with the string
 * vocabularies and the event-type catalogue that describe such events. EventBean holds nine
 * columns: a database-generated id, start and stop timestamps as longs, and free-form strings for
 * type, content, time, object, name and group. The nested @interface types only hold String
 * constants and all have source retention, so they vanish from the compiled class. Where they
 * carry @StringDef, they let Android lint flag String values outside their lists. EventType is a
 * catalogue whose constants each carry a type string and, depending on the constructor used, a
 * display name, an object string and a log group, matching the bean's columns by name.
 */
package com.mm.android.mobilecommon.jjevent.bean;

import androidx.annotation.StringDef;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ORMLite maps the class to this table from its annotations. Serializable lets Java serialization
 * write all nine instance fields, since none is transient; the static column constants are not
 * part of that state.
 */
@DatabaseTable(tableName = "eventlist")
public class EventBean implements Serializable {
    public static final String TABLE_NAME = "eventlist";

    public static final String COL_ID = "id";
    public static final String COL_TYPE = "type";
    public static final String COL_CONTENT = "content";
    public static final String COL_TIME = "time";
    public static final String COL_OBJECT = "object";
    public static final String COL_NAME = "name";
    public static final String COL_GROUP = "groupType";
    public static final String COL_STARTTIMESTAMP= "startTimestamp";
    public static final String COL_STOPTIMESTAMP= "stopTimestamp";

    /**
     * With generatedId the database assigns the key on insert. A fresh bean holds 0 here until
     * ORMLite writes the generated value back after create.
     */
    @DatabaseField(columnName = COL_ID, generatedId = true)
    private long id;

    @DatabaseField(columnName = COL_TYPE)
    private String type;

    /**
     * This is a primitive long, so an unset timestamp is stored as 0 rather than null, and readers
     * cannot tell "not set" from a real zero. This class does not fix the unit.
     */
    @DatabaseField(columnName = COL_STARTTIMESTAMP)
    private long startTimestamp; //开始时间戳

    @DatabaseField(columnName = COL_STOPTIMESTAMP)
    private long stopTimestamp;//结束时间戳

    /**
     * content is free text with no length or format check here; whatever the caller sets is stored
     * and printed by toString as is.
     */
    @DatabaseField(columnName = COL_CONTENT)
    private String content;

    /**
     * This is a String column separate from the two numeric timestamps. Nothing in this class
     * parses or validates it, so its format is whatever the writer supplies.
     */
    @DatabaseField(columnName = COL_TIME)
    private String time;

    @DatabaseField(columnName = COL_OBJECT)
    private String object;

    @DatabaseField(columnName = COL_NAME)
    private String name;//事件名

    /**
     * The value is stored under column groupType but exposed through getGroup/setGroup, not
     * accessors named after the field. No check ties it to the LogGroup constants.
     */
    @DatabaseField(columnName = COL_GROUP)
    private String groupType;//发到哪个埋点群组

    /**
     * Returns 0 for a bean that has not yet been inserted through ORMLite.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getStopTimestamp() {
        return stopTimestamp;
    }

    public void setStopTimestamp(long stopTimestamp) {
        this.stopTimestamp = stopTimestamp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads groupType; the accessor name differs from both the field name and the COL_GROUP value.
     */
    public String getGroup() {
        return groupType;
    }

    /**
     * Accepts any String, including null; nothing restricts it to the LogGroup values.
     */
    public void setGroup(String group) {
        this.groupType = group;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LogGroup {
        String clientEventLog = "clientEventLog";
        String userEventLog = "userEventLog";
        String sensorsDataApiEventLog = "sensorsDataAPIEventLog";
        String userEventLogV3 = "userEventLogV3";
    }

    @StringDef({
            AddDeviceMode.qrCode,
            AddDeviceMode.sn,
            AddDeviceMode.networkConfig
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface AddDeviceMode {
        // Values are case-sensitive and differ from the identifiers: qrCode holds QRCode and sn
        // holds SN.
        String qrCode = "QRCode";
        String sn = "SN";
        String networkConfig= "NetworkConfig";
    }

    /**
     * The trailing comma after initDevByIP is legal array-initializer syntax and adds no entry;
     * lint accepts exactly two values.
     */
    @StringDef({
            InitMode.initDev,
            InitMode.initDevByIP,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface InitMode {
        String initDev = "initDev";
        String initDevByIP = "initDevByIP";
    }

    @StringDef({
            ResultState.success,
            ResultState.fail,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultState {
        String success = "success";
        String fail = "fail";
    }

    /**
     * Each value equals its identifier, so the stored strings read the same as the constant names.
     */
    @StringDef({
            ScreenshotSource.scReal,
            ScreenshotSource.scCloudRecord,
            ScreenshotSource.scLocalRecord,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenshotSource {
        String scReal = "scReal";
        String scCloudRecord = "scCloudRecord";
        String scLocalRecord = "scLocalRecord";
    }

    @StringDef({
            PlayAction.real,
            PlayAction.talk,
            PlayAction.playLocalRecord,
            PlayAction.playCloudRecord,
            PlayAction.clickPlay,
            PlayAction.clickReplay,
            PlayAction.clickPause,
            PlayAction.clickTalk,
            PlayAction.clickPtz,
            PlayAction.ptzControl,
            PlayAction.clickScreenshot,
            PlayAction.clickRecording,
            PlayAction.clickHDSD,
            PlayAction.clickHS,
            PlayAction.clickLR,
            PlayAction.clickCR,
            PlayAction.clickAR,
            PlayAction.clickSiren,
            PlayAction.clickLight,
            PlayAction.clickDS,
            PlayAction.localRecordCheck,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayAction {
        String real = "real";
        String talk = "talk";
        String playLocalRecord = "playLocalRecord";
        String playCloudRecord = "playCloudRecord";
        String clickPlay = "clickPlay";
        String clickReplay = "clickReplay";
        String clickPause = "clickPause";
        String clickTalk = "clickTalk";
        String clickPtz = "clickPtz";
        String ptzControl = "ptzControl";
        String clickScreenshot = "clickScreenshot";
        String clickRecording = "clickRecording";
        String clickHDSD = "clickHDSD";
        String clickHS = "clickHS";
        String clickLR = "clickLR";
        String clickCR = "clickCR";
        String clickAR = "clickAR";
        String clickSiren = "clickSiren";//点击警笛
        String clickLight = "clickLight";//点击白光灯
        String clickDS = "clickDS";//点击设备共享

        // This constant sits apart from the others, but it is still listed in the @StringDef
        // above, so lint accepts it.
        String localRecordCheck = "localRecordCheck";
    }

    @StringDef({
            DeviceState.binded,
            DeviceState.end,
            DeviceState.model,
            DeviceState.blocked,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceState {
        String binded = "binded";
        String end = "end";
        String model = "model";
        String blocked = "blocked";
    }

    /**
     * Eight step names, each listed for lint. The declaration order is only textual; nothing here
     * enforces the order in which steps occur.
     */
    @StringDef({
            AddDeviceStep.codeScan,
            AddDeviceStep.pwdInput,
            AddDeviceStep.blueConnect,
            AddDeviceStep.clientConnect,
            AddDeviceStep.wifiDetect,
            AddDeviceStep.wifiScan,
            AddDeviceStep.platformConnect,
            AddDeviceStep.deviceBind,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface AddDeviceStep {
        String codeScan = "codeScan";
        String pwdInput = "pwdInput";
        String blueConnect = "blueConnect";
        String clientConnect = "clientConnect";
        String wifiDetect = "wifiDetect";
        String wifiScan = "wifiScan";
        String platformConnect = "platformConnect";
        String deviceBind = "deviceBind";
    }

    /**
     * Casing is mixed across values: live through uploadVideo are lower camel case, while
     * realPlayStop onward hold strings starting with a capital letter, such as RealPlayStop.
     * Matching must therefore use the constants, not retyped text.
     */
    @StringDef({
            EventTag.live,
            EventTag.record,
            EventTag.p2pLive,
            EventTag.p2pRecord,
            EventTag.storageRecord,
            EventTag.p2pTalk,
            EventTag.pictureDownload,
            EventTag.uploadPicture,
            EventTag.uploadVideo,
            EventTag.realPlayStop,
            EventTag.recordPlayStop,
            EventTag.talkPlayStop,
            EventTag.bindDevice,
            EventTag.wifi,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventTag {

        String live = "live";
        String record = "record";
        String p2pLive = "p2pLive";
        String p2pRecord = "p2pRecord";
        String storageRecord = "storageRecord";
        String p2pTalk = "p2pTalk";
        String pictureDownload = "pictureDownload";
        String uploadPicture = "uploadPicture";
        String uploadVideo = "uploadVideo";
        String realPlayStop = "RealPlayStop";
        String recordPlayStop = "RecordPlayStop";
        String talkPlayStop = "TalkPlayStop";
        String bindDevice = "BindDevice";
        String wifi = "Wifi";

        String cloudPlayStop = "CloudPlayStop";
    }

    @StringDef({
            StreamProtocol.rtsp,
            StreamProtocol.hls,
            StreamProtocol.flv,
            StreamProtocol.rtmp,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface StreamProtocol {
        String rtsp = "rtsp";
        String hls = "hls";
        String flv = "flv";
        String rtmp = "rtmp";
    }

    /**
     * Each constant holds up to four strings set by one of three constructors, and which fields
     * stay null depends on the constructor it uses. Many constants share a type value and differ
     * only in object, so the type string alone does not identify a constant; name() or the object
     * does.
     */
    public enum EventType {
        /**
         * The one-argument form leaves name, object and logGroup null, as for each constant from
         * flow through offline_switch_off.
         */
        flow("lpm-flow"),
        lpm_talk("lpm-talk"),
        lpm_playback("lpm-playback"),
        lpm_play("lpm-play"),
        lpm_binddevice("lpm-binddevice"),
        lpm_netconfig("lpm-netconfig"),
        lpm_cloudrecord("lpm-cloudrecord"),
        /**
         * launch and gs_launch both pass lpm-gs-launch to the one-argument constructor, so all
         * their fields are equal and only enum identity separates them.
         */
        launch("lpm-gs-launch"),
        sd_card1("lpm-sd-card1"),
        sd_card2("lpm-sd-card2"),
        sd_card_formatting("lpm-sd-card-formatting"),
        gs_launch("lpm-gs-launch"),//打开启动页
        offline_switch_on("offline-switch-on"),
        offline_switch_off("offline-switch-off"),
        //实时/云回放/设备详情
        lpm_lp("lpm-lp", "实时视频", "lpm-lp"),//进入播放页面
        lp_share("lpm-lp", "分享", "lp-share"),
        lp_share_device("lpm-lp", "设备共享", "lp-share-device"),
        lp_share_live("lpm-lp", "直播分享", "lp-share-live"),
        lp_share_lp_success("lpm-lp", "确定直播分享", "lp-share-lp-success"),
        lp_set("lpm-lp", "设置", "lp-set"),
        lp_play("lpm-lp", "播放", "lp-play"),
        lp_pause("lpm-lp", "暂停", "lp-pause"),//暂停
        lp_4_split_screen("lpm-lp", "切4分屏", "lp-4-split-screen"),
        lp_1_split_screen("lpm-lp", "切1分屏", "lp-1-split-screen"),
        lp_switch_stream("lpm-lp", "码流切换", "lp-switch-stream"),
        lp_mute("lpm-lp", "静音", "lp-mute"),
        lp_open_voice("lpm-lp", "开启声音", "lp-open-voice"),
        lp_full_screen("lpm-lp", "全屏", "lp-full-screen"),//全屏
        lp_pan_and_tilt("lpm-lp", "云台", "lp-pan-and-tilt"),//云台
        lp_pan_and_tilt_turn("lpm-lp", "转动云台", "lp-pan-and-tilt-turn"),//转动云台
        lp_screenshot("lpm-lp", "截图", "lp-screenshot"),//截图
        lp_recording("lpm-lp", "录制", "lp-recording"),//本地录制
        lp_close_recording("lpm-lp", "停止录制", "lp-close-recording"),//停止录制
        lp_speak("lpm-lp", "对讲", "lp-speak"),//对讲
        lp_close_speak("lpm-lp", "停止对讲", "lp-close-speak"),//停止对讲
        lp_open_siren("lpm-lp", "开启警笛", "lp-open-siren"),
        lp_close_siren("lpm-lp", "关闭警笛", "lp-close-siren"),
        lp_open_light("lpm-lp", "开启白光灯", "lp-open-light"),
        lp_close_light("lpm-lp", "关闭白光灯", "lp-close-light"),
        lp_see_today("lpm-lp", "今日快看", "lp-see-today"),//今日快看
        lp_cloud_video("lpm-lp", "查看云录像", "lp-cloud-video"),//查看云录像
        lp_more_cloud_video("lpm-lp", "查看更多云录像", "lp-more-cloud-video"),//查看更多云录像
        lp_more_cloud_video2("lpm-lp", "查看更多云录像2", "lp-more-cloud-video2"),//查看更多云录像2
        lp_see_today_fail("lpm-lp", "加载失败重试", "lp-see-today-fail"),//今日快看/云录像的重试
        lp_sd_video("lpm-lp", "本地录像", "lp-sd-video"),//本地录像
        lp_see_sd_video("lpm-lp", "查看本地录像", "lp-see-sd-video"),//查看本地录像
        lp_cs("lpm-lp", "云存储", "lp-cs"),//云存储
        lp_ds("lpm-lp", "设备共享", "lp-ds"),
        lp_pr("lpm-lp", "电话提醒", "lp-pr"),

        //云录像页面
        lpm_rp("lpm-rp", "云录像页面", "lpm-rp"),
        /**
         * The rp_ entries reuse lpm-rp as type. Labels repeat across pages, as with the pause
         * label also used by lp_pause, so only type and object tell such entries apart.
         */
        rp_play("lpm-rp", "播放", "rp-play"),//播放
        rp_pause("lpm-rp", "暂停", "rp-pause"),//暂停
        rp_repaly("lpm-rp", "重播", "rp-repaly"),//重播
        rp_drag_progress_bar("lpm-rp", "拖动进度条", "rp-drag-progress-bar"),
        rp_times_speed("lpm-rp", "倍数播放", "rp-times-speed"),
        rp_mute("lpm-rp", "静音", "rp-mute"),
        rp_open_voice("lpm-rp", "开启声音", "rp-open-voice"),
        rp_full_screen("lpm-rp", "全屏", "rp-full-screen"),//全屏
        rp_screenshot("lpm-rp", "截图", "rp-screenshot"),//截图
        rp_recording("lpm-rp", "录制", "rp-recording"),//本地录制
        rp_close_recording("lpm-rp", "停止录制", "rp-close-recording"),//停止录制
        rp_share("lpm-rp", "分享", "rp-share"),
        rp_download("lpm-rp", "下载", "rp-download"),
        rp_picture("lpm-rp", "查看大图", "rp-picture"),
        rp_picture_share("lpm-rp", "分享", "rp-picture-share"),
        rp_picture_download("lpm-rp", "下载", "rp-picture-download"),

        //设备详情
        lpm_dd("lpm-dd", "设备详情", "lpm-dd"),
        /**
         * The dd_ entries reuse lpm-dd as type, like lpm_dd above, and vary only object.
         */
        dd_device_setting("lpm-dd", "设备设置", "dd-device-setting"),
        dd_device_setting_picture("lpm-dd", "预览图设置", "dd-device-setting-picture"),

        //首页
        lpm_home_play("lpm-home-play", "全部播放", "lpm-home-play"),//一键播放全部
        lpm_home_add_device("lpm-home-add-device", "添加设备", "lpm-home-add-device"),
        lpm_home_open_reminder("lpm-home-open-reminder", "关闭勿扰模式", "lpm-home-open-reminder"),
        lpm_home_close_reminder("lpm-home-close-reminder", "开始勿扰模式", "lpm-home-close-reminder"),
        lpm_rank("lpm-rank", "点击排序", "lpm-rank"),//点击排序
        rank_success("lpm-rank", "完成排序", "rank-success"),//完成排序
        lpm_home_more("lpm-home-more", "更多", "lpm-home-more"),
        home_more_share("lpm-home-more", "共享他人", "home-more-share"),
        home_more_update("lpm-home-more", "升级", "home-more-update"),
        home_more_motion("lpm-home-more", "动检提醒", "home-more-motion"),
        home_more_alarm("lpm-home-more", "报警提醒", "home-more-alarm"),
        home_more_gateway("lpm-home-more", "网关详情", "home-more-gateway"),
        home_more_device("lpm-home-more", "设备详情", "home-more-device"),
        home_more_live_share("lpm-home-more", "直播分享", "home-more-live-share"),
        home_more_recording("lpm-home-more", "报警录像", "home-more-recording"),
        home_more_bell("lpm-home-more", "关联铃铛", "home-more-bell"),
        home_more_picture("lpm-home-more", "时光相册", "home-more-picture"),
        home_more_sd("lpm-home-more", "SD卡", "home-more-sd"),
        lpm_home_part("lpm-home-part", "网关添加配件", "lpm-home-part"),
        lpm_home_part2("lpm-home-part2", "hub添加配件", "lpm-home-part2"),
        lpm_home_cs("lpm-home-cs", "云存储", "lpm-home-cs"),
        lpm_home_open_veil("lpm-home-open-veil", "开启遮蔽", "lpm-home-open-veil"),
        lpm_home_close_veil("lpm-home-close-veil", "关闭遮蔽", "lpm-home-close-veil"),
        lpm_home_wifi("lpm-home-wifi", "wifi强度", "lpm-home-wifi"),
        lpm_home_energy("lpm-home-energy", "电池电量", "lpm-home-energy"),
        lpm_home_lock("lpm-home-lock", "门锁", "lpm-home-lock"),

        lpm_msg_person("lpm-msg-person", "个人推送", "lpm-msg-person"),
        msg_person_check("lpm-msg-person", "查看推送详情", "msg-person-check"),

        lpm_msg_system("lpm-msg-system", "系统消息", "lpm-msg-system"),
        msg_system_check("lpm-msg-system", "查看消息详情", "msg-system-check"),

        lpm_msg_detection("lpm-msg-detection", "报警消息", "lpm-msg-detection"),
        msg_detection_check("lpm-msg-detection", "查看消息详情", "msg-detection-check"),
        msg_detection_edit("lpm-msg-detection", "编辑", "msg-detection-edit"),
        msg_detection_edit_close("lpm-msg-detection", "关闭", "msg-detection-edit-close"),
        msg_detection_edit_all("lpm-msg-detection", "全选", "msg-detection-edit-all"),
        msg_detection_edit_delete("lpm-msg-detection", "删除", "msg-detection-edit-delete"),
        msg_detection_edit_read("lpm-msg-detection", "标记已读", "msg-detection-edit-read"),

        //添加设备
        ad_home_add("lpm-ad-home-add", "首页右上角添加入口", "lpm-ad-home-add"),
        /**
         * Each add-device entry point has its own type, with object equal to type, unlike the lp_
         * and rp_ groups where many objects share one type.
         */
        ad_device_add("lpm-ad-device-add", "设备管理页右上角添加入口", "lpm-ad-device-add"),
        ad_home_accessory_add("lpm-ad-home-accessory-add", "首页配件添加入口", "lpm-ad-home-accessory-add"),
        ad_scan_qr("lpm-ad-scan-qr", "扫码页面", "lpm-ad-scan-qr"),//扫码
        ad_input_sn("lpm-ad-input-sn", "设备序列号输入页面", "lpm-ad-input-sn"),//手动输入SN
        ad_other_lan("lpm-ad-other-lan", "其他弹窗有线添加", "lpm-ad-other-lan"),//弹窗其他添加方式统计
        ad_other_soundwave("lpm-ad-other-soundwave", "其他弹窗声波添加", "lpm-ad-other-soundwave"),
        ad_other_ap("lpm-ad-other-ap", "其他弹窗软AP添加", "lpm-ad-other-ap"),
        ad_other_sim("lpm-ad-other-sim", "其他弹窗SIM添加", "lpm-ad-other-sim"),
        ad_other_local("lpm-ad-other-local", "其他弹窗本地添加", "lpm-ad-other-local"),
        ad_other_bluetooth("lpm-ad-other-bluetooth", "其他弹窗蓝牙添加", "lpm-ad-other-bluetooth"),

        ad_connect_power1("lpm-ad-connect-power1", "接通电源引导1", "lpm-ad-connect-power1"),
        /**
         * ad_enter_password through ad_named_device1 keep the type of ad_connect_power1 and vary
         * object, so a lookup by type returns the whole flow.
         */
        ad_enter_password("lpm-ad-connect-power1", "输入WiFi密码1", "ad-enter-password"),//输入wifi密码
        ad_light_flashing("lpm-ad-connect-power1", "指示灯引导", "ad-light-flashing"),//指示灯引导
        ad_raise_volume("lpm-ad-connect-power1", "调大音量引导/靠近设备引导", "ad-raise-volume"),//调大音量引导
        ad_connect_router_wireless("lpm-ad-connect-power1", "无线添加连接路由", "ad-connect-router-wireless"),//无线添加-连接路由
        ad_connect_platform1("lpm-ad-connect-power1", "连接平台1", "ad-connect-platform1"),//连接平台1
        ad_named_device1("lpm-ad-connect-power1", "设备命名1", "ad-named-device1"),//设备命名1

        ad_wireless_WiFiDetection("lpm-ad-wireless-wifidetection", "点击进入wifi检测工具", "lpm-ad-wireless-wifidetection"),

        ad_connect_power2("lpm-ad-connect-power2", "接通电源引导2", "lpm-ad-connect-power2"),
        ad_connect_cable("lpm-ad-connect-power2", "接通网线引导", "ad-connect-cable"),//接通网线引导
        ad_connect_platform2("lpm-ad-connect-power2", "连接平台2", "ad-connect-platform2"),//连接平台2
        ad_named_device2("lpm-ad-connect-power2", "设备命名2", "ad-named-device2"),//设备命名2

        ad_ap_guide("lpm-ad-ap-guide", "操作发射热点界面（引导的第一个页面）", "lpm-ad-ap-guide"),//操作发射热点界面（引导的第一个页面）

        ad_connect_softAP("lpm-ad-ap-guide", "连接热点引导", "ad-connect-softap"),//连接热点引导SoftAP
        ad_selcet_wifi("lpm-ad-ap-guide", "选择wifi", "ad-selcet-wifi"),//选择wifi
        ad_enter_password2("lpm-ad-ap-guide", "输入wifi密码", "ad-enter-password2"),//输入wifi密码
        ad_connect_platform3("lpm-ad-ap-guide", "连接平台", "ad-connect-platform3"),//连接平台
        ad_named_device3("lpm-ad-ap-guide", "设备命名", "ad-named-device3"),//设备命名

        ad_dicheck_fail("lpm-ad-dicheck-fail", "初始化查询失败页面", "lpm-ad-dicheck-fail"),
        ad_dicheck_input("lpm-ad-dicheck-input", "已初始化页面", "lpm-ad-dicheck-input"),
        ad_dicheck_set("lpm-ad-dicheck-set", "未初始化页面", "lpm-ad-dicheck-set"),
        ad_dicheck_set_fail("lpm-ad-dicheck-set", "初始化失败页面", "ad-dicheck-set-fail"),

        ad_timeout_tp1("lpm-ad-timeout-tp1", "TP1类型超时", "lpm-ad-timeout-tp1"),
        ad_timeout_tp1s("lpm-ad-timeout-tp1s", "TP1S类型超时", "lpm-ad-timeout-tp1s"),
        ad_timeout_ipcgeneral("lpm-ad-timeout-ipcgeneral", "IPC通用类型超时", "lpm-ad-timeout-ipcgeneral"),
        ad_timeout_g1("lpm-ad-timeout-g1", "G1类型超时", "lpm-ad-timeout-g1"),
        ad_timeout_accessorygeneral("lpm-ad-timeout-accessorygeneral", "配件通用类型超时", "lpm-ad-timeout-accessorygeneral"),
        ad_timeout_k5("lpm-ad-timeout-k5", "软AP类型超时", "lpm-ad-timeout-k5"),
        ad_timeout_hubgeneral("lpm-ad-timeout-hubgeneral", "HUB通用类型超时", "lpm-ad-timeout-hubgeneral"),
        ad_timeout_h1("lpm-ad-timeout-h1", "H1类型超时", "lpm-ad-timeout-h1"),
        add_timeout_a_type("lpm-ad-timeout-a-type", "海外A系列超时", "lpm-ad-timeout-a-type"),
        add_timeout_ck_type("lpm-ad-timeout-ck-type", "海外CK系列超时", "lpm-ad-timeout-ck-type"),

        ad_connect_router_time("lpm-ad-connect-router-time", "无线添加连接路由器页面", "lpm-ad-connect-router-time"),
        ad_dicheck_time("lpm-ad-dicheck-time", "查询设备是否需要初始化页面", "lpm-ad-dicheck-time"),
        ad_dicheck_input_time("lpm-ad-dicheck-input-time", "已初始化页面", "lpm-ad-dicheck-input-time"),
        ad_dicheck_set_time("lpm-ad-dicheck-set-time", "未初始化页面", "lpm-ad-dicheck-set-time"),
        ad_connect_platform_time("lpm-ad-connect-platform-time", "连接示例云平台页面", "lpm-ad-connect-platform-time"),

        //添加设备 其他
        ad_cable_switch_wireless("lpm-ad-cable-switch-wireless", "有线切无线", "lpm-ad-cable-switch-wireless"),
        ad_wireless_switch_cable("lpm-ad-wireless-switch-cable", "无线切有线", "lpm-ad-wireless-switch-cable"),

        //自定义报警音相关页面事件统计
        dd_device_diy_ringTone("lpm-dd-device-diy-ringtone", "新建自定义报警音", "lpm-dd-device-diy-ringtone"),

        //我
        my_account("lpm-my-account", "点击进入个人信息页面", "lpm-my-account"),
        my_account_update_image("lpm-my-account", "设置头像", "my-account-update-image"),//设置头像
        my_account_update_nickname("lpm-my-account", "设置用户名", "my-account-update-nickname"),//设置用户名

        my_service_centre("lpm-my-service-center", "点击进入服务中心", "lpm-my-service-center"),//服务中心
        my_customer_service("lpm-my-customer-service", "点击进入客服中心", "lpm-my-customer-service"),//客服中心
        my_set_feedback("lpm-my-set-feedback", "点击进入意见反馈", "lpm-my-set-feedback"),//意见反馈

        my_tool_wifi_detection("lpm-my-tool-wifi-detection", "点击进入wifi检测工具", "lpm-my-tool-wifi-detection"),
        my_tool_p2p_view("lpm-my-tool-p2p-view", "点击进入局域网拉流工具", "lpm-my-tool-p2p-view"),
        my_tool_reset_password("lpm-my-tool-reset-password", "点击进入密码重置工具", "lpm-my-tool-reset-password"),

        home_ad_click("lpm-home-ad-click", "首页广告点击", "lpm-home-ad-click"),//首页广告点击
        home_ad_close("lpm-home-ad-close", "首页广告关闭", "lpm-home-ad-close"),//首页广告关闭

        gs_ad_skip("lpm-gs-ad-skip", "启动页广告跳过", "lpm-gs-ad-skip"),//启动页广告跳过
        gs_ad_clik("lpm-gs-ad-click", "启动页广告点击", "lpm-gs-ad-click"),//启动页广告点击

        //android外域事件类型
        AndroidPlayStart("AppPlayStart_AppLogInfo"),
        /**
         * Like AndroidPlayStart above, these use the one-argument constructor, so only type is
         * set. Each of these values ends in _AppLogInfo.
         */
        AndroidPlayBegin("AppPlayBegin_AppLogInfo"),
        AndroidPlayStop("AppPlayStop_AppLogInfo"),
        AndroidPlayerResult("AppPlayerResult_AppLogInfo"),
        AndroidTalkStart("AppTalkStart_AppLogInfo"),
        AndroidTalkResult("AppTalkResult_AppLogInfo"),
        AndroidScreenShotResult("AndroidScreenShotResult_AppLogInfo"),
        AndroidRecordingResult("AndroidRecordingResult_AppLogInfo"),
        AndroidStreamResult("AndroidStreamResult_AppLogInfo"),
        AndroidHorizontalScreenData("AndroidHorizontalScreenData_AppLogInfo"),
        AndroidHistoryRecordData("AndroidHistoryRecordData_AppLogInfo"),
        AndroidCloudRecordData("AndroidCloudRecordData_AppLogInfo"),
        AndroidPlayData("AndroidPlayData_AppLogInfo"),
        AndroidAllRecordData("AndroidAllRecordData_AppLogInfo"),
        AndroidPlaySpeedData("AndroidPlaySpeedData_AppLogInfo"),
        AndroidStreamData("AndroidStreamData_AppLogInfo"),
        AndroidPtzData("AndroidPtzData_AppLogInfo"),
        AndroidTalkData("AndroidTalkData_AppLogInfo"),
        AndroidPauseData("AndroidPauseData_AppLogInfo"),
        AndroidLocalRecordData("AndroidLocalRecordData_AppLogInfo"),
        AndroidLightData("AndroidLightData_AppLogInfo"),
        AndroidSirenData("AndroidSirenData_AppLogInfo"),
        AndroidReplayData("AndroidReplayData_AppLogInfo"),
        AndroidScreenshotData("AndroidScreenshotData_AppLogInfo"),

        /**
         * These are one-argument constants. Several share a type string with later four-argument
         * constants: CodeInputData1 and CodeInputData both hold CodeInputData, and wifiDetectData
         * and WifiDetectData both hold WifiDetectData.
         */
        ScanCodeData("ScanCodeData"),
        CodeInputData1("CodeInputData"),
        PwdInputData("PwdInputData"),
        BlueConnectData1("BlueConnectData"),
        ClientConnectData1("ClientConnectData"),
        wifiDetectData("WifiDetectData"),
        WifiScanData("WifiScanData"),
        PlatformConnectData1("PlatformConnectData"),
        DeviceBindData("DeviceBindData"),
        ServiceData("ServiceData"),

        //配网流程
        BindDeviceStart("BindDeviceStart", "开始添加/离线配网流程", "BindDeviceStart", LogGroup.clientEventLog),
        /**
         * Like BindDeviceStart above, these use the four-argument constructor, so all four fields
         * are set and logGroup is clientEventLog.
         */
        BindDeviceStop("BindDeviceStop", "添加/配网流程结束", "BindDeviceStop", LogGroup.clientEventLog),
        BindDeviceNetSDKMethod("BindDeviceNetSDKMethod", "NetSDK接口调用结果", "BindDeviceNetSDKMethod", LogGroup.clientEventLog),
        BindDeviceInitDevAccount("BindDeviceInitDevAccount", "初始化结果", "BindDeviceInitDevAccount", LogGroup.clientEventLog),

        //产品上报
        AddDevSuccess("add_dev_success", "设备添加成功", null, LogGroup.userEventLog),
        /**
         * AddDevSuccess above and AddDevFail pass null as object and route to userEventLog. A
         * reader of object must handle null here as well as for one-argument constants.
         */
        AddDevFail("add_dev_fail", "设备添加失败", null, LogGroup.userEventLog),


        //配网流程
        CodeScanData("CodeScanData", "扫码添加流程", "CodeScanData", LogGroup.clientEventLog),
        /**
         * These reuse type strings already carried by earlier one-argument constants but add a
         * label, an object and the clientEventLog group. The semicolon after the last constant
         * ends the list before the fields.
         */
        WifiDetectData("WifiDetectData", "Wifi检测结果", "WifiDetectData", LogGroup.clientEventLog),
        ClientConnectData("ClientConnectData", "手机连上设备wifi", "ClientConnectData", LogGroup.clientEventLog),
        PlatformConnectData("PlatformConnectData", "手机连上设备wifi", "PlatformConnectData", LogGroup.clientEventLog),
        CodeInputData("CodeInputData", "手机连上设备wifi", "PlatformConnectData", LogGroup.clientEventLog)


        ;
        /**
         * These fields are public and not final, so any code can reassign them. Because each enum
         * constant is one shared instance, such a change is seen by every user in the process.
         */
        public String type;
        public String name;

        public String object;
        /**
         * Only constants built with the four-argument constructor set this field; the other two
         * constructors leave it null.
         */
        public String logGroup;

        /**
         * Only type is assigned; name, object and logGroup keep the default null.
         */
        EventType(String type) {
            this.type = type;

        }

        /**
         * Leaves logGroup null, so these constants carry no group.
         */
        EventType(String type, String name, String object) {
            this.type = type;
            this.name = name;
            this.object = object;
        }

        /**
         * The argument order is type, name, object, logGroup. The differing assignment order below
         * has no effect on the result.
         */
        EventType(String type, String name, String object, String logGroup) {
            this.type = type;
            this.name = name;
            this.logGroup = logGroup;
            this.object = object;
        }
    }

    @Override
    public String toString() {
        // The two long timestamps are printed inside quotes like the string fields, and null
        // strings print as the text null. An unset timestamp therefore shows as '0'.
        return "EventBean{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", startTimestamp='" + startTimestamp + '\'' +
                ", stopTimestamp='" + stopTimestamp + '\'' +
                ", content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", object='" + object + '\'' +
                ", name='" + name + '\'' +
                ", groupType='" + groupType + '\'' +
                '}';
    }
}
