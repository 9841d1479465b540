/*
 * Wraps a single public boolean flag; it does not extend BaseEvent.
 */
package com.mm.android.mobilecommon.eventbus.event;

public class BooleanEvent {
    public boolean flag;

    public BooleanEvent(boolean flag) {
        this.flag = flag;
    }
}
