/*
 * A logout event carrying nothing beyond the message string passed to BaseEvent.
 */
package com.mm.android.mobilecommon.eventbus.event.auth;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class LogoutEvent extends BaseEvent {
    public LogoutEvent(String message) {
        super(message);
    }
}
