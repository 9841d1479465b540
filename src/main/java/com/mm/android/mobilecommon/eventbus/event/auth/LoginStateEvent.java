/*
 * A login-state event whose only data is the message it hands to BaseEvent.
 */
package com.mm.android.mobilecommon.eventbus.event.auth;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class LoginStateEvent extends BaseEvent {
    public LoginStateEvent( String message) {
        super(message);
    }
}
