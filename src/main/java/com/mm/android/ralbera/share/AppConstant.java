/*
 * Holds the app's shared constants: EventBus event names, Intent extra and setting keys, request
 * codes, numeric and string literals, weekday names with their resource IDs, and the PopWindowType
 * enum. Several fields are public static but not final, such as the string keys at the top,
 * ONE_INT, TWO_INT, PAGE_SIZE_64, the cover modes and the four event names near the end. Any code
 * can reassign these, and every later reader sees the change. The nested interfaces only group
 * constants, and their fields are implicitly public static final.
 */
package com.mm.android.ralbera.share;

import com.mm.android.lorex.R;

public class AppConstant {

    /**
     * These five keys and the next three are not final, so they are not compile-time constants.
     * They can be reassigned at runtime and cannot be used as switch case labels.
     */
    public static String PUSH_NEW_SYS_MSG ="pushNewSysMsg";
    public static String PUSH_NEW_ADV_MSG ="pushNewAdvMsg";
    public static String MSG_TAB_READ_STATE ="msgTabReadState";
    public static String UPDATE_PHOTO = "updatePhoto";
    public static String AP_PAIR_SUCCEED = "apPairSucceed";

    public static String HIDE_MENU = "hideMenu";

    public static String M_HARDISK = "MHardisk";
    public static String AUTH_STORE_CFG = "AuthStoreCfg";

    /**
     * NEG_ONE and NEG_ONE_CONST are also -1, so as ints they all match one stored absent value.
     * ERROR_VALUE is -2 and never compares equal to them.
     */
    public static final int NO_VALUE = -1;

    public static final int CODE_1002 = 1002;

    /**
     * A channel's cloud storage state as CloudChannelStateTask stores it: 1 not activated,
     * 2 a package in use (open), 3 expired.
     */
    public static final int CLOUD_STATE_NORMAL = 2;
    /**
     * Same value as CLOUD_STATE_NORMAL, so a switch cannot list both as separate cases; the
     * compiler rejects the duplicate label.
     */
    public static final int CLOUD_STATE_OPEN = CLOUD_STATE_NORMAL;
    public static final int CLOUD_STATE_EXPIRED = 3;

    /**
     * The "Type" of a system notice list request (GetSystemNty), also the notifyMsgType extra of
     * the system message list.
     */
    public static final int NOTIFY_TYPE_SYSTEM = 1;
    /**
     * Advertisement notices use 2 where system notices use 1, both as the request type and as the
     * notifyMsgType extra.
     */
    public static final int NOTIFY_TYPE_ADVERTISEMENT = 2;
    /** Messages asked for per page of a message list. */
    public static final int PAGE_SIZE = 20;
    /** String events on EventBus: a new notice arrived, or the red dots must be read again. */
    public static final String EVENT_NEW_SYSTEM_MESSAGE = "event_message_new_system_message";
    public static final String EVENT_NEW_ADVERTISEMENT_MESSAGE = "event_message_new_advertisement_message";
    public static final String EVENT_REFRESH_RED_DOT = "event_refresh_red_dot";

    /** Milliseconds before a play screen's controls hide again (as the live preview's controls). */
    public static final long AUTO_HIDE_DELAY = 5000L;
    /**
     * Defined from AUTO_HIDE_DELAY, so both are 5000 ms and change together. As compile-time
     * constants they are inlined into the classes that read them, so a change needs those classes
     * recompiled.
     */
    public static final long HIDE_CONTROLS_DELAY = AUTO_HIDE_DELAY;
    /** Milliseconds an incoming door call rings unanswered before the call screen gives up. */
    public static final long CALL_TIMEOUT_DELAY = 60000L;
    /** MessageEvent code that closes an open door call screen. */
    public static final String EVENT_FINISH_VIDEO_DOOR = "event_finish_video_door";

    public static final int CODE_201 = 201;
    public static final int CODE_202 = 202;
    public static final int CODE_203 = 203;

    public static final int NEG_ONE = -1;
    public static final int ONE_CONST = 1;
    public static final int NEG_ONE_CONST = -1;

    /**
     * Kinds of popup window. Reordering or inserting values changes each value's ordinal(), which
     * matters to any code that stores or compares ordinals.
     */
    public enum PopWindowType {
        PhotoPOP,
        DeviceCoverPOP,
        CopyShareLinkPop,
        LiveSharePop,
        AddDeviceArrow,
        WifiGuideHitPop,
        DevCodePop,
        DevRestartGuidePop,
        PTZPop,
        DevElectricity,
        DevWifiPop,
        StreamTypePop,
        AddThirdPartyBellPop,
        DeviceSharePop,
        DeviceShareCancelPop
    }

    /**
     * The lower-case string forms of an on and off state. Compare them by equals, not by
     * reference.
     */
    public static final String STATE_ON = "on";
    public static final String STATE_OFF = "off";

    public static final int ERROR_VALUE = -2;
    public static final int ZERO_VALUE = 0;
    /**
     * ONE_INT and TWO_INT are non-final, unlike VALUE_ONE and VALUE_TWO of the same values. They
     * cannot be switch labels, and a reassignment changes every reader.
     */
    public static int ONE_INT = 1;
    public static int TWO_INT = 2;

    /**
     * Named ints from 1 to 14, where each name spells its own value.
     */
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_THREE = 3;
    public static final int VALUE_FOUR = 4;
    public static final int VALUE_FIVE = 5;
    public static final int VALUE_SIX = 6;
    public static final int VALUE_SEVEN = 7;
    public static final int VALUE_EIGHT = 8;
    public static final int VALUE_NINE = 9;
    public static final int VALUE_TEN = 10;
    public static final int VALUE_ELEVEN = 11;
    public static final int VALUE_TWELVE = 12;
    public static final int VALUE_THIRTEEN = 13;
    public static final int VALUE_FOURTEEN = 14;

    public static final int THIRTY = 30;
    public static final int FIFTY = 50;
    public static final int SIXTY = 60;
    public static final int HUNDRED = 100;
    public static final int SIXTY_FOUR = 64;

    /**
     * String keys and type names. Some pairs differ only in letter case, such as ALARM_PIR
     * ("AlarmPIR") and ALARM_PIR_KEY ("alarmPIR"), so the exact constant matters when comparing.
     * RESULT_OBJECT_INDEX's value is spelled "result_objcet_index".
     */
    public static final String LINKAGE_INFO = "linkage_info";
    public final static String MDS = "MDS";
    public static final String LINK_DEVICE_NAME = "link_device_name";
    public static final String CHANNEL_UUID = "channel_uuid";
    public static final String AP_UUID = "ap_uuid";
    public static final String AP_NAME = "ap_name";
    public static final String AP_DEVICE = "ApDevice";
    public static final String RESULT_OBJECT_LIST = "result_object_list";
    public static final String RESULT_OBJECT_INDEX = "result_objcet_index";
    public static final String MOTION_DETECT = "motionDetect";
    public static final String MOBILE_DETECT = "mobileDetect";
    public static final String HAS_MOBILE_DETECT_KEY = "HAS_MOBILE_DETECT";
    public static final String ALARM_PIR = "AlarmPIR";
    public static final String ALARM_PIR_KEY = "alarmPIR";
    public static final String PASSIVE_INFRARED = "PassiveInfrared";
    public static final String PREVENT_REMOVE = "PreventRemove";

    public static final String SOUND_LIGHT = "sound-light";
    public static final String ALARM = "alarm";
    public static final String VIDEO_DOOR_MSG = "videoDoorMsg";
    public static final String CALL_NO_ANSWERED = "CallNoAnswered";

    public static final String ALARM_LOCAL = "AlarmLocal";

    public static final String VIDEO_MOTION = "VideoMotion";

    public static final String ZOOM_FOCUS = "ZoomFocus";
    public static final String AUTO_ZOOM_FOCUS = "autoZoomFocus";

    public static final String ACCESSORIES = "accessories";
    public static final String SMART_TRACK = "smartTrack";
    public static final String BREATHING_LIGHT = "breathingLight";

    public static final String MAIN_TAB = "main";

    public static final String AUDIO_ENCODE_CONTROL = "AudioEncodeControl";
    public static final String AUDIO_ENCODE_CONTROL_V2 = "AudioEncodeControlV2";

    /**
     * Setting keys compared as exact strings. The two geofence values are spelled
     * "geofenceInOprate" and "geofenceOutOprate", and that spelling is what gets matched.
     */
    public interface SettingKeys {
        public static final String DETECTION_SETTINGS = "detectionSettings";
        public static final String AUDIO_RECORD = "audioRecord";
        public static final String LOCAL_VIDEO_PLAN = "localVideoPlan";
        public static final String VIDEO_FLIP_TYPE = "videoFlipType";
        public static final String GEOFENCE_IN_OPERATE = "geofenceInOprate";
        public static final String GEOFENCE_OUT_OPERATE = "geofenceOutOprate";
        public static final String CHANNEL_NOTIFICATION = "channelNotification";
    }

    public interface ConfigTypes {
        public static final String DEVICE_SETTINGS = "deviceSettings";
        public static final String SOUND_LIGHT_STATE = "soundLightState";
    }

    /**
     * Keys for Intent extras and Bundle entries. DEV_SN is also the Bundle key from which
     * EncryptedImageDownloader reads the device serial used for decryption.
     */
    public interface ExtraKeys {
        public static final String MESSAGE_ALARM = "messageAlarm";
        public static final String IS_PUSH = "isPush";
        public static final String MESSAGE = "message";
        // wlan detail
        public static final String WLAN_INFO = "wlanInfo";
        public static final String IS_ETHERNET = "isEthernet";
        public static final String SELECT_CHANNEL_TYPE = "selectchanneltype";
        public static final String MODIFY_NAME_TYPE = "modifynametype";
        public static final String CHANNEL_OPERATE_TYPE = "channelOperateType";
        public static final String TALK_CALL_ID = "talkCallId";
        // logout
        public static final String IS_LOGOUT = "isLogout";
        public static final String LOGOUT_MSG = "logoutMsg";
        public static final String DEVICE = "device";
        public static final String CHANNEL_ID = "channelID";
        public static final String CHANNEL_NUM = "channelNum";
        public static final String CHANNEL_NAME = "channelName";
        public static final String AP_SN = "apSN";
        public static final String DEV_SN = "devSN";
        public static final String DEV_NAME = "devName";
        //wifi detail
        public static final String SSID_PASSWORD = "ssidPassword";
        public static final String IS_PUSH_START = "isPushStart";
        public static final String IS_PLAN = "isPlan";
        // smart zone
        public static final String IS_CONSIDER_SMART_ZONE = "isConsiderSmartZone";

        public static final String IS_UPDATE_PASSWORD_KEY = "IS_UPDATE_PASSWORD";
        public static final String IS_FORGET_PASSWORD_KEY = "IS_FORGET_PASSWORD";
        public static final String IS_SETTING_PASSWORD_KEY = "IS_SETTING_PASSWORD";
        public static final String IS_AP = "isAp";
        public static final String DEVICE_INFO = "deviceInfo";
        public static final String DEVICE_TYPE = "deviceType";
        public static final String IS_FIRST_LOGIN = "isFirstLogin";
        public static final String SERVICE_ADDRESS_INFO = "serviceAddressInfo";

        // videos plan
        public static final String VIDEOS_PLAN_SELECTED_WEEKDAY_POSITION = "videosPlanSelectedWeekdayPosition";
        public static final String VIDEOS_PLAN_DATA = "videosPlanData";
        public static final String VIDEOS_PLAN_SELECTED_WEEKDAY_CLICK_POSITION = "videosPlanSelectedWeekdayClickPosition";
        public static final String VIDEOS_PLAN_SELECTED_WEEKDAY_SLICES = "videosPlanSelectedWeekdaySlices";
        public static final String VIDEOS_PLAN_ADD_MODIFY_WEEKDAY_SLICES = "videosPlanAddModifyWeekdaySlices";
        public static final String VIDEOS_PLAN_SETTING_IS_OVERLAP = "videosPlanSettingIsOverlap";

        // 消息报警
        public static final String NOTIFY_MSG_TYPE = "notifyMsgType";

        public static final String  REMIND_REGION_PLAY_TYPE = "remindRegionPlayType";

        public static final String IS_REMIND_REGION_PLAY = "isRemindRegionPlay";

        public static final String MODIFY_PASSWORD_TYPE = "modifyPasswordType";

        public static final String CHANNEL_SN = "channelSN";

        public static final String IS_LOCAL_PIC = "isLocalPic";

        public static final String IS_FROM_PLAY = "isFromPlay";

        public static final String MULTI_CHANNEL = "multiChannel";

        public static final String COUNTRY_NAME = "countryName";

        //设备版本
        public static final String DEVICE_VERSION = "deviecVersion";
        //升级状态
        public static final String UPGRADE_STATUS = "upgradeStatus";
        //升级进度
        public static final String UPGRADE_PERCENT = "upgradePercent";

        //设备硬盘状态
        public static final String DEV_DISK_STATE = "devDiskState";

        public static final String FROM_TIME = "from_time";
        public static final String TO_TIME = "to_time";

    }
    //关键字
    public static final String[]  WEEKDAY_NAMES = { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday" };

    //显示
    public static final int[]  WEEKDAY_DUPLICATE_STRINGS = {
            R.string.videos_plan_duplicate_monday,
            R.string.videos_plan_duplicate_tuesday,
            R.string.videos_plan_duplicate_wednesday,
            R.string.videos_plan_duplicate_thursday,
            R.string.videos_plan_duplicate_friday,
            R.string.videos_plan_duplicate_saturday,
            R.string.videos_plan_duplicate_sunday
    };

    /**
     * These equal the entries of WEEKDAY_NAMES, which runs from Monday at index 0 to Sunday at
     * index 6. WEEKDAY_DUPLICATE_STRINGS follows the same order, so one index names the same day
     * in both arrays.
     */
    public static final String MONDAY = "Monday";
    public static final String TUESDAY = "Tuesday";
    public static final String WEDNESDAY = "Wednesday";
    public static final String THURSDAY = "Thursday";
    public static final String FRIDAY = "Friday";
    public static final String SATURDAY = "Saturday";
    public static final String SUNDAY = "Sunday";

    public static final String VIEW_WEB = "viewWeb";//查看web
    public static final String VIEW_WEB_ACTION = "LorexHomefb1fbe3b_LorexHomephone1113_viewWeb";
    /**
     * Index 6 is Sunday in both WEEKDAY_NAMES and WEEKDAY_DUPLICATE_STRINGS.
     */
    public static final int LAST_WEEKDAY_INDEX=6;//最后一个weekday的下标
    public static final String EXTRA_1 = "extra1";
    public static final String SAVE_VIDEOS_PLAN = "saveVideosPlan";
    public static final String MODIFY_DEVICE_PASSWORD_SUCCESS = "modifyDevicePasswordSuccess";
    /**
     * Not final, unlike PAGE_SIZE_32752, so other code can change this page size for every later
     * reader.
     */
    public static int PAGE_SIZE_64 = 64;
    public static final int PAGE_SIZE_32752 = 32752;
    /**
     * These four ints are mutable; reassigning one affects every reader. The first two are the
     * device cover modes: a snapshot of the channel, or a picture the user chose.
     */
    public static int COVER_MODE_CHANNEL = 0;
    public static int COVER_MODE_CUSTOM = 1;
    public static int TWO_D = 2;
    public static int THREE_E = 3;

    /**
     * These four event names are non-final, like the keys at the top of the class.
     */
    public static String DEVICE_COVER_UPDATE = "device_cover_update";                    //设备封面更新
    public static String BACK_TO_MAIN_DEVICE_TAB = "back_2_main_device_tab";                    //返回主设备Tab
    public static String BACK_TO_MAIN_DEVICE_TAB_MY_DEVICE = "back_2_main_device_tab_mydevice";                    //返回主设备Tab的我的设备
    public static String PULL_DOWN_TO_REFRESH = "pull_down_2_refresh";                    //下拉刷新

    public interface RequestCodes{
        public static final int CODE_152 = 152;
        public static final int CODE_200 = 200;
        public static final int CODE_209 = 209;
        public static final int CODE_210 = 210;

        public static final int CODE_204 = 204;
        public static final int CODE_205 = 205;
        public static final int CODE_206 = 206;
        public static final int CODE_207 = 207;
        public static final int CODE_208 = 208;

        /**
         * These equal the outer CODE_201 to CODE_203, so a result handler cannot tell the pairs
         * apart by value.
         */
        public static final int CODE_201_KEY = 201;
        public static final int CODE_202_KEY = 202;
        public static final int CODE_203_KEY = 203;
        public static final int CODE_147 = 147;
        public static final int CODE_145 = 145;
        public static final int CODE_118 = 118;
        public static final int CODE_113 = 113;
        public static final int CODE_146 = 146;
        public static final int CODE_144 = 144;
        public static final int CODE_143 = 143;
        public static final int CODE_142 = 142;
    }
}
