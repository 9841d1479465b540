package com.mm.android.mobilecommon.entity.things;

/**
 * The day of the week a key is in effect. The cloud sends these names; the order matches the
 * period picker's days.
 */
public enum Period {
    Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday
}
