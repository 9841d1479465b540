/*
 * Builds the path strings used to open screens through the router. Each ActivityRoutes constant
 * joins the app prefix, the shared "activity/" segment and a screen name, so MAIN_ACTIVITY becomes
 * "/app/activity/MainActivity".
 */
package com.mm.ralbera.dhcommonlib;

public class ActivityRouter {

    /**
     * Middle segment of every route below, so changing it changes every path.
     */
    private static final String ACTIVITY_PREFIX = "activity/";

    private interface RoutePrefixes {

        String APP_PREFIX = "/app/";
        String LOGIN_MODULE_PREFIX = "/loginModule/";
        String USER_MODULE_PREFIX = "/userModule/";
    }

    public interface ActivityMarker {
    }

    public interface ActivityRoutes {

        /**
         * All routes are compile-time constants built by concatenation, and the full string is
         * what callers pass to the router, so each value must stay equal to the path its screen is
         * opened by.
         */
        String MAIN_ACTIVITY = RoutePrefixes.APP_PREFIX + ACTIVITY_PREFIX + "MainActivity";
        String SPLASH_ACTIVITY = RoutePrefixes.APP_PREFIX + ACTIVITY_PREFIX + "SplashActivity";
        String MODIFY_COUNTRY_ACTIVITY = RoutePrefixes.APP_PREFIX + ACTIVITY_PREFIX + "ModifyCountryActivity";
        String SHARE_LIST_ACTIVITY= RoutePrefixes.APP_PREFIX + ACTIVITY_PREFIX + "ShareListActivity";
        String AUDIO_RECORD_ACTIVITY= RoutePrefixes.APP_PREFIX + ACTIVITY_PREFIX + "AudioRecordActivity";
        String SETTING_ACTIVITY= RoutePrefixes.APP_PREFIX + ACTIVITY_PREFIX + "SettingActivity";
        String LOCAL_FILE_ACTIVITY= RoutePrefixes.APP_PREFIX + ACTIVITY_PREFIX + "LocalFileActivity";
        String CLOUD_PURCHASE_WEB_ACTIVITY= RoutePrefixes.APP_PREFIX + ACTIVITY_PREFIX + "CloudPurchaseWebActivity";
        String MY_CLOUD_WEB_VIEW_ACTIVITY= RoutePrefixes.APP_PREFIX + ACTIVITY_PREFIX + "MyCloudWebViewActivity";
        String VIDEO_ENCRYPTION_ACTIVITY= RoutePrefixes.APP_PREFIX + ACTIVITY_PREFIX + "VideoEncryptionActivity";
        String AI_SMART_ZONE_ACTIVITY = RoutePrefixes.APP_PREFIX + ACTIVITY_PREFIX + "AiSmartZoneActivity";
    }

}
