/*
 * Wraps one public string value; it does not extend BaseEvent.
 */
package com.mm.android.mobilecommon.eventbus.event;

public class StringEvent {

    public String value;

    public StringEvent(String value) {
        this.value = value;
    }
}
