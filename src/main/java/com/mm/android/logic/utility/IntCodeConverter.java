/*
 * Static helpers that map an int code onto one of two fixed results by comparing it with one
 * constant, e.g. toggleValue1 turns 1 into 2 and anything else into 1.
 */
package com.mm.android.logic.utility;

public class IntCodeConverter {
    public static int toggleValue1(int value) {
        return (1 != value) ? 1 : 2;
    }

    public static int toggleValue2(int value) {
        return (2 != value) ? 2 : 1;
    }

    public static int toggleValue3(int value) {
        return (3 != value) ? 1 : 2;
    }

    public static int mapValue1To3(int value) {
        return (1 == value) ? 3 : 2;
    }

    public static int mapValue2To3(int value) {
        return (2 == value) ? 3 : 2;
    }
}
