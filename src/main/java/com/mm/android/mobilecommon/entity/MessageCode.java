/*
 * Defines named int codes whose values equal the number in their names, from 0 up to 126 with
 * gaps. Being static final compile-time constants, their values are copied into the code that uses
 * them, so a changed value only reaches classes that are recompiled.
 */
package com.mm.android.mobilecommon.entity;

/**
 * Has only static constants and the default constructor, so an instance carries no state and the
 * fields are read through the class.
 */
public class MessageCode {
    /**
     * Every value is distinct, so each constant can serve as its own case label within one switch
     * statement.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    /**
     * The sequence skips 9 and 10, so an incoming 9 or 10 matches none of these constants.
     */
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    /**
     * After 17 the codes jump to 20 and then 22, leaving 18, 19 and 21 without a name.
     */
    public static final int CODE_20 = 20;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_30 = 30;
    public static final int CODE_33 = 33;
    public static final int CODE_34 = 34;
    public static final int CODE_35 = 35;
    public static final int CODE_36 = 36;
    public static final int CODE_37 = 37;
    public static final int CODE_38 = 38;
    public static final int CODE_40 = 40;
    public static final int CODE_41 = 41;
    public static final int CODE_50 = 50;
    public static final int CODE_51 = 51;
    public static final int CODE_52 = 52;
    public static final int CODE_53 = 53;
    public static final int CODE_54 = 54;
    public static final int CODE_60 = 60;
    public static final int CODE_61 = 61;
    public static final int CODE_62 = 62;
    public static final int CODE_63 = 63;
    public static final int CODE_64 = 64;
    public static final int CODE_70 = 70;
    public static final int CODE_71 = 71;
    public static final int CODE_80 = 80;
    public static final int CODE_81 = 81;
    public static final int CODE_85 = 85;
    public static final int CODE_86 = 86;
    public static final int CODE_87 = 87;
    public static final int CODE_88 = 88;
    public static final int CODE_90 = 90;
    public static final int CODE_91 = 91;
    public static final int CODE_92 = 92;
    public static final int CODE_93 = 93;
    public static final int CODE_94 = 94;
    public static final int CODE_95 = 95;
    public static final int CODE_96 = 96;
    public static final int CODE_97 = 97;
    public static final int CODE_98 = 98;
    public static final int CODE_99 = 99;
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    /**
     * From here the steps widen: 101 is followed by 110, then a run from 120 to 126, the highest
     * code defined.
     */
    public static final int CODE_110 = 110;
    public static final int CODE_120 = 120;
    public static final int CODE_121 = 121;
    public static final int CODE_122 = 122;
    public static final int CODE_123 = 123;
    public static final int CODE_124 = 124;
    public static final int CODE_125 = 125;
    public static final int CODE_126 = 126;
}
