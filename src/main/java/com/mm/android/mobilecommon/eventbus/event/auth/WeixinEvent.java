/*
 * A BaseEvent that adds no fields; it declares three string keys, for Weixin login, login error
 * and bind refresh, to be passed as its message.
 */
package com.mm.android.mobilecommon.eventbus.event.auth;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class WeixinEvent extends BaseEvent {

    public static String WEIXIN_LOGIN_EVENT = "weixin_login_event";

    public static String WEIXIN_LOGIN_ERROR = "weixin_login_error";
    // 微信绑定刷新
    public static String WEIXIN_BIND_REFRESH = "weixin_bind_refresh";


    public WeixinEvent( String message) {
        super(message);
    }
}
