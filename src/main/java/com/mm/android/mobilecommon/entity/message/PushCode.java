/*
 * Integer push-type codes used as switch case labels, for example in
 * UniUserPushMessageInfo.convertFromPushCode. Each constant must keep a distinct value, because
 * two equal case labels in one switch do not compile. The values are not contiguous, and the
 * declaration order does not follow numeric order.
 */
package com.mm.android.mobilecommon.entity.message;

public class PushCode {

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
     * ONLINE, OFFLINE and the other descriptively named codes are the ones convertFromPushCode
     * maps to a Type. The numbered CODE_ values are not matched there and fall through to its
     * default.
     */
    public static final int ONLINE = 11;
    public static final int OFFLINE = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CLOUD_PACKAGE_EXPIRATION = 17;
    public static final int CODE_20 = 20;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_30 = 30;
    /**
     * The values 37 and 38 are declared between 30 and 33, so a scan of this list for the next
     * free number must check values, not position.
     */
    public static final int MOTION_DETECTED_CHANGE = 37;
    public static final int MOTION_RECORD_CHANGE = 38;
    public static final int CODE_33 = 33;
    public static final int CODE_34 = 34;
    public static final int CODE_35 = 35;
    public static final int CODE_36 = 36;
    public static final int LE_CHAT_FRIEND_REQUEST = 40;
    public static final int LE_CHAT_FRIEND_RESPONSE = 41;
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
    public static final int SHARE_FRIEND = 70;
    public static final int CODE_71 = 71;
    public static final int CODE_80 = 80;
    public static final int CODE_81 = 81;
    public static final int SHARED_PACKAGE_EXPIRATION = 85;
    public static final int SHARED_PACKAGE_EMPTY_REMINDERS = 86;
    public static final int SHARED_PACKAGE_EMPTY_REMINDERS_EX = 87;
    public static final int EMPTY_SHARED_RELATIONSHIPS = 88;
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
    public static final int CODE_110 = 110;
    public static final int CODE_120 = 120;
    public static final int CODE_121 = 121;
    public static final int CODE_122 = 122;
    public static final int CODE_123 = 123;
    public static final int CODE_124 = 124;
    public static final int CODE_125 = 125;
    public static final int CODE_126 = 126;
}
