/*
 * An event with no fields; its only data is the message handed to BaseEvent.
 */
package com.mm.android.mobilecommon.eventbus.event.auth;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class FingerprintLoginEvent extends BaseEvent {
    public FingerprintLoginEvent( String message) {
        super(message);
    }
}
