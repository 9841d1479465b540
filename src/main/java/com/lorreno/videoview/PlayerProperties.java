/*
 * String keys for player window properties, plus three int constants. Lookups use the string
 * value, not the constant name, so a constant can be renamed, but changing its text loses any
 * entry stored under the old text.
 */
package com.lorreno.videoview;

public class PlayerProperties {

    /**
     * Most keys share the lc.player.property. prefix, and names do not always match the text:
     * PTZ_STATE_OPENED holds PTZ_STATE_IS_OPENED.
     */
    public static  final String PTZ_STATE_OPENED = "lc.player.property.PTZ_STATE_IS_OPENED";

    public static  final String EPTZ_SUPPORTED = "lc.player.property.EPTZ_IS_SUPPORTED";

    public static  final String PTZ_SUPPORTED = "lc.player.property.PTZ_IS_SUPPORTED";

    public static  final String SCALE_RATIO = "lc.player.property.SCALE_RATIO";

    public static  final String PLAY_SPEED = "lc.player.property.PLAY_SPEED";

    public static  final String TRANSLATE_X = "lc.player.property.TRANSLATE_X";

    public static  final String TRANSLATE_Y = "lc.player.property.TRANSLATE_Y";

    public static  final String PLAYER_AUDIO = "lc.player.property.PLAYER_AUDIO";

    public static  final String PLAYER_RECORD = "lc.player.property.PLAYER_RECORD";

    public static  final String PLAYER_RECORD_PATH = "lc.player.property.PLAYER_RECORD_PATH";

    /**
     * These two, like the CHANNEL_ONLINE, CHANNEL_CAMERA_CLOSE, CHANNEL_WAKE_UP and
     * CHANNEL_LIGHT_TYPE keys, put PROPERTY_ after the common prefix.
     */
    public static final String SNAP_IMAGE_PATH = "lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH";
    public static final String RECORD_START_TIME = "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME";

    public static final String PLAY_STATE = "lc.player.property.PLAY_STATE";
    public static final String PAUSE_BY_USER = "lc.player.property.PAUSE_BY_USER";

    public static  final String IS_TALK_TO_CHANNEL = "lc.player.property.IS_TALK_TO_CHANNEL";

    public static  final String TALK_STATE = "lc.player.property.TALK_STATE";

    public static  final String CHANNEL_ONLINE = "lc.player.property.PROPERTY_CHANNEL_ONLINE";

    public static  final String CAN_PLAY = "lc.player.property.CAN_PLAY";

    public static  final String RTSP_AUTH_FAILED = "lc.player.property.RTSP_AUTH_FAILED";

    public static  final String VIDEO_KEY_ERROR = "lc.player.property.VIDEO_KEY_ERROR";

    /**
     * SELECTED_POINT, PLAY_NEXT_RECORD and PLAY_FINISH_NOT_STOP have no prefix; each one's text
     * equals its constant name.
     */
    public static final String SELECTED_POINT = "SELECTED_POINT";

    public static final String STOP_BY_USER = "lc.player.property.STOP_BY_USER";

    public static final String PLAY_NEXT_RECORD = "PLAY_NEXT_RECORD";

    public static final String CHANNEL_CAMERA_CLOSE = "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE";

    public static final String PLAY_FINISH_NOT_STOP = "PLAY_FINISH_NOT_STOP";

    public static final String CHANNEL_WAKE_UP = "lc.player.property.PROPERTY_CHANNEL_WAKE_UP";

    public static final String CHANNEL_LIGHT_TYPE = "lc.player.property.PROPERTY_CHANNEL_LIGHT_TYPE";
    /**
     * Three int constants, holding 1, 2 and 3, listed right after CHANNEL_LIGHT_TYPE.
     */
    public static final int LIGHT_TYPE_1 = 0x01;
    public static final int LIGHT_TYPE_2 = 0x02;
    public static final int LIGHT_TYPE_3 = 0x03;
}
