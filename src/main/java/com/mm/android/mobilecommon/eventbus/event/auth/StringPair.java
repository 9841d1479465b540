/*
 * Holds two strings in public fields, stored in the order the constructor receives them.
 */
package com.mm.android.mobilecommon.eventbus.event.auth;

public class StringPair {

    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
