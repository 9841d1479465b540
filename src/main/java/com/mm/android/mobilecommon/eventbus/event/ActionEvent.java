/*
 * An event carrying a text key from BaseEvent plus an optional Android Bundle and an optional
 * untyped payload object. The string constants are values a caller can pass as that text to tell
 * actions apart. Code that matches on the text sees the value string, not the field name, so each
 * value's spelling and case matter as written. Neither the bundle nor the payload is copied; the
 * event holds whatever reference it is given.
 */
package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;

/**
 * 通知事件等
 */
public class ActionEvent extends BaseEvent {
    public static final String DELETE_PHOTO_SUCCESS = "delete_photo_success";
    public static final String UPDATE_SNOOZE_STATUS = "update_snooze_status";
    public static final String SNOOZE_STATUS_CHANGED = "snooze_status_changed";
    public static final String USER_SNOOZE = "userSnooze";
    public static final String UPDATE_GLOBAL_SNOOZE = "UPDATE_GLOBAL_SNOOZE";
    public static final String CHANNEL_SNOOZE = "channelSnooze";
    public static final String CHIME_SNOOZE_STATUS_CHANGE = "chime_snooze_status_change";
    public static final String TRACK_FOLLOW = "trackFollow";
    public static final String AUDIO_RECORD_CHANGED = "audioRecordChanged";
    public static final String MSG_TYPE = "msgType";
    public static final String CONTINUE_PROCESS_DIALOG = "continueProcessDialog";

    /**
     * Unlike the constants above, these fields are not final, so their values can be reassigned at
     * run time.
     */
    public static String ADV_UPDATE_ACTION = "adv_update_action";
    public static String SORT_COMPLETE_ACTION = "sort_complete_action";
    public static String CHANNEL_COVER_UPDATE_ACTION = "channel_cover_update_action";
    public static String LOGOUT_ACTION = "logout_action";
    public static String REFRESH_SINGLE_DEVICE_SYNC_ACTION = "refresh_single_device_sync_action";
    public static String REFRESH_SINGLE_DEVICE_BY_ID_SYNC_ACTION = "refresh_single_device_by_id_sync_action";
    public static String REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION = "refresh_single_device_by_id_cache_action";
    public static String LIVE_SHARE_ACTION = "live_share_action";
    public static String FLOOD_LIGHT_MODE_CHANGE_ACTION = "flood_light_mode_change_action";
    public static String PULL_DOWN_REFRESH_DEVICE_LIST = "pull_down_refresh_device_list";
    public static String PULL_DOWN_REFRESH_DEVICE_LIST_WITH_LOADING = "PULL_DOWN_REFRESH_DEVICE_LIST_WITH_LOADING";
    public static String REFRESH_ALL_DEVICE_LIST = "refresh_all_device_list";
    public static String REFRESH_ALL_DEVICE_LIST_CACHE_ACTION = "refresh_all_device_list_cache_action";
    public static String AP_PAIR_SUCCEED_2_MAIN_ACTION = "ap_pair_succeed_2_main_action";
    public static String AP_PAIR_SUCCEED_2_MID_ACTION = "ap_pair_succeed_2_mid_action";
    public static String DEVICE_DELETED_ACTION = "device_deleted_action";
    public static final String UPDATE_LOCK_STATE = "update_lock_state";
    public static final String REFRESH_SINGLE_DEVICE = "refresh_single_device";
    /**
     * 更新设备消息信息
     */
    public static final String UPDATE_DEVICE_MESSAGE_INFO = "update_device_message_info";
    public static final String HOME_MSG_READ = "HOME_MSG_READ";
    /**
     * 更新日历选择标记器位置
     */
    public static final String UPDATE_CALENDAR_SELECTOR_POSITION = "update_calendar_selector_postion";
    public static final String GEAR_CONFIG_VALUE = "GEAR_CONFIG_VALUE";

    public static final String CLOSE_CAMERA_STATE = "close_camera_state";
    /**
     * Null unless set by the two-argument constructor or by setBundle.
     */
    private Bundle bundle;
    /**
     * No constructor sets this, so it stays null until setPayload is called. Readers must cast it
     * to whatever type the sender stored.
     */
    private Object payload;

    /**
     * Leaves both bundle and payload null.
     */
    public ActionEvent(String text) {
        super(text);
    }

    /**
     * Stores the bundle reference as given, which may itself be null.
     */
    public ActionEvent(String text,Bundle bundle){
        super(text);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Object getPayload() {
        return payload;
    }

    /**
     * Works with either constructor, since payload and bundle are independent of each other.
     */
    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
