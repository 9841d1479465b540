/*
 * Declares string keys for play-related properties (channel and device info, panorama, talk, PTZ,
 * cloud storage, definition and playback state) and the states a panorama build can be in. Code
 * that stores and reads a property must use the same string, so the values, not the constant
 * names, are what must stay stable and distinct. Some values differ from their names, such as
 * HAS_WEATHER and CHANNEL_INFO_OVERTURN_STATUS.
 */
package com.mm.android.playmodule.utils;

public class MediaPlayPropertyKey {

    /**
     * Five panorama build outcomes. Code switching over them must handle KeyError as well as
     * Failed and Stopped.
     */
    public enum BuildPanoramaState {
        Failed,
        Building,
        Success,
        Stopped,
        KeyError
    }

    public static final String CHANNEL_INFO = "channelInfo";
    public static final String DEVICE_INFO = "deviceInfo";
    public static final String OFF_LINE_STATE_IGNORE = "OFF_LINE_STATE_IGNORE";
    public static final String HAS_WEATHER = "has_weather";
    public static final String CHANNEL_INFO_OVERTURN_STATUS = "ChannelInfo_OverturnStatus";
    public static final String BUILD_PANORAMA_STATE = "BUILD_PANORAMA_STATE";
    public static final String GET_PANORAMA_PROGRESS = "GET_PANORAMA_PROGRESS";
    public static final String TALK_OPENED = "TALK_OPENED";
    public static final String PANORAMA_URL = "PANORAMA_URL";
    public static final String PANORAMA_HAS_LOADED = "PANORAMA_HAS_LOADED";
    public static final String CHANNEL_ZOOM_FOCUS = "CHANNEL_ZOOM_FOCUS";
    /**
     * Has its own distinct value, so it never collides with CHANNEL_ZOOM_FOCUS.
     */
    public static final String CHANNEL_ZOOM_FOCUS_OLD = "CHANNEL_ZOOM_FOCUS_OLD";
    public static final String BTN_TAG_CLOSE_CAMERA = "BTN_TAG_CLOSE_CAMERA";
    public static final String BTN_TAG_WAKE_UP = "BTN_TAG_WAKE_UP";
    public static final String COLLECTION_POINT_SUPPORT = "COLLECTION_POINT_SUPPORT";
    public static final String TIMED_CRUISE_SUPPORT = "TIMED_CRUISE_SUPPORT";
    public static final String PANORAMA_SUPPORT = "PANORAMA_SUPPORT";
    public static final String MEDIA_CONTROLLER_STATE = "MEDIA_CONTROLLER_STATE";
    public static final String PANORAMA_VIEW_STATE = "PANORAMA_VIEW_STATE";
    public static final String PLAY_NEXT_RECORD = "PLAY_NEXT_RECORD";
    public static final String MEDIA_PLAY_DATA_SEEK_BAR_SCALE = "MEDIA_PLAY_DATA_SEEK_BAR_SCALE";
    public static final String COLLECTION_POINT_INFOS = "COLLECTION_POINT_INFOS";
    public static final String RECORD_CALENDAR = "RECORD_CALENDAR";
    public static final String SELECTED_WINID = "SELECTED_WINID";
    public static final String PTZ_BTN_STATE = "PTZ_BTN_STATE";
    public static final String CLOUD_STORAGE_NOT_OPEN = "CLOUD_STORAGE_NOT_OPEN";
    public static final String WAIT_PREVIEW = "WAIT_PREVIEW";
    public static final String MEDIA_DEFINATION = "MEDIA_DEFINATION";
    public static final String DEVICE_CAMERA_CLOSE_STATE_CHANNEL = "DEVICE_CAMERA_CLOSE_STATE_CHANNEL";
    public static final String CHANNEL_AUTO_DEFINITION = "CHANNEL_AUTO_DEFINITION";
}
