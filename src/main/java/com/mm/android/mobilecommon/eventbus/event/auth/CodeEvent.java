/*
 * Carries a single int code in a public, mutable field.
 */
package com.mm.android.mobilecommon.eventbus.event.auth;

public class CodeEvent {
    public int code;

    public CodeEvent(int code) {
        this.code = code;
    }
}
