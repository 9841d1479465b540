/*
 * Immutable pair of an int code and a message; both are final and set only in the constructor.
 */
package com.mm.android.mobilecommon.eventbus.event;

/**
 * int和String的键值对
 */
public class IntStringPair {

    private final int code;
    private final String message;

    public IntStringPair(int code, String message) {
        this.code=code;
        this.message=message;

    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
