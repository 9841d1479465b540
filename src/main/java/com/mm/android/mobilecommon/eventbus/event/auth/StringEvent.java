/*
 * Holds one message string in a public field, without extending BaseEvent.
 */
package com.mm.android.mobilecommon.eventbus.event.auth;

public class StringEvent {

    public String message;

    public StringEvent( String message) {
        this.message = message;
    }
}
