/*
 * Groups shared numeric, string and enum constants; as interface fields they are implicitly
 * public, static and final, and compile-time constants are inlined into the classes that use them.
 */
package com.mm.android.mobilecommon.common;

public interface Constants {


    int DEFAULT_PAGE_SIZE = 7;
    int TYPE_0 = 0;
    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;
    int TYPE_4 = 4;
    int TYPE_5 = 5;
    int TYPE_6 = 6;
    int TYPE_7 = 7;
    int TYPE_8 = 8;

    String STATE_ON = "on";
    String STATE_OFF = "off";
    String STATE_SNOOZE = "snooze";
    int LEVEL_0 = 0;
    int LEVEL_1 = 1;
    int LEVEL_2 = 2;
    /**
     * LEVEL_NONE is -1, below every real level, so it can mark an unset level.
     */
    int LEVEL_NONE = -1;

    int CODE_0 = 0;
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;
    int CODE_6 = 6;



    /**
     * Modes count from 0, so MODE_THIRD is 2.
     */
    int MODE_FIRST = 0;
    int MODE_SECOND = 1;
    int MODE_THIRD = 2;


    /**
     * Timeouts are second counts kept as text, e.g. 30 min × 60 = 1800 and 720 × 60 = 43200.
     */
    String TIMEOUT_30_MIN = "1800";
    String TIMEOUT_60_MIN = "3600";
    String TIMEOUT_120_MIN = "7200";
    String TIMEOUT_180_MIN = "10800";
    String TIMEOUT_360_MIN = "21600";
    String TIMEOUT_540_MIN = "32400";
    String TIMEOUT_720_MIN = "43200";

    String IMAGE_EXTENSION = ".jpg";
    String RECORD_EXTENSION = ".dav";
    String AUDIO_EXTENSION = ".mp3";

    String VIDEO_EXTENSION = ".mp4";
    String VIDEO_MIME_TYPE = "video/mp4";
    String IMAGE_MIME_TYPE = "image/jpeg";


    String PLATFORM_NAME = "Android";
    String DEFAULT_SYSTEM_NAME = "System Default";

    enum ChildType {
        AP, CHANNEL
    }

    enum DeviceSettingType {
        DEV_SHARE,
        DEV_SHARE_RIGHT,
        DEV_RELATE_BELL,
        DEV_CLOUD_STORAGE,
        DEV_CLOUD_UPGRADE,
        DEV_SDCARD,
        DEV_ALARM_SUBSCRIBE,
        DEV_SETTING,
        DEV_LINKAGE,
        DEV_NOTIFICATION
    }

    interface ToolActions {
        String ADDRESS_CONFIG_ACTION = "RALBERA_TOOLS_ACTION_ADDRESS_CONFIG";
    }

    interface RequestCodes {
        /**
         * The two request codes are distinct, so the results for each can be told apart.
         */
        int FIRST_REQUEST_CODE = 113;
        int SECOND_REQUEST_CODE = 142;
    }
}
