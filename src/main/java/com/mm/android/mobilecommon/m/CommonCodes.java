/*
 * Holds shared integer flags. Only the CODE_ values are public; the BASE_ values are private and
 * are not combined with them here, so CODE_40022 is a plain literal.
 */
package com.mm.android.mobilecommon.m;

/**
 * 通用标识定义
 */
public class CommonCodes {
    private static final int BASE_0 = 0;
    private static final int BASE_1000 = 1000;
    private static final int BASE_2000 = 2000;
    private static final int BASE_3000 = 3000;
    private static final int BASE_4000 = 4000;
    private static final int BASE_5000 = 5000;
    private static final int BASE_6000 = 6000;
    private static final int BASE_7000 = 7000;
    private static final int BASE_8000 = 8000;

    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;

    public static final int CODE_40022 = 40022;

}
