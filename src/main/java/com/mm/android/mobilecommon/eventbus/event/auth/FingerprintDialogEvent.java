/*
 * A BaseEvent subtype with no fields of its own; the message goes straight to BaseEvent.
 */
package com.mm.android.mobilecommon.eventbus.event.auth;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class FingerprintDialogEvent extends BaseEvent {
    public FingerprintDialogEvent( String message) {
        super(message);
    }
}
