/*
 * Extends BaseEvent with a second string beside the message. Unlike the message, the secondary
 * string can be replaced after construction through its setter.
 */
package com.mm.android.mobilecommon.eventbus.event.auth;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class SecondaryStringEvent extends BaseEvent {

    private String secondary;

    public SecondaryStringEvent( String message,String secondary) {
        super(message);
        this.secondary = secondary;
    }

    public String getSecondary() {
        return secondary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }
}
