/*
 * Holds shared names as string keys and action texts, plus int and numeric-string literals, two
 * enums, a nested key interface and a set of mutable static flags. Most members are public static
 * final compile-time constants, which javac copies into every class that reads them, so a changed
 * value reaches a caller only when that caller is recompiled. The non-final action Strings and the
 * flags are read live from this class and can be reassigned by any code. Keys match by exact,
 * case-sensitive text, so the writer and the reader must use the same constant.
 */
package com.mm.android.mobilecommon.common;

import com.mm.android.ralbera.R;

/**
 * 配置类
 */
public abstract class LCConfiguration
{
	/**
	 * Fields in an interface are implicitly public, static and final, so these five are
	 * compile-time constants read as MediaKeys.NAME, and a class implementing MediaKeys can use
	 * them unqualified.
	 */
	public interface MediaKeys
	{
		/**
		 * This text differs only in letter case from IS_MESSAGE_SWITCH_SUPPORT in the outer class,
		 * so a value stored under one key is never found under the other.
		 */
		String MESSAGE_SWITCH_SUPPORT_KEY = "IS_MESSAGE_SWITCH_SUPPORT";

		/**
		 * 云存储密码
		 */
		String CLOUD_PASSWORD_KEY = "CLOUD_PASSWORD";

		/**
		 * 图片信息url
		 */
		String SINGLE_IMAGE_URL_KEY = "SINGLE_IMAGE_URL";

		/**
		 * Both texts are lower-case words, and equals is case-sensitive, so "Stream" or "PICTURE"
		 * matches neither.
		 */
		String STREAM_TYPE = "stream";

		String PICTURE_TYPE = "picture";
	}


	/**
	 * The constants are lower case, so name() gives "on" and "off", and valueOf accepts only those
	 * exact texts, throwing IllegalArgumentException for "ON". Ordinals are on = 0 and off = 1.
	 */
	public enum EnableStatus
	{
		on,
		off
	}

	/**
	 * 添加设备的过程
	 */
	public enum AddDeviceStage
	{
		/**
		 * Ordinals follow declaration order, from QUERY_STATUS = 0 to CONFIG = 4, and compareTo
		 * uses them. Inserting or reordering a constant shifts every later ordinal, along with any
		 * stored ordinal or ordering test.
		 */
		QUERY_STATUS,
		INITING,
		MODEFY_IP,
		ENABLE_DHCP,
		CONFIG
	}

	/**
	 * These fields are neither final nor volatile, so every caller shares one value per process.
	 * Until assigned, FLAG_MEDIA_CALL_PREVIEW and FLAG_TIMEZONE_CHANGED are false, FLAG_C is true
	 * and SHARED_INT_VALUE is 0.
	 */
	/** A call preview was opened while the app was in the background. */
	public static boolean FLAG_MEDIA_CALL_PREVIEW;
	public static boolean FLAG_C = true;
	/** The system time zone changed; the playback page rebuilds its time format and clears it. */
	public static boolean FLAG_TIMEZONE_CHANGED;
	/** The live preview must reload; the preview page clears it once it has. */
	public static boolean needRefreshPreview = false;
	/** A play or playback page is showing; each clears it when it closes. */
	public static boolean playPageActive;
	/** The call preview page is showing; it clears this when it closes. */
	public static boolean isInCallPreview;
	/** The video door call screen is showing; it clears this when it closes. */
	public static boolean isVideoDoorCalling;
	/** A call preview was opened over the live play page. */
	public static boolean FLAG_CALL_OVER_PLAY;
	public static int SHARED_INT_VALUE;

	/** Text of the BaseEvent that asks the Me tab to refresh its content. */
	public static final String ME_TAB_REFRESH_EVENT = "me_tab_refresh";

	/**
	 * VALUE_10086 to VALUE_10089 are consecutive (10086 + 3 = 10089), so a range test from the
	 * first to the last covers exactly these four.
	 */
	public static final int VALUE_10086 = 10086;
	public static final int VALUE_10087 = 10087;
	public static final int VALUE_10088 = 10088;
	public static final int VALUE_10089 = 10089;
	/**
	 * VALUE_1_B, VALUE_1_C, VALUE_1_E, VALUE_1_J and VALUE_1_N are all 1, so at most one of them
	 * can label a case in a given switch, and a passed value of 1 cannot tell which one was meant.
	 */
	public static final int VALUE_1_B = 1;
	/**
	 * VALUE_0_B, VALUE_0_D, VALUE_0_I and VALUE_0_M are all 0, the default of an unset int field,
	 * so an int that was never assigned already equals each of them.
	 */
	public static final int VALUE_0_B = 0;
	public static final int VALUE_1_C = 1;
	/**
	 * VALUE_2_D, VALUE_2_E, VALUE_2_K and VALUE_2_Z all equal 2, and VALUE_3_G equals VALUE_3_A.
	 * Equal values cannot be told apart once they are passed as an int.
	 */
	public static final int VALUE_2_D = 2;
	public static final int VALUE_0_D = 0;
	public static final int VALUE_1_E = 1;
	public static final int VALUE_2_E = 2;
	public static final int VALUE_3_G = 3;
	public static final int VALUE_1_J = 1;
	/**
	 * VALUE_MINUS_1_J and VALUE_MINUS_1_P are both -1. The letter suffix is their only difference,
	 * and it does not survive compilation, because only the number is copied into callers.
	 */
	public static final int VALUE_MINUS_1_J = -1;
	public static final int VALUE_2_K = 2;
	public static final int VALUE_0_I = 0;
	public static final int VALUE_4_I = 4;
	public static final int VALUE_MINUS_1_P = -1;
	public static final int VALUE_6 = 6;
	public static final int VALUE_1_N = 1;
	public static final int VALUE_200 = 200;
	public static final int VALUE_2_Z = 2;
	public static final int VALUE_25 = 25;
	public static final int VALUE_MINUS_2 = -2;
	public static final int VALUE_3_A = 3;
	public static final int VALUE_15 = 15;
	public static final int VALUE_0_M = 0;
	// SnoozeAlert
	public static final String FIRST_IN_APP_SNOOZE_ALERT = "FIRST_IN_APP_SNOOZE_ALERT";
	/**
	 * Each of these four values is spelled exactly like its constant name, so a text search for a
	 * stored key leads back to its constant.
	 */
	public static final String SNOOZE_STATUS = "SNOOZE_STATUS";
	public static final String SNOOZE_DURATION_KEY = "SNOOZE_DURATION";
	public static final String VALIDE_TIME = "VALIDE_TIME";
	public static final String MODEL_NAME = "MODEL_NAME";

	/**
	 * Shares the FIRST_IN_APP_ prefix with FIRST_IN_APP_SNOOZE_ALERT, so a prefix test on
	 * FIRST_IN_APP_ matches both keys.
	 */
	public static final String FIRST_IN_APP_UPGRADE = "FIRST_IN_APP_UPGRADE";

	/**
	 * One value is camel case and the other snake case, and each must be written with its own
	 * casing wherever it is read.
	 */
	public static final String FP_SWITCH_STATUS = "fpSwitchStatus";
	public static final String IMAGE_ALARM = "image_alarm";

	/**
	 * The type texts are single lower-case words, distinct from the aiHuman and aiCar flag texts
	 * below, so a type value never equals a flag value.
	 */
	public static final String AI_HUMAN_TYPE = "human";
	public static final String AI_CAR_TYPE = "car";
	/**
	 * AI_ANIMAL_TYPE_A and AI_ANIMAL_TYPE_B hold the same text, so equals cannot tell them apart,
	 * and only one of them may label a case in a string switch. As interned literals they are even
	 * the same String object.
	 */
	public static final String AI_ANIMAL_TYPE_A = "animal";
	public static final String AI_ANIMAL_TYPE_B = "animal";
	public static final String AI_LEAVE_TYPE = "leave";
	public static final String AI_LOSE_TYPE = "lose";
	public static final String AI_HUMAN_FLAG = "aiHuman";
	public static final String AI_CAR_FLAG = "aiCar";
	public static final String AI_CURRENT_SENSITIVITY = "AI_CURRENT_SENSITIVITY";

	public static final String ACCOUNT_INFO_EXPORT = "accountInfoExport";
	public static final String ACCOUNT_CANCEL_FAIL_AND_RESTART = "accountCancelFailAndRestart";
	public static final String ACCOUNT_USERINFO_MOVE = "ACCOUNT_USERINFO_MOVE";
	public static final String SMART_DEVICE_DISPLAY = "smartDeviceDisplay";

	/**
	 * These action texts are public static but not final, so any code may reassign them at runtime
	 * and later readers see the new text. Because they are not constant expressions, they cannot
	 * be case labels in a switch.
	 */
	public static String UPDATE_PHOTO_ACTION = "updatePhoto";
	public static String RESET_PHOTO_ACTION = "resetPhoto";
	/**
	 * Unlike its non-final neighbours, this text is final, as is RESTART_MAIN_ACTIVITY, so its
	 * text is fixed and copied into callers.
	 */
	public static final String CLEAR_ALL_USER_CACHE_ACTION = "clearAllUserCache";
	public static String USER_EXPERIENCE_PLAN_ACTION = "userExperiencePlan";
	/**
	 * The text of BACK_TO_MAIN_MY_DEVICE_TAB_ACTION begins with this one's text, so a startsWith
	 * test for this action also matches that one.
	 */
	public static String BACK_TO_MAIN_DEVICE_TAB_ACTION = "back_2_main_device_tab";
	public static String BACK_TO_MAIN_MY_DEVICE_TAB_ACTION = "back_2_main_device_tab_mydevice";
	public static final String RESTART_MAIN_ACTIVITY = "restart_mainactivity";

	/**
	 * WEEKDAY_NAMES and WEEKDAY_RES_IDS are parallel arrays indexed from 0 = Sunday to 6 =
	 * Saturday. A java.util.Calendar DAY_OF_WEEK value runs from 1 (Sunday) to 7 and maps here
	 * after subtracting 1, so Wednesday, 4, gives index 3. final fixes only the array reference,
	 * so any caller can overwrite an element for everyone.
	 */
	public static final String WEEKDAY_NAMES[] = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	/**
	 * The resource ids are in the same order as WEEKDAY_NAMES, so changing one array without the
	 * other pairs names with the wrong string resources. An index outside 0 to 6 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int WEEKDAY_RES_IDS[] = { R.string.common_sunday, R.string.common_monday, R.string.common_tuesday, R.string.common_wednesday, R.string.common_thursday, R.string.common_friday, R.string.common_saturday };

	/**
	 * devSN differs in case and wording from DEVICE_SN, DEVICE_SNCODE and SNCODE below. These are
	 * four separate keys that never match one another.
	 */
	public static final String DEV_SN = "devSN";
	/**
	 * A bare host name, with no scheme, port or path.
	 */
	public static final String SERVER_HOST = "app.cloud.example";

	public static final String CHANNEL_ID_KEY = "channel_id";
	/**
	 * DEVICE_ID_KEY holds deviceId while DEVICE_ID further down holds device_id, so a value put
	 * under one is not found under the other.
	 */
	public static final String DEVICE_ID_KEY = "deviceId";
	public static final String DEVICE_PARAM = "device_param";
	/**
	 * DEVICE_INFO is upper case with an underscore, while DEVICEINFO is lower case without one, so
	 * those two keys never match.
	 */
	public static final String CHANNEL_INFO = "CHANNEL_INFO";
	public static final String DEVICE_INFO = "DEVICE_INFO";
	public static final String DEVICEINFO = "deviceinfo";

	/**
	 * Of the int constants in this group, only VALUE_207_I and VALUE_207_O share a value, 207, so
	 * they cannot both label cases in one switch.
	 */
	public static final int VALUE_3000 = 3000;
	public static final int VALUE_30001 = 30001;
	public static final int VALUE_3001 = 3001;
	public static final int VALUE_30002 = 30002;
	public static final int VALUE_2046 = 2046;
	public static final int VALUE_206 = 206;
	public static final int VALUE_207_I = 207;
	public static final int VALUE_207_O = 207;
	public static final int VALUE_113 = 113;
	public static final int VALUE_9527 = 9527;
	public static final int VALUE_8002 = 8002;
	public static final int VALUE_29295 = 29295;
	public static final int VALUE_20000 = 20000;
	public static final int VALUE_40001 = 40001;
	public static final int VALUE_40002 = 40002;
	public static final String TYPE_KEY = "TYPE";

	public static final String LOG_DEBUG = "LogDebug";
	public static final String SERVER_REQUEST_MODE = "server_request_mode";

	/**
	 * This action text is also non-final, so reassigning it changes what every later reader of the
	 * field sees. Classes that compiled in a final constant keep their own copy.
	 */
	public static String DEVICE_STATUS_CHANGED_ACTION = "device_status_changed";
	public static final String MESSAGE_ID = "message_id";
	public static final String EDIT = "edit";
	public static final String SELECT_ALL = "selectAll";

	public static final String HUB_PAIR_PARAM = "hub_pair_param";
	public static final String HUB_TYPE_PARAM = "hub_type_param";
	public static final String STRIP_SCHEDULE_DAY = "STRIP_SCHEDULE_DAY";
	public static final String STAY_TIME = "STAY_TIME";
	public static final String EDIT_STRIP_SCHEDULE = "EDIT_STRIP_SCHEDULE";
	public static final String STRIP_SCHEDULE_LIST_ADD = "STRIP_SCHEDULE_LIST_ADD";
	public static final String STRIP_SCHEDULE_LIST_ADD_REPEAT_DAY = "STRIP_SCHEDULE_LIST_ADD_REPEAT_DAY";
	public static final String STRIP_SCHEDULE_DELETE = "STRIP_SCHEDULE_DELETE";
	/**
	 * The VIDEOS_PLAN keys mix camel-case texts with one upper-case text,
	 * VIDEOS_PLAN_ADD_MODIFY_REPEAT, so a key's text cannot be rebuilt from its constant name. Use
	 * the constant itself.
	 */
	public static final String VIDEOS_PLAN_ADD_MODIFY_WEEKDAY_SLICES = "videosPlanAddModifyWeekdaySlices";
	public static final String VIDEOS_PLAN_ADD_MODIFY_REPEAT = "VIDEOS_PLAN_ADD_MODIFY_REPEAT";
	/**
	 * All three VIDEOS_PLAN_SELECTED_WEEKDAY texts start with videosPlanSelectedWeekday, so only
	 * an equals test keeps SLICES, CLICK_POSITION and POSITION apart.
	 */
	public static final String VIDEOS_PLAN_SELECTED_WEEKDAY_SLICES = "videosPlanSelectedWeekdaySlices";
	public static final String VIDEOS_PLAN_SELECTED_WEEKDAY_CLICK_POSITION = "videosPlanSelectedWeekdayClickPosition";
	public static final String VIDEOS_PLAN_SELECTED_WEEKDAY_POSITION = "videosPlanSelectedWeekdayPosition";
	public static final String VIDEOS_PLAN_DATA = "videosPlanData";
	public static final String VIDEOS_PLAN_SETTING_IS_OVERLAP = "videosPlanSettingIsOverlap";

	/**
	 * BEGIN_HOUR through END_MINUTE are four separate keys, each spelled exactly like its name.
	 */
	public static final String BEGIN_HOUR = "BEGIN_HOUR";
	public static final String BEGIN_MINUTE = "BEGIN_MINUTE";
	public static final String END_HOUR = "END_HOUR";
	public static final String END_MINUTE = "END_MINUTE";
	public static final String DEVICE_NET_INFO_EX = "DEVICE_NET_INFO_EX";
	public static final String GEAR_CONFIG_VALUE = "GEAR_CONFIG_VALUE";

	public static final String HELP_TO_ACT = "HELP_TO_ACT";
	/**
	 * The text reads MAXIXUM, not MAXIMUM as in the name. Only the text is seen at runtime, so
	 * renaming the constant changes nothing stored, while editing the text changes the key.
	 */
	public static final String UP_TO_MAXIMUM_WRONG_TIMES = "UP_TO_MAXIXUM_WRONG_TIMES";
	public static final String TRY_AGAIN = "TRY_AGAIN";
	public static final String RETRY_BUNDLE = "RETRY_BUNDLE";
	public static final String TIME_KEY = "time";
	public static final String DEVICE_UNIQUE_IDS = "DEVICE_UNIQUE_IDS";

	public static final String IS_DEVICE_TYPE_AP = "is_device_type_ap";

	public static final String INTERCEPT_URL = "INTERCEPT_URL";
	/**
	 * The text WEBTITLE has no underscore, unlike the constant name.
	 */
	public static final String WEB_TITLE = "WEBTITLE";
	/**
	 * A package-qualified action whose last segment is the same text as IS_IP_VISIBLE. The
	 * spelling Visable must stay identical wherever the action is sent or received.
	 */
	public static final String LOGIN_IS_IP_VISIBLE_ACTION = "com.mm.android.lcxw.login.IsIpVisable";
	/**
	 * KEY_FLUTTER_ROUTE is a prefix of KEY_FLUTTER_ROUTE_ARGUS, so a startsWith test on the first
	 * also matches the second.
	 */
	public static final String KEY_FLUTTER_ROUTE = "KEY_FLUTTER_ROUTE";
	public static final String KEY_FLUTTER_ROUTE_ARGUS = "KEY_FLUTTER_ROUTE_ARGUS";

	public static final String DEVICE_SN = "deviceSn";

	public static final String REQUEST_CODE = "request_code";
	/**
	 * CHILD_ID holds child_id and CHILD_ID_ALT further down holds childId. They are different
	 * keys, and neither finds a value stored under the other.
	 */
	public static final String CHILD_ID = "child_id";
	public static final String CHANNEL_NUM = "channelNum";
	public static final String DATA_CHANNEL = "DATA_CHANNEL";
	public static final String SPLASH_TO_MAIN = "splash2Main";

	/**
	 * These three play keys mix camel case and snake case, and their texts are matched exactly.
	 */
	public static final String INIT_SINGLE_CELL_PLAY = "InitSingleCellPlay";
	public static final String SWAP_LIVE_WINDOW = "swap_live_window";
	public static final String PLAY_SPLIT_WINDOW = "play_split_window";

	/**
	 * The COMMON keys mix camel-case and upper-case texts, and the text of COMMON_ACCESS_TOKEN
	 * drops the underscore between ACCESS and TOKEN, so always refer to them through the
	 * constants.
	 */
	public static final String COMMON_TITLE = "commonTitle";
	public static final String COMMON_TIPS = "commonTips";
	public static final String COMMON_ICON = "commonIcon";
	public static final String COMMON_LEFT_BUTTON_TEXT = "commonLeftBtnText";
	public static final String COMMON_RIGHT_BUTTON_TEXT = "commonRightBtnText";
	public static final String COMMON_SOURCE_INFO = "commonSourceInfo";
	public static final String COMMON_ACCESS_TOKEN = "COMMON_ACCESSTOKEN";
	public static final String COMMON_CURRENT_SELECTED_INDEX = "commonCurrentSelectedIndex";
	public static final String COMMON_TITLE_LEFT_ICON_VISIBLE = "COMMON_TITLE_LEFT_ICON_VISIBLE";
	public static final String COMMON_TITLE_RIGHT_ICON_VISIBLE = "COMMON_TITLE_RIGHT_ICON_VISIBLE";
	public static final String COMMON_PICKER_DIALOG_TITLE = "COMMON_PICKER_DIALOG_TITLE";
	public static final String COMMON_PICKER_DIALOG_LEFT_BUTTON_TEXT = "COMMON_PICKER_DIALOG_LEFT_BUTTON_TEXT";
	public static final String COMMON_PICKER_DIALOG_RIGHT_BUTTON_TEXT = "COMMON_PICKER_DIALOG_RIGHT_BUTTON_TEXT";
	public static final String COMMON_PICKER_DIALOG_SHOW_TITLE_RIGHT_BUTTON = "COMMON_PICKER_DIALOG_SHOW_TITLE_RIGHT_BUTTON";
	public static final String COMMON_PICKER_DIALOG_NO_ANIMATION = "COMMON_PICKER_DIALOG_NO_ANIMATION";
	public static final String CUSTOM_PICKER_VIEW_HEIGHT = "CUSTOM_PICKER_VIEW_HEIGHT";
	public static final String COMMON_SELECT_DIALOG_TITLE = "commonSelectDialogTitle";
	public static final String COMMON_SELECT_DIALOG_DESCRIPTION = "commonSelectDialogDescription";
	public static final String CHANNEL_NAME = "CHANNEL_NAME";
	public static final String CHANNEL_UUID = "CHANNEL_UUID";
	public static final String CHANNEL_UUID_ARRAY = "CHANNEL_UUID_ARRAY";
	public static final String MULTI_CHANNEL = "multiChannel";
	/**
	 * AP_PARENT_ID and AP_ID are snake case, while AP_SN is the camel-case text apSN.
	 */
	public static final String AP_PARENT_ID = "ap_parent_id";
	public static final String AP_ID = "ap_id";
	public static final String AP_SN = "apSN";
	public static final String DEV_KEYS_KEY_INFO = "DEV_KEYS_KEY_INFO";
	public static final String IS_FROM_QUICK_RESPONSE_TIME = "is_from_quick_response_time";
	public static final String EVENT_TYPE_FILTER_OK_BG = "EVENT_TYPE_FILTER_OK_BG";
	public static final String APP_DOWNLOAD_TMP = "AppDownloadTmp";
	public static final String DOWNLOAD_TMP = "DownloadTmp";
	public static final String IS_DB6_JOIN = "isDB6IJoin";
	public static final String FILE_PATH = "file_path";
	public static final String TITLE = "title";
	/**
	 * URL, H5_URL and URL_PATH are three distinct texts, and H5URL has no underscore.
	 */
	public static final String URL = "url";
	public static final String H5_URL = "H5URL";
	public static final String MODE = "mode";
	public static final String URL_PATH = "url_path";
	public static final String DEVICE_ID = "device_id";
	public static final String CHANNEL_INDEX = "CHANNEL_INDEX";
	public static final String DEVICE_UUID = "DEVICE_UUID";
	public static final String MESSAGE_INFO = "MESSAGE_INFO";
	public static final String USER_INFO = "USER_INFO";
	public static final String DEVICE_NAME = "DEVICE_NAME";
	public static final String SSID = "SSID";
	public static final String DEVICE_SNCODE = "DEVICE_SNCODE";
	public static final String RINGTONE_NAME = "RINGTONE_NAME";
	/**
	 * Bare file names, with no directory, using the .pem extension, the Base64 text form of X.509
	 * certificates.
	 */
	public static final String DIGICERT_ROOT_CA_FILE = "DigiCertGlobalRootCA.pem";
	public static final String AMAZON_ROOT_CA_FILE = "AmazonRootCA1.pem";
	public static final String NOTIFICATION_RING_NAME = "NOTIFICATION_RING_NAME";
	public static final String MESSAGE_TITLE = "messageTitle";
	/**
	 * SYSTEM_MESSAGE and PERSONAL_MESSAGE are prefixes of their _PUSH and _DETAIL texts, and
	 * general is a prefix of general_message_detail. Only an equals test keeps these types apart.
	 */
	public static final String GENERAL_TYPE = "general";
	public static final String VIDEO_MESSAGE = "video_message";
	public static final String SYSTEM_MESSAGE = "system_message";
	public static final String SYSTEM_MESSAGE_PUSH = "system_message_push";
	public static final String GENERAL_MESSAGE_DETAIL = "general_message_detail";
	public static final String CALENDAR_TYPE = "calendar";
	public static final String PERSONAL_MESSAGE = "personal_message";
	public static final String PERSONAL_MESSAGE_PUSH = "personal_message_push";
	public static final String PERSONAL_NO_LOGIN_MESSAGE = "personal_no_login_message";
	/**
	 * The text runs videomsg together with no underscore, unlike PERSONAL_NO_LOGIN_MESSAGE above.
	 */
	public static final String VIDEO_MSG_NO_LOGIN_MESSAGE = "videomsg_no_login_message";

	public static final String PERSONAL_MESSAGE_DETAIL = "personal_message_detail";
	public static final String SYSTEM_MESSAGE_DETAIL = "system_message_detail";

	public static final String IS_USER_REGISTER = "IS_USER_REGISTER";
	public static final String IS_PUSH = "is_push";
	public static final String LINKAGE_INFO = "linkage_info";
	/**
	 * Both texts end in SETTINT rather than the SETTINGS of the names, and the _ADD text begins
	 * with the other text, so a startsWith test for the shorter key matches both.
	 */
	public static final String IS_LINKAGE_VIDEO_SETTINGS_ADD = "IS_LINKAGE_VIDEO_SETTINT_ADD";
	public static final String IS_LINKAGE_VIDEO_SETTINGS = "IS_LINKAGE_VIDEO_SETTINT";
	public static final String IS_REPEATER = "is_repeater";
	public static final String PARAM = "PARAM";
	public static final String IS_FROM_DS11_VOLUME = "is_from_ds11_volume";

	public final static String HOME_LIST_ADVERTISE_HAS = "HOME_LIST_ADVERTISE_HAS";
	public final static String HOME_LIST_ADVERTISE_LIST = "HOME_LIST_ADVERTISE_LIST";
	public final static String HOME_DEVICE_LIST_MESSAGE_DISPLAY = "HOME_DEVICE_LIST_MESSAGE_DISPLAY";

	public static final String SAAS_PUSH_STRATEGY = "SAAS_PUSH_STRATEGY";
	public static final String MSG_PUSH_TIME = "msg_push_time";
	public static final String NOT_SHOW_NOTIFICATION_DIALOG = "NOT_SHOW_NOTIFICATION_DIALOG";
	public static final String USER_PUSH_STRATEGY = "USER_PUSH_STRATEGY";
	public static final String FIRMWARE_UPDATE_NEVER_REMIND = "FIRMWARE_UPDATE_NEVER_REMIND";
	public static final String REMIND_REGION_PLAY_TYPE = "remindRegionPlayType";
	public static final String MEDIA_PLAYBACK_RECORD_ITEM = "MediaPlayBackRecordItem";
	public static final String IS_DEFAULT_SHOW_CLOUD = "IS_DEFAULT_SHOW_CLOUD";
	public static final String FINGERPRINT_ABILITY = "FingerprintAbility";
	public static final String CHANNEL_HAS_VIDEO_RECORD_AUTHORITY = "CHANNEL_HAS_VIDEO_RECORD_AUTHORITY";
	public static final String CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY = "CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY";
	public static final String CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY = "CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY";
	public static final String DEVICE_CHANNEL_STATUS = "DEVICE_CHANNEL_STATUS";
	public static final String WIFI = "WIFI";
	public static final String WIFI_NAME = "wifiName";

	public static final String CLOSE_CAMERA_FLAG = "CLOSE_CAMERA_FLAG";
	public static final String LIGHT_TYPE = "LIGHT_TYPE";
	public static final String INTELLECT_MODE = "INTELLECT_MODE";
	public static final String LIGHT_STRIP_COLOR_MODE_INFO = "LIGHT_STRIP_COLOR_MODE_INFO";
	public static final String IS_LIGHT_STRIP = "IS_LIGHT_STRIP";
	public static final String CALENDAR_SELECTOR_POSITION = "calendar_selector_position";
	public static final String DELETE_DEVICE_REFRESH_VIEW = "DELETE_DEVICE_REFRESH_VIEW";
	public static final String DELETE_DEVICE_DATA = "DELETE_DEVICE_DATA";

	/**
	 * This key text is separate from the static FLAG_MEDIA_CALL_PREVIEW field. Setting the flag
	 * puts nothing under this key, and reading this key does not touch the flag.
	 */
	public static final String IS_MEDIA_CALL_PREVIEW = "IS_MEDIA_CALL_PREVIEW";

	/**
	 * The text has a zero after the first S, as the name does, so a key typed with the letter O
	 * does not match.
	 */
	public static final String IS_S0S_MSG_DEALT = "IS_S0S_MSG_DEALT";
	public static final String VIDEO_DOOR_CALL_EVENT = "video_door_call_event";
	public static final String IS_FROM_ADD_DEVICE_PROCESS = "isFromAddDeviceProcess";
	public static final String FITTING_UUID = "FITTING_UUID";
	public static final String ONLINE = "online";
	public static final String DATA_TYPE = "DATA_TYPE";
	public static final String DATA_DEVICE = "DATA_DEVICE";
	public static final String DATA_AP = "DATA_AP";

	public static final String DEVICE_RECORD_EVENT_TIME_LIST = "DEVICE_RECORD_EVENT_TIME_LIST"; //设备二级列表请求参数上次有回复的时间
	public static final String DEVICE_RECORD_EVENT_TYPE_LIST = "DEVICE_RECORD_EVENT_TYPE_LIST";
	public static final String DEVICE_SHARE_LIST = "DEVICE_SHARE_LIST"; //获取分享给我设备接口返回数据
	public static final String SHARE_NUMBER = "share_number"; //分享设备数量
	public static final String IS_FROM_NOTIFICATION_CHIME = "is_from_notification_chime";//设备告警总控制通知铃声
	public static final String IS_FROM_SOUND_TALK = "is_from_sound_talk";
	/**
	 * The text reads srien where the name says SIREN. Callers match the text, so copy it exactly.
	 */
	public static final String IS_FROM_SOUND_SIREN = "is_from_sound_srien";
	public static final String IS_RECORD_PLAY_BACK = "IS_RECORD_PLAY_BACK";//是否是录像回放
	/**
	 * IS_RECORD_PLAY_BACK, IS_MESSAGE_PLAY_BACK and IS_LOCAL_FILE_PLAY_BACK are independent keys,
	 * and nothing in this class keeps them mutually exclusive.
	 */
	public static final String IS_MESSAGE_PLAY_BACK = "IS_MESSAGE_PLAY_BACK";
	public static final String IS_LOCAL_FILE_PLAY_BACK = "IS_LOCAL_FILE_PLAY_BACK";//是否是本地录像回放
	public static final String ENABLE = "enable";
	public static final String IS_VIDEO_ONLINE = "IS_VIDEO_ONLINE";
	public static final String IS_FORCE_MTS = "isForceMts";   //是否强制走mt渠道
	public static final String IS_MESSAGE_SWITCH_SUPPORT = "is_message_switch_support";   //设备端是否支持S系列消息开关
	public static final String IS_GO_LIVE_SHARE = "is_go_live_share";//预览页面是实时分享
	public static final String IS_FROM_LIGHT_SETTING = "is_from_light_setting";
	public static final String IS_DEVICE_DETAIL_PARAM = "is_device_detail_param";//是设备详情页面跳转
	public final static String TRACK_AND_FOLLOW = "trackAndFollow";
	/**
	 * The text of USER_VERIFICATION_PARAMETER is a prefix of the _NEW and _COUNTRYS texts.
	 * USER_VERIFY_TYPE and USER_VERIFICATION_TYPE are two distinct keys despite their similar
	 * names.
	 */
	public static final String USER_VERIFICATION_PARAMETER = "USER_VERIFICATION_PARAMETER";
	public static final String USER_VERIFICATION_PARAMETER_NEW = "USER_VERIFICATION_PARAMETER_NEW";
	public static final String USER_VERIFICATION_PARAMETER_COUNTRYS = "USER_VERIFICATION_PARAMETER_COUNTRYS";
	public static final String USER_VERIFY_TYPE = "USER_VERIFY_TYPE";
	public static final String USER_VERIFICATION_TYPE = "USER_VERIFICATION_TYPE";
	public static final String IS_FROM_IMAGE_ROTATE = "isFromImageRotate";//图像关于设备点击翻转效果
	public static final String USER_TWO_VERIFY_SET_ACCOUNT = "USER_TWO_VERIFY_SET_ACCOUNT";
	public static final String USER_TWO_VERIFY_LOGIN_JOIN_ACCOUNT = "USER_TWO_VERIFY_LOGIN_JOIN_ACCOUNT";
	public static final String USER_TWO_VERIFY_LOGIN_JOIN_PASSWORD = "USER_TWO_VERIFY_LOGIN_JOIN_PASSWORD";
	/**
	 * This text begins both the _ACCOUNT and _PASSWORD texts above it, so only an equals test
	 * separates the three.
	 */
	public static final String USER_TWO_VERIFY_LOGIN_JOIN = "USER_TWO_VERIFY_LOGIN_JOIN";
	public static final String USER_TWO_VERIFY_INFO = "USER_TWO_VERIFY_INFO";
	public static final String USER_TWO_VERIFY_ACCOUNT = "USER_TWO_VERIFY_ACCOUNT";
	public static final String REMOVE_PUBLIC_RECORD_CALENDAR = "REMOVE_PUBLIC_RECORD_CALENDAR";
	public static final String IS_AP = "isAp";

	/**
	 * MONDAY to SATURDAY equal the matching elements of WEEKDAY_NAMES, and SUNDAY is declared
	 * further down. As interned literals, each is the same String object as its element while that
	 * element is unchanged, for example MONDAY == WEEKDAY_NAMES[1].
	 */
	public static final String MONDAY = "Monday";
	public static final String TUESDAY = "Tuesday";
	public static final String WEDNESDAY = "Wednesday";
	public static final String THURSDAY = "Thursday";
	public static final String FRIDAY = "Friday";
	public static final String SATURDAY = "Saturday";

	public static final String  FROM_FINGER_GUIDE = "FROM_FINGER_GUIDE";

	public static final String RECORD_INFO_UPDATE_DEVICE_PASSWORD = "RECORD_INFO_UPDATE_DEVICE_PASSWORD";

	public static final String UTP_ADDRESS = "utp_address";

	public static final String IS_HUB_CAMERA = "isHubCamera";
	public static final String DEVICE_FINGER_GUIDE = "device_finger_guide";
	public static final String MOTION_AREA_GUIDE_TIP_FLAG = "MOTION_AREA_GUIDE_TIP_FLAG";
	public static final String OBJECT_REMOVAL = "objectRemoval";
	public static final String OBJECT_PLACEMENT = "objectPlacement";
	public static final String COM_ALARM = "comAlarm";
	public static final String DEVICE_SETTING_TYPE_PARAM = "DEVICE_SETTING_TYPE_PARAM";
	public static final String PANORAMA_URL = "PANORAMA_URL";
	public static final String DEVICE_ENCRYPT_PARAM = "deviceEncryptParam";
	public static final String IS_REMIND_REGION = "IS_REMIND_REGION";
	/**
	 * The text SUPORT has one P, unlike the name, so match it through the constant.
	 */
	public static final String IS_SUPPORT_SHARE = "IS_SUPORT_SHARE";
	public static final String LARGE_IMAGE = "largeImage";

	public static final String DEVICE_SEARCH_LIGHT_GUIDE = "device_search_light_guide";
	public static final String USER_MODULE_NICK_NAME = "USER_MODULE_NICK_NAME";

	public static final String COLOR_PICKER_DIALOG_ARGUMENT_COLOR_SELECTED = "COLOR_PICKER_DIALOG_ARGUMENT_COLOR_SELECTED";
	public static final String MODE_PICKER_DIALOG_ARGUMENT_MODES = "MODE_PICKER_DIALOG_ARGUMENT_MODES";
	public static final String MODE_PICKER_DIALOG_ARGUMENT_MODE_SELECTED_INDEX = "MODE_PICKER_DIALOG_ARGUMENT_MODE_SELECTED_INDEX";

	/**
	 * The text ends in PRIVIEW, unlike the PREVIEW of the name.
	 */
	public static final String IS_FROM_LIVE_PREVIEW = "IS_FROM_LIVE_PRIVIEW";
	public static final String DEVICE_TYPE = "deviceType";
	public static final String CUSTOM_MODE_NAME = "CUSTOM_MODE_NAME";
	/**
	 * The text of FORBID_BIOMETIC reads FORBIT, while VERIFY_BIOMETIC's text matches its name.
	 * Both keep BIOMETIC as written.
	 */
	public static final String FORBID_BIOMETIC = "FORBIT_BIOMETIC";
	public static final String VERIFY_BIOMETIC = "VERIFY_BIOMETIC";
	/**
	 * Both be_linkage texts are snake case and distinct from CHANNEL_ID_KEY and DEVICE_ID_KEY.
	 */
	public static final String BE_LINKAGE_CHANNEL_ID = "be_linkage_channel_id";
	public static final String BE_LINKAGE_DEVICE_ID = "be_linkage_device_id";

	public static final String AP_UPGRADE_INFO = "ap_upgrade_info";
	public static final String GROUP_ID = "group_id";

	public static final String CHILD_ID_ALT = "childId";

	/**
	 * IsIpVisable is the last segment of LOGIN_IS_IP_VISIBLE_ACTION, but the two are separate
	 * strings, and equals between them is false.
	 */
	public static final String IS_IP_VISIBLE = "IsIpVisable";
	/**
	 * VALUE_STRING_0_L and VALUE_STRING_0 are the same text, so equals between them is true, and
	 * because both are interned literals, so is ==.
	 */
	public static final String VALUE_STRING_0_L = "0";

	public static final String FIRST_KEY = "first";
	public static final String SECOND_KEY = "second";
	public static final String THIRD_KEY = "third";
	public static final String PUSH_ACTION = "pushAction";
	public static final String IS_PLAN = "isPlan";

	/**
	 * These texts parse with Integer.parseInt to 10, 15, 30, 60, 1000000000, -1 and 0. 1000000000
	 * still fits under the int maximum of 2147483647, while a text ten times larger would throw
	 * NumberFormatException.
	 */
	public static final String VALUE_STRING_10 = "10";
	public static final String VALUE_STRING_15 = "15";
	public static final String VALUE_STRING_30 = "30";
	public static final String VALUE_STRING_60 = "60";
	public static final String VALUE_STRING_1000000000 = "1000000000";
	public static final String VALUE_STRING_MINUS_1 = "-1";
	public static final String VALUE_STRING_0 = "0";

	/**
	 * Three texts end in an upper-case P, while RESOLUTION_2560X1440 has the form 2560x1440 with a
	 * lower-case x. equals is case-sensitive, so 480p or 2560X1440 would not match.
	 */
	public static final String RESOLUTION_480P = "480P";
	public static final String RESOLUTION_720P = "720P";
	public static final String RESOLUTION_1080P = "1080P";
	public static final String RESOLUTION_2560X1440 = "2560x1440";

	/**
	 * Declared apart from MONDAY to SATURDAY, but equal to WEEKDAY_NAMES[0].
	 */
	public static final String SUNDAY = "Sunday";
	public static final String SNCODE = "SNCODE";
	public static final String MEDIA_PLAY_NEVER_REMIND_LIVE_SHARE_DEADLINE = "media_play_is_never_remind_live_share_deadline";
	public static final String NEW_FEATURE_NOTICE_DIALOG = "NEW_FEATURE_NOTICE_DIALOG";
	public static final String NEW_FEATURE_PREVIEW_EVENT_PLAYBACK = "NEW_FEATURE_PREVIEW_EVENT_PLAYBACK";
	public static final String NEW_FEATURE_SHARE_DEVICE_V2 = "NEW_FEATURE_SHARE_DEVICE_V2";

	public static final String SPEECH_INTERACTION_ENABLE ="SPEECH_INTERACTION_ENABLE";
	public static final String AP_TYPE ="apType";


	public static final  String   SUPPORT_G711A = "SUPPORT_G711A";

	public static final String STEP = "STEP";
	public static final String NEED_SHOW_DIALOG = "need_show_dialog";

	public static final String IS_SHARE_FROM = "issharefrom";
	public static final String IS_FORCE_RTSP = "isForceRTSP";
	public static final String VALUE_STRING_1 = "1";

	/**
	 * Both hub position keys share the ADD_DEVICE_HUB_POSITION_ prefix, and their texts drop the
	 * _KEY suffix of the names.
	 */
	public static final String ADD_DEVICE_HUB_POSITION_CANCEL_KEY = "ADD_DEVICE_HUB_POSITION_CANCEL";
	public static final String ADD_DEVICE_HUB_POSITION_CAMERA_KEY = "ADD_DEVICE_HUB_POSITION_CAMERA";

	public static final String SOUND_VOLUME =  "SOUND_VOLUME";

	public static final String SENSORS_DATA_UPLOAD_NUM = "SENSORS_DATA_UPLOAD_NUM";

	public static final String AUTO_GO_PAGE = "AUTO_GO_PAGE";

	/**
	 * 账号所属区域
	 */
	public static final String ACCOUNT_COUNTRY = "ACCOUNT_COUNTRY";

	/**
	 * 账号所属区域
	 */
	public static final String ACCOUNT_COUNTRY_CODE = "ACCOUNT_COUNTRY_CODE";

	//是否退出过
	public static final String LOGIN_NEED_TO_REFRESH = "LOGIN_NEED_TO_REFRESH";

	/**
	 * This is its own key, separate from ACCOUNT_COUNTRY and ACCOUNT_COUNTRY_CODE just above, and
	 * the text of ACCOUNT_COUNTRY is a prefix of the text of ACCOUNT_COUNTRY_CODE.
	 */
	public static final String USER_ACCOUNT_INFO = "USER_ACCOUNT_INFO";

	public static final String GEOFENCE_CONFIG_UPDATES = "geofenceConfigUpdates";

	public static final String ACCOUNT_SUIT = "ACCOUNT_SUIT";

	public static final String ALARM_MESSAGE_LIST  ="ALARM_MESSAGE_LIST";

	/**
	 * The text isAuthSkip shares no word with the FINGERPRINT_ name, so a text search for
	 * fingerprint does not find where this key is used.
	 */
	public static final String FINGERPRINT_IS_AUTH_SKIP = "isAuthSkip";
	public static final String USER_DEBUG_MODE_ENABLE = "USER_DEBUG_MODE_ENABLE";

	public static final String IS_TITLE_FOLLOW_HTML = "isTitleFollowHTML";

	//设备是否支持人体检测录像
	public static final String DEVICE_IS_SUPPORT_HUMAN_RECORD = "DEVICE_IS_SUPPORT_HUMAN_RECORD";

	// 图片加载完成
	public static final String IMAGE_LOADING_COMPLETE = "IMAGE_LOADING_COMPLETE";

	// 本地广播 - 网络连接发送改变
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	/**
	 * Lower snake case, unlike the upper-case key after it, and the exact text is what any value
	 * stored under it is found by.
	 */
	public static final String CLOUD_STORAGE_NOT_OPEN = "cloud_storage_not_open";

	public static final String DIALOG_NEW_DEVICE_DISPLAY_MODE = "DIALOG_NEW_DEVICE_DISPLAY_MODE";

	/**
	 * 清空我的设备列表缓存
	 */
	public static final String CLEAN_ADD_CACHE = "CLEAN_ADD_CACHE";


}
