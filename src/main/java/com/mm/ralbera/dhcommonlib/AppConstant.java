/*
 * Holds the shared string keys, request codes, integer codes and enums that screens and components
 * use when passing data to one another. They are grouped by feature into nested interfaces, whose
 * fields are implicitly public static final. The string value, not the constant name, is what gets
 * stored or compared. A constant can therefore be renamed safely, but changing a value breaks
 * every reader of the old key.
 */
package com.mm.ralbera.dhcommonlib;

public class AppConstant {

    public static final String ADD_DEVICE = "addDevice";
    public static final String TO_BACK = "toback";
    public static final String VIDEO_DOOR_MSG = "videoDoorMsg";
    public static final String VIEW_WEB = "viewWeb";

    /**
     * Extra keys for a generic dialog's icon, title, tips text and the labels of its two buttons.
     */
    public interface CommonDialogKeys {

        String COMMON_ICON = "commonIcon";
        String COMMON_TITLE = "commonTitle";
        String COMMON_TIPS = "commonTips";
        String COMMON_LEFT_BTN_TEXT = "commonLeftBtnText";
        String COMMON_RIGHT_BTN_TEXT = "commonRightBtnText";
    }

    public interface RequestCodes {

        /**
         * The value of each code equals the number in its name, so the three stay distinct when
         * results come back to the same screen.
         */
        int RESULT_CODE_149 = 149;
        int RESULT_CODE_150 = 150;
        int RESULT_CODE_151 = 151;
    }

    public interface FingerprintActions {

        /**
         * Action strings for the fingerprint flows. Several values, such as the cancel,
         * maximum-wrong-times and password-login ones, are worded differently from their constant
         * names. Matching uses the value, so keep these values exactly as written.
         */
        String SETTING_FINGERPRINT = "settingFingerprint";
        String VERIFY_FINGERPRINT = "verifyFingerprint";
        String CANCEL_VERIFY_FINGERPRINT = "cancleVerifyFingerprint";
        String DISMISS_DIALOG = "dismissDialog";
        String OPEN_FINGERPRINT = "openFingerprint";
        String CLOSE_FINGERPRINT = "closeFingerprint";
        String UP_TO_MAX_WRONG_TIMES = "upTpMaxixumWrongTimes";
        String TRY_AGAIN = "tryAgain";
        String GO_TO_PWD_LOGIN = "gotoUsePwdLogin";
        String NOT_OPEN_FINGERPRINT = "notOpenFingerprint";
        String GO_TO_ACCOUNT_SAFETY = "gotoAccountSafety";
        String SHOW_SETTING_ACCOUNT_TIP = "showSettingAccountTip";
        String CHECK_FINGERPRINT_ENROLLED = "checkFingerprintEnrolled";

        String I_KNOW = "iKnow";
    }

    public interface AddDeviceKeys {

        String CHANNEL_ID = "channelID";
        String TALK_CALL_ID = "talkCallId";
        /**
         * These two keys use underscores, unlike most keys in this group, so a reader must use
         * exactly "from_time" and "to_time".
         */
        String FROM_TIME = "from_time";
        String TO_TIME = "to_time";
        String DEV_SN = "devSN";
        String CHANNEL_NUM = "channelNum";
        String IS_LOCAL_PIC = "isLocalPic";
        String IS_FROM_PLAY = "isFromPlay";
        String MULTI_CHANNEL = "multiChannel";
        String ADD_DEV_RESULT = "addDevResult";
        String SSID = "ssid";
        String SSID_PASSWORD = "ssidPassword";
        String AP_SN = "apSN";
        String DEVICE = "device";
        String IS_PUSH = "isPush";
        String MESSAGE = "message";
        String DEV_BOUND_USER = "devBoundUser";
        String ADD_DEV_EVENT_TYPE = "addDevEventType";
        /**
         * Upper-case values that differ from the constant names, which add a "_KEY" suffix; only
         * the value matters to readers.
         */
        String DEVICE_NET_INFO_EX_KEY = "DEVICE_NET_INFO_EX";
        String ADD_DEVICE_COUNTRY_CODE_KEY = "ADD_DEVICE_COUNTRY_CODE";
        String ADD_DEV_LEFT_VISIBILITY = "addDevLeftVisibility";
        String ADD_DEV_RIGHT_VISIBILITY = "addDevRightVisibility";
        String ADD_DEVICE_TITLE = "addDeviceTitle";
        String DEVICE_TYPE = "deviceType";
        String IS_SHOW_INIT_VIEW = "isShowInitView";
        String IS_ETHERNET = "isEthernet";
        String ADD_DEVICE_WEB_URL = "addDeviceWebUrl";
        String ADD_DEVICE_WATCH_VIDEO_TITLE = "addDeviceWatchVideoTitle";
        String IN_ENGLAND_KEY = "IN_ENGLAND";
        String WLAN_INFO = "wlanInfo";
    }

    public interface ToolLaunchKeys {
        String IS_LAUNCH_APP_FROM_TOOL = "isLaunchAppFromTool";
        /**
         * Several values here are worded differently from their constant names; code reading the
         * extras matches on the value.
         */
        String IS_START_RALBERA_FROM_TOOL = "isStartEasy4ipFromTool";
        String SERVER_ENVIRONMENT = "serverEnvironment";
        String RALBERA_LAUNCH_PAD = "easy4ipLaunchPad";
        String RALBERA_LAUNCH_SERVER_ADDRESS = "easy4ipLaunchServerAddress";
        String SERVER_REQUEST_MODE = "serverRequestMode";
        String ENTRY_SERVER = "entryServer";
    }

    /**
     * Constant names mix upper-case and camel-case styles. Renaming one changes name(), and
     * reordering changes ordinal(), so keep both stable if either is stored or passed on.
     */
    public enum PopWindowType {
        TALKPOP, ChannelPOP, PhotoPOP, DeviceCoverPOP, CopyShareLinkPop, LiveSharePop, SetShareTimePop,
        ShareChooseAppPop, ResetShareTimePop, AddDeviceArrow, WifiGuideHitPop, CloseSharePop,
        DevCodePop, DevRestartGuidePop, PTZPop, DeviceListPop, DevElectricity,
        DevWifiPop, StreamTypePop, AddThirdPartyBellPop, DeviceSharePop, DeviceShareCancelPop
    }

    public enum AppLaunchPad {
        OFFICIAL, TESTING, DEBUG, TESTING_SZ, TESTING_SG, CUSTOM
    }

    /**
     * Plain integer codes 0 to 14 written in hex; each value equals the number in its name, e.g.
     * 0xA is 10 and 0xE is 14.
     */
    public static final int CODE_0 = 0x0;

    public static final int CODE_1 = 0x1;

    public static final int CODE_2 = 0x2;

    public static final int CODE_3 = 0x3;

    public static final int CODE_4 = 0x4;

    public static final int CODE_5 = 0x5;

    public static final int CODE_6 = 0x6;

    public static final int CODE_7 = 0x7;

    public static final int CODE_8 = 0x8;

    public static final int CODE_9 = 0x9;

    public static final int CODE_10 = 0xA;

    public static final int CODE_11 = 0xB;

    public static final int CODE_12 = 0xC;

    public static final int CODE_13 = 0xD;

    public static final int CODE_14 = 0xE;

}
