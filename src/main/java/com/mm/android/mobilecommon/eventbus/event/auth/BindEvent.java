/*
 * A BaseEvent subclass with no state of its own; it only forwards its message string to
 * BaseEvent's constructor.
 */
package com.mm.android.mobilecommon.eventbus.event.auth;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class BindEvent extends BaseEvent {
    public BindEvent(String message) {
        super(message);
    }
}
