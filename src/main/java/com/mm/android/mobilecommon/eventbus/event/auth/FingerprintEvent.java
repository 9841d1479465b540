/*
 * Defines a BaseEvent for the fingerprint flow: a set of string keys naming the possible messages,
 * plus an optional Bundle of extras. The sender picks one key as the message and uses the
 * two-argument constructor when it needs to pass data. Receivers read the key through BaseEvent
 * and the data through getExtras.
 */
package com.mm.android.mobilecommon.eventbus.event.auth;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class FingerprintEvent extends BaseEvent {

    // 通知栏点击跳转事件
    public static String NOTIFICATION_CLICK_INTENT = "fp_notification_click_intent";
    // 取消鉴权事件
    public static String STOP_AUTHENTICATE = "fp_stop_authenticate";
    // 撤销对话框事件
    public static String TO_CANCEL_DIALOG = "fp_to_cancel_dialog";
    // 首次开启对话框事件
    public static String FIRST_OPEN_DIALOG = "fp_first_open_dialog";
    // 回到登录页事件
    public static String TO_LOGIN_ACTIVITY = "fp_to_login_activity";
    // 禁止指纹应用
    public static String FORBID_FP = "fp_forbit_fp";
    // 首次开启对话框结束事件
    public static String FIRST_OPEN_DIALOG_FINISH = "fp_first_open_dialog_finish";

    // 鉴权成功登录成功事件
    public static String LOGIN_SUCCESS = "fp_lg_success";
    // 鉴权成功登录失败事件
    public static String LOGIN_FAILED = "fp_lg_failed";
    // 鉴权成功登录异常事件
    public static String LOGIN_ERROR = "fp_lg_error";

    // 鉴权成功激活成功事件
    public static String ACT_PWD_SUCCESS = "fp_act_pwd_success";
    // 鉴权成功激活失败事件
    public static String ACT_PWD_FAILED = "fp_act_pwd_failed";
    // 鉴权成功激活异常事件
    public static String ACT_PWD_ERROR = "fp_act_pwd_error";

    // 设备锁定事件
    public static String DEVICE_LOCKED = "fp_device_locked";
    // 鉴权身份验证取消事件
    public static String IDENTITY_CANCEL = "fp_identity_cancel";
    // 鉴权成功登录成功关闭弹窗返回事件
    public static String LOGIN_SUCCESS_DIALOG_CLOSE_BACK = "fp_lg_success_dialog_close_back";
    // 鉴权成功登录失败关闭弹窗返回事件
    public static String LOGIN_FAILED_DIALOG_CLOSE_BACK = "fp_lg_failed_dialog_close_back";
    // 鉴权成功登录异常关闭弹窗返回事件
    public static String LOGIN_ERROR_DIALOG_CLOSE_BACK = "fp_lg_error_dialog_close_back";

    // 鉴权成功激活成功关闭弹窗返回事件
    public static String ACT_PWD_SUCCESS_DIALOG_CLOSE_BACK = "fp_act_pwd_success_dialog_close_back";
    // 鉴权成功激活失败关闭弹窗返回事件
    public static String ACT_PWD_FAILED_DIALOG_CLOSE_BACK = "fp_act_pwd_failed_dialog_close_back";
    // 鉴权成功激活异常关闭弹窗返回事件
    public static String ACT_PWD_ERROR_DIALOG_CLOSE_BACK = "fp_act_pwd_error_dialog_close_back";


    /**
     * Set only by the two-argument constructor; it stays null when the message-only constructor is
     * used.
     */
    private Bundle extras;

    public FingerprintEvent( String message) {
        super(message);
    }

    /**
     * Keeps a reference to the given Bundle, so later changes the sender makes to that Bundle are
     * visible to receivers.
     */
    public FingerprintEvent( String message, Bundle extras) {
        super(message);
        this.extras = extras;
    }

    /**
     * Returns null for events built without extras, so receivers should check for null before
     * reading keys.
     */
    public Bundle getExtras() {
        return extras;
    }
}
