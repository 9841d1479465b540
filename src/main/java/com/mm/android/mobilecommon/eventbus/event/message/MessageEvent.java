/*
 * Defines one BaseEvent type for the messaging features. String keys name what happened: push
 * arrivals, refreshes, edit-mode and selection changes, and unread counts. The event can also
 * carry extra data in one of three shapes, and each constructor fills one shape only: a pair of
 * int codes, a Bundle, or an arbitrary payload object. Fields that a constructor leaves unset keep
 * Java defaults, so receivers must know from the message key which getter holds meaningful data.
 */
package com.mm.android.mobilecommon.eventbus.event.message;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class MessageEvent extends BaseEvent {

    /**
     * push
     */
    // 有新的未绑定消息
    public  static final String NEW_UNBIND_MESSAGE = "event_message_new_unbind_message";
    // 有新的“精彩一天”消息
    public  static final String NEW_NICE_DAY = "event_message_new_nice_day";


    // 删除状态改变
    public static final String DELETE_CHANGE = "event_message_delete_change";
    // 推送中心刷新
    public static final String PUSH_CENTER_REFRESH = "event_message_push_center_refresh";
    // 清除缓存
    public static final String CLEAR_CACHE = "event_message_clear_cache";
    // 新告警消息刷新
    public static final String NEW_ALARM_MESSAGE_REFRESH = "event_message_new_alarm_message_refresh";
    // 隐藏系统消息弹框
    public static final String HIDE_SYSTEM_MESSAGE_DIALOG = "event_message_hide_system_message_dialog";
    // 设备删除
    public static final String DEVICE_DELETED = "event_message_device_deleted";
    // 刷新消息图片
    public static final String FRESH_MESSAGE_BITMAP = "event_message_fresh_message_bitmap";
    // 切换mode页面
    public static final String CHANGE_MODE_PAGE = "event_message_change_mode_page";
    // 告警消息刷新
    public static final String ALARM_MESSAGE_REFRESH = "event_message_alarm_message_refresh";
    // 消息数量刷新
    public static final String COUNT_REFRESH = "EVENT_MESSAGE_COUNT_REFRESH";


    /**
     * 消息界面
     */

    // 进入或者退出编辑模式
    public static final String EDIT_MODE = "event_message_editmode";
    // 选择数量改变
    public static final String SELECT_COUNT_CHANGE = "event_message_selectcount_change";
    // 全选
    public static final String SELECT_ALL = "event_message_select_all";
    // 删除消息
    public static final String DELETE = "event_message_delete";
    // 标记已读
    public static final String MARK = "event_message_mark";
    // 禁止编辑模式
    public static final String FORBID_EDIT_MODE = "event_message_forbid_editmode";
    // 允许编辑模式
    public static final String ALLOW_EDIT_MODE = "event_message_allow_editmode";
    // 退出编辑模式
    public static final String EXIT_EDIT_MODE = "event_message_exit_editmode";



    // 未读消息数目改变
    public static final String UNREAD_CHANGE = "event_message_unread_change";
    // 推送中心未读数目改变
    public static final String PUSH_CENTER_UNREAD_CHANGE = "event_message_pushcenter_unread_change";
    // 标题改变
    public static final String TITLE_CHANGE = "event_message_title_change";
    // 标题显隐改变
    public static final String TITLE_VISIBILITY_CHANGE = "event_message_title_visibility_change";



     /**
     * push
     */
    // 有新的视频消息
    public  static final String NEW_VIDEO_MESSAGE = "event_message_new_video_message";
    public  static final String NEW_VENDOR_MESSAGE = "event_message_new_lorreno_message";
    // 没有新的视频消息
    public  static final String NO_VIDEO_MESSAGE = "event_message_no_video_message";
    // 有新的“告警”消息
    public  static final String NEW_ALARM_MESSAGE = "event_message_new_alarm_message";
    // 有新的“SD卡”状态消息
    public static final String NEW_SD_CARD_MESSAGE = "EVENT_MESSAGE_NEW_SD_CARD_MESSAGE";
    // 有新的“个人消息”
    public static final String NEW_PERSONAL_MESSAGE = "event_message_new_personal_message";
    // 有新的“系统消息”
    public static final String NEW_SYSTEM_MESSAGE = "event_message_new_system_message";
    // 告警消息设置结果
    public   static final String ALARM_MESSAGE_RESULT = "event_message_alarm_message_result";
    // 清扫功能启用
    public   static final String SWEEP_ENABLE = "event_message_sweep_enable";
    /**
     * 参数
     */
    int primaryCode;
    /**
     * Like primaryCode, it is set only by the three-argument constructor and otherwise reads 0.
     * Both fields are package-private, so other classes in this package can also write them
     * directly.
     */
    int secondaryCode;
    Bundle extras;
    /**
     * An untyped payload; receivers must cast it to whatever type the sender supplied for that
     * message key.
     */
    Object payload;

    /**
     * A message-only event: both codes read 0, and extras and payload read null.
     */
    public MessageEvent( String message) {
        super(message);
    }

    /**
     * For example, new MessageEvent(DELETE, 3, 1) gives getPrimaryCode() 3 and getSecondaryCode()
     * 1, while getExtras() and getPayload() return null.
     */
    public MessageEvent( String message, int primaryCode, int secondaryCode) {
        super(message);
        this.primaryCode = primaryCode;
        this.secondaryCode = secondaryCode;
    }


    /**
     * Overload resolution picks this constructor over the Object one whenever the argument's
     * static type is Bundle, and also for a bare null, because Bundle is the more specific
     * parameter type. The payload then stays null.
     */
    public MessageEvent( String message, Bundle extras) {
        super(message);
        this.extras = extras;
    }

    /**
     * Any non-Bundle object lands here. A Bundle whose static type is Object also lands here and
     * is then returned by getPayload, not getExtras.
     */
    public MessageEvent( String message, Object payload) {
        super(message);
        this.payload = payload;
    }

    public int getPrimaryCode() {
        return primaryCode;
    }

    public int getSecondaryCode() {
        return secondaryCode;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * Returns the stored reference unchanged; it is null unless the Object constructor was used.
     */
    public Object getPayload() {
        return payload;
    }
}
