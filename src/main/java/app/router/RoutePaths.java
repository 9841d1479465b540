/*
 * Builds the string route keys for activity and provider targets, grouped by module. Each key in
 * the two public interfaces is a compile-time concatenation of three parts: a module segment from
 * the private PathPrefixes interface, a kind segment from one of the private prefix fields, and a
 * literal name, so each has the shape /module/kind/Name. ActivityPaths holds every key built with
 * activity/ and ProviderPaths every key built with provider/; neither holds state. Because each
 * value is a constant expression, Java copies it into every class that reads it, so a changed
 * segment only takes effect in classes recompiled against it.
 */
package app.router;

/**
 * Acts only as a holder of constants with no instance methods; the prefix fields and PathPrefixes
 * are private, so only the composed strings are visible outside the class.
 */
public class RoutePaths {
    // 前缀变量
    private static final String PROVIDER_PREFIX = "provider/";
    /**
     * Kind segment joined after the module segment; it has no leading slash because every module
     * segment already ends with one, so the parts meet with exactly one slash between them.
     */
    private static final String ACTIVITY_PREFIX = "activity/";
    private static final String FRAGMENT_PREFIX = "fragment/";

    /**
     * 前缀路径
     * 路径的前缀以/开头
     * */
    private interface PathPrefixes {
        // 模块名前缀
        String COMMON_MODULE = "/commonModule/";
        /**
         * Each module segment starts and ends with a slash so it can be joined straight onto a
         * kind segment; the case is kept exactly as written, so /SaasModule/ and a lower-case
         * spelling would be different strings.
         */
        String PLAY_MODULE = "/playModule/";
        String API_MODULE = "/apiModule/";
        String SAAS_MODULE = "/SaasModule/";
        String DEVICE_MODULE = "/DeviceModule/";
        String APP_MODULE = "/app/";
        /**
         * This segment and DEVICE_ADD_MODULE below are separate; a key built from one can never
         * equal a key built from the other.
         */
        String ADD_DEVICES_MODULE = "/adddevices/";
        String OEM_CONFIG_MODULE = "/OEMConfigModule/";
        String MESSAGE_MODULE = "/MessageModule/";
        String USER_MODULE = "/UserModule/";
        String MINE_MODULE = "/MineModule/";
        String PHOTO_CROP_MODULE = "/photocrop/";
        /**
         * Differs from DEVICE_MODULE only by the DH part, and both are used for keys ending in
         * DeviceDetailActivity, so this segment is what keeps those keys apart.
         */
        String DH_DEVICE_MODULE = "/DHDeviceModule/";
        String DEVICE_ADD_MODULE = "/DeviceAddModule/";
        String REPORT_EVENT_MODULE = "/reporteventmodule/";
        String FLUTTER_PROXY_MODULE = "/flutterProxy/";
    }

    /**
     * Interface fields are implicitly public static final, so each key is read without an instance
     * and can appear wherever Java needs a constant expression, such as an annotation value or a
     * switch case label.
     */
    public interface ActivityPaths {
        // AppModule
        String APP_MAIN = PathPrefixes.APP_MODULE + ACTIVITY_PREFIX + "MainActivity";
        String APP_DEV_WIFI_LIST = PathPrefixes.APP_MODULE + ACTIVITY_PREFIX + "DevWifiListActivity";
        String APP_AI_DETECTION = PathPrefixes.APP_MODULE + ACTIVITY_PREFIX + "AiDetectionActivity";
        String APP_CLOUD_UPGRADE = PathPrefixes.APP_MODULE + ACTIVITY_PREFIX + "CloudUpgradeActivity";
        String APP_PRIVACY = PathPrefixes.APP_MODULE + ACTIVITY_PREFIX + "PrivacyAct";
        String APP_REGISTER_ONE = PathPrefixes.APP_MODULE + ACTIVITY_PREFIX + "RegisterOneActivity";
        String APP_MY_CLOUD_WEB_VIEW = PathPrefixes.APP_MODULE + ACTIVITY_PREFIX + "MyCloudWebViewActivity";
        String APP_TWO_STEP_VERIFY = PathPrefixes.APP_MODULE + ACTIVITY_PREFIX + "TwoStepVerifyAct";
        String APP_SUMMER_TIME = PathPrefixes.APP_MODULE + ACTIVITY_PREFIX + "SummerTimeActivity";
        /**
         * The name part is used verbatim, including any Path or Act ending, so this key ends in
         * ModifyPushPeriodActivityPath.
         */
        String APP_MODIFY_PUSH_PERIOD = PathPrefixes.APP_MODULE + ACTIVITY_PREFIX + "ModifyPushPeriodActivityPath";

        // MineModule
        String MINE_REARRANGE_DEVICES = PathPrefixes.MINE_MODULE + ACTIVITY_PREFIX + "RearrangeDevicesActPath";
        String MINE_AUTO_TESTING = PathPrefixes.MINE_MODULE + ACTIVITY_PREFIX + "AutoTestingActivityPath";
        String MINE_AUTO_VERIFY_CHN_INFO = PathPrefixes.MINE_MODULE + ACTIVITY_PREFIX + "AutoVerifyChnInfoAct";
        String MINE_AMAZON_ALEXA_ACCOUNT = PathPrefixes.MINE_MODULE + ACTIVITY_PREFIX + "AmazonAlexaAccountActivityPath";
        String MINE_ACCOUNT_NOTIFICATION = PathPrefixes.MINE_MODULE + ACTIVITY_PREFIX + "AccountNotificationActivityPath";
        String MINE_SIMPLE_DEVICE_LIST = PathPrefixes.MINE_MODULE + ACTIVITY_PREFIX + "SimpleDeviceListAct";

        // MessageModule
        String MESSAGE_DETAIL = PathPrefixes.MESSAGE_MODULE + ACTIVITY_PREFIX + "DetailActivity";
        String MESSAGE_ALARM = PathPrefixes.MESSAGE_MODULE + ACTIVITY_PREFIX + "AlarmMessageActivity";
        String MESSAGE_COMMON_LIST = PathPrefixes.MESSAGE_MODULE + ACTIVITY_PREFIX + "CommonMessageListActivity";
        String MESSAGE_ALARM_PERIPHERAL = PathPrefixes.MESSAGE_MODULE + ACTIVITY_PREFIX + "AlarmPeripheralMessageActivity";

        // Others
        String DEVICE_ADD = PathPrefixes.DEVICE_ADD_MODULE + ACTIVITY_PREFIX + "DeviceAddActivity";
        /**
         * Four keys here use /adddevices/ while DEVICE_ADD above uses /DeviceAddModule/; this one
         * resolves to /adddevices/activity/AddDevActivity.
         */
        String ADD_DEVICE = PathPrefixes.ADD_DEVICES_MODULE + ACTIVITY_PREFIX + "AddDevActivity";
        String ADD_HUB_POSITION_CAMERA = PathPrefixes.ADD_DEVICES_MODULE + ACTIVITY_PREFIX + "HubPositionCameraActivity";
        String ADD_DEVICE_BEFORE = PathPrefixes.ADD_DEVICES_MODULE + ACTIVITY_PREFIX + "AddDeviceBeforActivity";
        String ADD_DEVICES_OFFLINE_WIFI_CONFIG = PathPrefixes.ADD_DEVICES_MODULE + ACTIVITY_PREFIX + "OfflineWifiConfigActivity";

        /**
         * Resolves to /DeviceModule/activity/DeviceDetailActivity, while DH_DEVICE_DETAIL below
         * ends in the same name but resolves to /DHDeviceModule/activity/DeviceDetailActivity.
         */
        String DEVICE_DETAIL = PathPrefixes.DEVICE_MODULE + ACTIVITY_PREFIX + "DeviceDetailActivity";

        String PLAY_SINGLE = PathPrefixes.PLAY_MODULE + ACTIVITY_PREFIX + "SinglePlayActivity";
        String PLAY_MEDIA = PathPrefixes.PLAY_MODULE + ACTIVITY_PREFIX + "MediaPlayActivity";
        String PLAY_MEDIA_PLAYBACK = PathPrefixes.PLAY_MODULE + ACTIVITY_PREFIX + "MediaPlaybackActivity";
        String PLAY_DEVICE_WAKE_UP = PathPrefixes.PLAY_MODULE + ACTIVITY_PREFIX + "DeviceWakeUpActivity";
        String PLAY_PREVIEW_SETTING = PathPrefixes.PLAY_MODULE + ACTIVITY_PREFIX + "PreviewSettingActivity";
        String PLAY_PREVIEW_SETTING_PORTRAIT = PathPrefixes.PLAY_MODULE + ACTIVITY_PREFIX + "PreviewSettingPortraitActivity";
        String PLAY_RECORD_MANAGER = PathPrefixes.PLAY_MODULE + ACTIVITY_PREFIX + "RecordManagerActivity";

        String DH_DEVICE_DETAIL = PathPrefixes.DH_DEVICE_MODULE + ACTIVITY_PREFIX + "DeviceDetailActivity";
        String DH_DEVICE_SETTING = PathPrefixes.DH_DEVICE_MODULE + ACTIVITY_PREFIX + "DeviceSettingActivity";
        String DH_LINKAGE_LIST = PathPrefixes.DH_DEVICE_MODULE + ACTIVITY_PREFIX + "LinkageListActivity";
        String DH_DEVICE_SORT = PathPrefixes.DH_DEVICE_MODULE + ACTIVITY_PREFIX + "DeviceSortActivity";
        String DH_DEFENCE_SETTING = PathPrefixes.DH_DEVICE_MODULE + ACTIVITY_PREFIX + "DefenceSettingActivity";
        String DH_VIDEO_ENCRYPTION = PathPrefixes.DH_DEVICE_MODULE + ACTIVITY_PREFIX + "VideoEncryptionActivity";
        String DH_NOTIFICATIONS_SETTING = PathPrefixes.DH_DEVICE_MODULE + ACTIVITY_PREFIX + "NotificationsSettingActivity";
        String DH_LOCAL_STORAGE = PathPrefixes.DH_DEVICE_MODULE + ACTIVITY_PREFIX + "LocalStorageActivity";
        /**
         * Shares the name CloudUpgradeActivity with APP_CLOUD_UPGRADE; only the module segment
         * tells the two keys apart.
         */
        String DH_CLOUD_UPGRADE = PathPrefixes.DH_DEVICE_MODULE + ACTIVITY_PREFIX + "CloudUpgradeActivity";
        String DH_M1_NETWORK_CONFIG = PathPrefixes.DH_DEVICE_MODULE + ACTIVITY_PREFIX + "M1NetworkConfigActivity";
        String DH_SMART_LIGHT_MODE = PathPrefixes.DH_DEVICE_MODULE + ACTIVITY_PREFIX + "SmartLightModeActivity";
        String DH_DETERRENCE_LIGHT_SETTING = PathPrefixes.DH_DEVICE_MODULE + ACTIVITY_PREFIX + "DeterrenceLightSettingActivity";
        String DH_CUSTOM_LIGHT_STRIP_MODE = PathPrefixes.DH_DEVICE_MODULE + ACTIVITY_PREFIX + "CustomLightStripModePath";
        String DH_CUSTOM_LIGHT_STRIP_SCHEDULE = PathPrefixes.DH_DEVICE_MODULE + ACTIVITY_PREFIX + "CustomLightStripSchedulePath";
        String DH_NOTIFICATION_SOUND = PathPrefixes.DH_DEVICE_MODULE + ACTIVITY_PREFIX + "NotificationSoundActivityPath";
        String DH_SEND_SCREENSAVER = PathPrefixes.DH_DEVICE_MODULE + ACTIVITY_PREFIX + "SendScreensaverActivityPath";

        String USER_LOGIN = PathPrefixes.USER_MODULE + ACTIVITY_PREFIX + "UserLoginActivity";
        /**
         * Distinct from USER_LOGIN through its name part: /UserModule/activity/LoginActivity
         * versus /UserModule/activity/UserLoginActivity.
         */
        String USER_LEGACY_LOGIN = PathPrefixes.USER_MODULE + ACTIVITY_PREFIX + "LoginActivity";
        String USER_LOGIN_SELECT = PathPrefixes.USER_MODULE + ACTIVITY_PREFIX + "UserLoginSelectActivity";
        String USER_INFO = PathPrefixes.USER_MODULE + ACTIVITY_PREFIX + "UserInfoActivity";
        String USER_LOGIN_FINGERPRINT = PathPrefixes.USER_MODULE + ACTIVITY_PREFIX + "LoginFingerprintActivity";
        String USER_ACCOUNT_SAFETY = PathPrefixes.USER_MODULE + ACTIVITY_PREFIX + "AccountSafetyActivity";
        String USER_CHANGE = PathPrefixes.USER_MODULE + ACTIVITY_PREFIX + "UserChangeActivity";
        String USER_TWO_VERIFY_SELECT = PathPrefixes.USER_MODULE + ACTIVITY_PREFIX + "TwoVerifySelectActivity";

        String PHOTO_CROP = PathPrefixes.PHOTO_CROP_MODULE + ACTIVITY_PREFIX + "PhotoCropActivityPath";

        String FLUTTER_ACTIVITY = PathPrefixes.FLUTTER_PROXY_MODULE + ACTIVITY_PREFIX + "LorexFlutterActivityPath";
        String FLUTTER_BOOST_ACTIVITY = PathPrefixes.FLUTTER_PROXY_MODULE + ACTIVITY_PREFIX + "LorexFlutterBoostActivityPath";
    }

    /**
     * Composed the same way as ActivityPaths but with provider/, so a key here never collides with
     * an activity key from the same module, since the kind segment differs.
     */
    public interface ProviderPaths {
        /** OEM Config 配置相关
         * 包括app 配置 function 配置和server 配置
         * */
        String OEM_SERVER_CONFIG = PathPrefixes.OEM_CONFIG_MODULE + PROVIDER_PREFIX + "ServerConfigProvider";
        String OEM_APP_CONFIG = PathPrefixes.OEM_CONFIG_MODULE + PROVIDER_PREFIX + "AppConfigProvider";
        String OEM_FUNCTION_CONFIG = PathPrefixes.OEM_CONFIG_MODULE + PROVIDER_PREFIX + "FunctionConfigProvider";

        // 平台后台业务接口：
        String API_DEVICE = PathPrefixes.API_MODULE + PROVIDER_PREFIX + "DeviceProvider";
        String API_CHANNEL = PathPrefixes.API_MODULE + PROVIDER_PREFIX + "ChannelProvider";
        String API_RECORD = PathPrefixes.API_MODULE + PROVIDER_PREFIX + "RecordProvider";
        String API_DOWNLOAD_DB = PathPrefixes.API_MODULE + PROVIDER_PREFIX + "DownloadDbProvider";
        String API_P2P = PathPrefixes.API_MODULE + PROVIDER_PREFIX + "P2PProvider";
        String API_SHARE = PathPrefixes.API_MODULE + PROVIDER_PREFIX + "ShareProvider";
        String API_CHANNEL_CACHE = PathPrefixes.API_MODULE + PROVIDER_PREFIX + "ChannelCacheProvider";
        String API_DEVICE_CACHE = PathPrefixes.API_MODULE + PROVIDER_PREFIX + "DeviceCacheProvider";
        String API_ACCOUNT_CUSTOM = PathPrefixes.API_MODULE + PROVIDER_PREFIX + "AccountCustomProvider";
        String API_STATISTICS = PathPrefixes.API_MODULE + PROVIDER_PREFIX + "StatisticsProvider";
        String API_DH_DEVICE_CUSTOM = PathPrefixes.API_MODULE + PROVIDER_PREFIX + "DHDeviceCustomProvider";
        String API_DOOR_LOCK = PathPrefixes.API_MODULE + PROVIDER_PREFIX + "DoorLockProvider";

        /**
         * Built under /commonModule/, giving /commonModule/provider/UserProvider; USER_ACCOUNT
         * below is the key under /UserModule/.
         */
        String USER = PathPrefixes.COMMON_MODULE + PROVIDER_PREFIX + "UserProvider";
        String APP = PathPrefixes.COMMON_MODULE + PROVIDER_PREFIX + "APPProvider";
        String FUNC_CONTROL = PathPrefixes.COMMON_MODULE + PROVIDER_PREFIX + "FuncControlProvider";
        String WEB_VIEW_URL = PathPrefixes.COMMON_MODULE + PROVIDER_PREFIX + "WebViewUrlProvider";

        /**
         * The name part has no Provider ending, so the key is
         * /DHDeviceModule/provider/DeviceCacheManager.
         */
        String DH_DEVICE_CACHE_MANAGER = PathPrefixes.DH_DEVICE_MODULE + PROVIDER_PREFIX + "DeviceCacheManager";
        String DH_DEVICE_NET = PathPrefixes.DH_DEVICE_MODULE + PROVIDER_PREFIX + "DHDeviceNetProvider";
        String DH_CHANNEL_NET = PathPrefixes.DH_DEVICE_MODULE + PROVIDER_PREFIX + "DHChannelNetProvider";
        String DH_AP_NET = PathPrefixes.DH_DEVICE_MODULE + PROVIDER_PREFIX + "DHApNetProvider";

        /**
         * Shares its field name with ActivityPaths.DEVICE_ADD but not its value: this one is
         * /DeviceAddModule/provider/DeviceAddProvider.
         */
        String DEVICE_ADD = PathPrefixes.DEVICE_ADD_MODULE + PROVIDER_PREFIX + "DeviceAddProvider";

        /**
         * Built from DH_DEVICE_MODULE, so the value is
         * /DHDeviceModule/provider/DeviceModuleHelperProvider.
         */
        String DEVICE_MODULE_HELPER = PathPrefixes.DH_DEVICE_MODULE + PROVIDER_PREFIX + "DeviceModuleHelperProvider";

        String MESSAGE_PUSH_CONFIG = PathPrefixes.MESSAGE_MODULE + PROVIDER_PREFIX + "PushConfigProvider";
        String MESSAGE = PathPrefixes.MESSAGE_MODULE + PROVIDER_PREFIX + "MessageProvider";

        String USER_ACCOUNT = PathPrefixes.USER_MODULE + PROVIDER_PREFIX + "AccountProvider";

        /**
         * Built under /DeviceModule/, not /MessageModule/, giving
         * /DeviceModule/provider/AlarmMessageProvider.
         */
        String DEVICE_ALARM_MESSAGE = PathPrefixes.DEVICE_MODULE + PROVIDER_PREFIX + "AlarmMessageProvider";
        String DEVICE_AP = PathPrefixes.DEVICE_MODULE + PROVIDER_PREFIX + "ApProvider";

        String PLAY = PathPrefixes.PLAY_MODULE + PROVIDER_PREFIX + "PlayProvider";
        String PLAY_DECODE = PathPrefixes.PLAY_MODULE + PROVIDER_PREFIX + "DecodeProvider";
        String PLAY_CLOUD_RECORD_DOWNLOAD = PathPrefixes.PLAY_MODULE + PROVIDER_PREFIX + "CloudRecordDownloadProvider";

        String SAAS = PathPrefixes.SAAS_MODULE + PROVIDER_PREFIX + "SaasProvider";

        String REPORT_EVENT = PathPrefixes.REPORT_EVENT_MODULE + PROVIDER_PREFIX + "ReportEventProvider";

        String FLUTTER_ROUTE = PathPrefixes.FLUTTER_PROXY_MODULE + PROVIDER_PREFIX + "FlutterRouteProviderPath";

    }
}
