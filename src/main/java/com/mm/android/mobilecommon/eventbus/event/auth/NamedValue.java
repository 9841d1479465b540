/*
 * Pairs a string key with a string value in two public, mutable fields.
 */
package com.mm.android.mobilecommon.eventbus.event.auth;

public class NamedValue {
    public String key;
    public String value;

    public NamedValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
