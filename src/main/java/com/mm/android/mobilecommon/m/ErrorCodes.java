/*
 * Defines the module's numeric error codes, mostly built as a small code plus a band base, so
 * CODE_2001 is CODE_1 + BASE_2000 = 2001. Every field is a compile-time constant, so its value is
 * inlined into each class that uses it, and a change here reaches that class only when it is
 * recompiled. Some alias names carry the same value as another code, so the two cannot both be
 * case labels in one switch.
 */
package com.mm.android.mobilecommon.m;

/**
 * 错误码定义
 */
@SuppressWarnings("ALL")
public class ErrorCodes {
    private static final int BASE_0 = 0;
    private static final int BASE_1000 = 1000;
    private static final int BASE_2000 = 2000;
    private static final int BASE_3000 = 3000;
    private static final int BASE_4000 = 4000;
    private static final int BASE_5000 = 5000;
    private static final int BASE_6000 = 6000;
    private static final int BASE_7000 = 7000;
    private static final int BASE_8000 = 8000;
    /**
     * From BASE_9000 up, the bases have package access, so other classes in
     * com.mm.android.mobilecommon.m can read them, unlike the private ones above.
     */
    static final int BASE_9000 = 9000;
    static final int BASE_10000 = 10000;
    static final int BASE_11000 = 11000;
    static final int BASE_22000 = 22000;
    static final int BASE_23000 = 23000;

    /**
     * The small codes 0 to 13 are used directly and are also added to the bases below to form the
     * banded codes; BroadcastSender raises CODE_10.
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
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;

    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;

    /**
     * Band 2000 adds the small code to the base, e.g. CODE_2005 = 5 + 2000 = 2005.
     */
    public static final int CODE_2001 = CODE_1 + BASE_2000;
    public static final int CODE_2002 = CODE_2 + BASE_2000;
    public static final int CODE_2003 = CODE_3 + BASE_2000;
    public static final int CODE_2004 = CODE_4 + BASE_2000;
    public static final int CODE_2005 = CODE_5 + BASE_2000;
    public static final int CODE_2006 = CODE_6 + BASE_2000;
    public static final int CODE_2007 = CODE_7 + BASE_2000;
    public static final int CODE_2008 = CODE_8 + BASE_2000;
    public static final int CODE_2009 = CODE_9 + BASE_2000;
    public static final int CODE_2010 = CODE_10 + BASE_2000;
    public static final int CODE_2011 = CODE_11 + BASE_2000;
    public static final int CODE_2012 = CODE_12 + BASE_2000;
    public static final int CODE_2013 = CODE_13 + BASE_2000;
    /**
     * Past 13 there is no small code to add, so the value is CODE_10 + BASE_2000 + offset, e.g.
     * CODE_2014 = 10 + 2000 + 4 = 2014, which keeps each name equal to its value.
     */
    public static final int CODE_2014 = CODE_10 + BASE_2000 + 4;
    public static final int CODE_2015 = CODE_10 + BASE_2000 + 5;
    public static final int CODE_2016 = CODE_10 + BASE_2000 + 6;
    public static final int CODE_2017 = CODE_10 + BASE_2000 + 7;
    public static final int CODE_2018 = CODE_10 + BASE_2000 + 8;
    public static final int CODE_2019 = CODE_10 + BASE_2000 + 9;
    public static final int CODE_2020 = CODE_10 + BASE_2000 + 10;
    public static final int CODE_2021 = CODE_10 + BASE_2000 + 11;
    public static final int CODE_2022 = CODE_10 + BASE_2000 + 12;
    public static final int CODE_2023 = CODE_10 + BASE_2000 + 13;
    public static final int CODE_2024 = CODE_10 + BASE_2000 + 14;
    public static final int CODE_2025 = CODE_10 + BASE_2000 + 15;
    public static final int CODE_2026 = CODE_10 + BASE_2000 + 16;
    public static final int CODE_2027 = CODE_10 + BASE_2000 + 17;
    public static final int CODE_2028 = CODE_10 + BASE_2000 + 18;
    public static final int CODE_2029 = CODE_10 + BASE_2000 + 19;
    public static final int CODE_2030 = CODE_10 + BASE_2000 + 20;
    public static final int CODE_2031 = CODE_10 + BASE_2000 + 21;

    /**
     * Band 3000 follows the same two-step scheme: CODE_3013 = 13 + 3000 = 3013, and from 3014 on
     * it is CODE_10 + 3000 + offset.
     */
    public static final int CODE_3001 = CODE_1 + BASE_3000;
    public static final int CODE_3002 = CODE_2 + BASE_3000;
    public static final int CODE_3003 = CODE_3 + BASE_3000;
    public static final int CODE_3004 = CODE_4 + BASE_3000;
    public static final int CODE_3005 = CODE_5 + BASE_3000;
    public static final int CODE_3006 = CODE_6 + BASE_3000;
    public static final int CODE_3007 = CODE_7 + BASE_3000;
    public static final int CODE_3008 = CODE_8 + BASE_3000;
    public static final int CODE_3009 = CODE_9 + BASE_3000;
    public static final int CODE_3010 = CODE_10 + BASE_3000;
    public static final int CODE_3011 = CODE_11 + BASE_3000;
    public static final int CODE_3012 = CODE_12 + BASE_3000;
    public static final int CODE_3013 = CODE_13 + BASE_3000;
    public static final int CODE_3014 = CODE_10 + BASE_3000 + 4;
    public static final int CODE_3015 = CODE_10 + BASE_3000 + 5;
    public static final int CODE_3016 = CODE_10 + BASE_3000 + 6;
    public static final int CODE_3017 = CODE_10 + BASE_3000 + 7;
    public static final int CODE_3018 = CODE_10 + BASE_3000 + 8;
    public static final int CODE_3019 = CODE_10 + BASE_3000 + 9;
    public static final int CODE_3020 = CODE_10 + BASE_3000 + 10;
    /**
     * CODE_3012_2 = 12 + 3000 = 3012, the same value as CODE_3012, so a receiver cannot tell the
     * two apart.
     */
    public static final int CODE_3012_2 = CODE_12 + BASE_3000;
    public static final int CODE_3020_2 = CODE_10 + BASE_3000 + 10;//跟3020重复
    public static final int CODE_3021 = CODE_10 + BASE_3000 + 11;
    public static final int CODE_3022 = CODE_10 + BASE_3000 + 12;
    public static final int CODE_3023 = CODE_10 + BASE_3000 + 13;
    public static final int CODE_3024 = CODE_10 + BASE_3000 + 14;
    public static final int CODE_3025 = CODE_10 + BASE_3000 + 15;
    public static final int CODE_3026 = CODE_10 + BASE_3000 + 16;
    public static final int CODE_3027 = CODE_10 + BASE_3000 + 17;
    public static final int CODE_3028 = CODE_10 + BASE_3000 + 18;
    public static final int CODE_3029 = CODE_10 + BASE_3000 + 19;
    public static final int CODE_3030 = CODE_10 + BASE_3000 + 20;
    public static final int CODE_3031 = CODE_10 + BASE_3000 + 21;
    public static final int CODE_3032 = CODE_10 + BASE_3000 + 22;
    /**
     * CODE_3032_2 equals CODE_3032: 10 + 3000 + 22 = 3032.
     */
    public static final int CODE_3032_2 = CODE_10 + BASE_3000 + 22;
    public static final int CODE_3033 = CODE_10 + BASE_3000 + 23;
    public static final int CODE_3034 = CODE_10 + BASE_3000 + 24;
    public static final int CODE_3035 = CODE_10 + BASE_3000 + 25;
    public static final int CODE_3036 = CODE_10 + BASE_3000 + 26;
    public static final int CODE_3037 = CODE_10 + BASE_3000 + 27;
    public static final int CODE_3038 = CODE_10 + BASE_3000 + 28;
    public static final int CODE_3039 = CODE_10 + BASE_3000 + 29;
    public static final int CODE_3040 = CODE_10 + BASE_3000 + 30;
    public static final int CODE_3041 = CODE_10 + BASE_3000 + 31;
    public static final int CODE_3042 = CODE_10 + BASE_3000 + 32;
    public static final int CODE_3043 = CODE_10 + BASE_3000 + 33;
    public static final int CODE_3044 = CODE_10 + BASE_3000 + 34;
    public static final int CODE_3045 = CODE_10 + BASE_3000 + 35;
    public static final int CODE_3046 = CODE_10 + BASE_3000 + 36;
    /**
     * After 3046 the numbers jump to 3060 by adding 50 on top: CODE_3060 = 10 + 3000 + 50 = 3060,
     * and the next three vary the small code, e.g. CODE_3061 = 11 + 3000 + 50.
     */
    public static final int CODE_3060 = CODE_10 + BASE_3000 + 50;
    public static final int CODE_3061 = CODE_11 + BASE_3000 + 50;
    public static final int CODE_3062 = CODE_12 + BASE_3000 + 50;
    public static final int CODE_3063 = CODE_13 + BASE_3000 + 50;
    /**
     * From 3064 the small code is fixed at CODE_10 again and the offset grows: 10 + 3000 + 54 =
     * 3064.
     */
    public static final int CODE_3064 = CODE_10 + BASE_3000 + 54;
    public static final int CODE_3065 = CODE_10 + BASE_3000 + 55;
    public static final int CODE_3066 = CODE_10 + BASE_3000 + 56;
    public static final int CODE_3067 = CODE_10 + BASE_3000 + 57;
    public static final int CODE_3068 = CODE_10 + BASE_3000 + 58;
    public static final int CODE_3069 = CODE_10 + BASE_3000 + 59;
    public static final int CODE_3070 = CODE_10 + BASE_3000 + 60;
    public static final int CODE_3071 = CODE_10 + BASE_3000 + 61;
    public static final int CODE_3072 = CODE_10 + BASE_3000 + 62;

    public static final int CODE_4001 = CODE_1 + BASE_4000;
    public static final int CODE_4002 = CODE_2 + BASE_4000;
    public static final int CODE_4003 = CODE_3 + BASE_4000;
    /**
     * CODE_4003_2 repeats CODE_4003: 3 + 4000 = 4003.
     */
    public static final int CODE_4003_2 = CODE_3 + BASE_4000;

    /**
     * Written as final static instead of static final; the modifier order does not change meaning.
     */
    public final static int CODE_5001 = CODE_1 + BASE_5000;
    public final static int CODE_5002 = CODE_2 + BASE_5000;
    public final static int CODE_5003 = CODE_3 + BASE_5000;

    public static final int CODE_6001 = CODE_1 + BASE_6000;

    public static final int CODE_8001 = CODE_1 + BASE_8000;
    public static final int CODE_8002 = CODE_2 + BASE_8000;
    public static final int CODE_8003 = CODE_3 + BASE_8000;

    /**
     * Band 9000 runs from 9001 to CODE_9010 = 10 + 9000 = 9010.
     */
    public static final int CODE_9001 = CODE_1 + BASE_9000;
    public static final int CODE_9002 = CODE_2 + BASE_9000;
    public static final int CODE_9003 = CODE_3 + BASE_9000;
    public static final int CODE_9004 = CODE_4 + BASE_9000;
    public static final int CODE_9005 = CODE_5 + BASE_9000;
    public static final int CODE_9006 = CODE_6 + BASE_9000;
    public static final int CODE_9007 = CODE_7 + BASE_9000;
    public static final int CODE_9008 = CODE_8 + BASE_9000;
    public static final int CODE_9009 = CODE_9 + BASE_9000;
    public static final int CODE_9010 = CODE_10 + BASE_9000;

    /**
     * Band 10000: e.g. CODE_10006 = 6 + 10000 = 10006.
     */
    public static final int CODE_10001 = CODE_1 + BASE_10000;
    public static final int CODE_10002 = CODE_2 + BASE_10000;
    public static final int CODE_10003 = CODE_3 + BASE_10000;
    public static final int CODE_10004 = CODE_4 + BASE_10000;
    public static final int CODE_10005 = CODE_5 + BASE_10000;
    public static final int CODE_10006 = CODE_6 + BASE_10000;

    /**
     * Multiplication binds first, so the value is 1 + (10000 * 10) = 100001, not (1 + 10000) * 10
     * = 100010.
     */
    public static final int CODE_100001 = CODE_1 + BASE_10000 * 10;

    /**
     * From here the codes are literals, not derived from a base, so each value must be read as
     * written.
     */
    public static final int CODE_12001 = 12001;
    public static final int CODE_12002 = 12002;
    public static final int CODE_12003 = 12003;
    public static final int CODE_12005 = 12005;
    public static final int CODE_12006 = 12006;

    public static final int CODE_13801 = 13801;

    public static final int CODE_14200 = 14200;
    public static final int CODE_14300 = 14300;
    public static final int CODE_14600 = 14600;
    public static final int CODE_14700 = 14700;
    public static final int CODE_14800 = 14800;
    public static final int CODE_14801 = 14801;

    public static final int CODE_15000 = 15000;

    public static final int CODE_16004 = 16004;

    /**
     * Band 22000: e.g. CODE_22004 = 4 + 22000 = 22004.
     */
    public static final int CODE_22001 = CODE_1 + BASE_22000;
    public static final int CODE_22002 = CODE_2 + BASE_22000;
    public static final int CODE_22003 = CODE_3 + BASE_22000;
    public static final int CODE_22004 = CODE_4 + BASE_22000;

    /**
     * Band 23000 uses the same two-step scheme as band 2000; ErrorMessages returns the exception's
     * own description for CODE_23001 instead of a mapped message.
     */
    public static final int CODE_23001 = CODE_1 + BASE_23000;
    public static final int CODE_23002 = CODE_2 + BASE_23000;
    public static final int CODE_23003 = CODE_3 + BASE_23000;
    public static final int CODE_23004 = CODE_4 + BASE_23000;
    public static final int CODE_23005 = CODE_5 + BASE_23000;
    public static final int CODE_23006 = CODE_6 + BASE_23000;
    public static final int CODE_23007 = CODE_7 + BASE_23000;
    public static final int CODE_23008 = CODE_8 + BASE_23000;
    public static final int CODE_23009 = CODE_9 + BASE_23000;
    public static final int CODE_23010 = CODE_10 + BASE_23000;
    public static final int CODE_23011 = CODE_11 + BASE_23000;
    public static final int CODE_23012 = CODE_12 + BASE_23000;
    public static final int CODE_23013 = CODE_13 + BASE_23000;
    /**
     * Example: CODE_23014 = 10 + 23000 + 4 = 23014.
     */
    public static final int CODE_23014 = CODE_10 + BASE_23000 + 4;
    public static final int CODE_23015 = CODE_10 + BASE_23000 + 5;
    public static final int CODE_23016 = CODE_10 + BASE_23000 + 6;
    public static final int CODE_23017 = CODE_10 + BASE_23000 + 7;
    public static final int CODE_23018 = CODE_10 + BASE_23000 + 8;
    public static final int CODE_23019 = CODE_10 + BASE_23000 + 9;
    public static final int CODE_23020 = CODE_10 + BASE_23000 + 10;
    public static final int CODE_23021 = CODE_10 + BASE_23000 + 11;
    public static final int CODE_23022 = CODE_10 + BASE_23000 + 12;
    public static final int CODE_23023 = CODE_10 + BASE_23000 + 13;
    public static final int CODE_23024 = CODE_10 + BASE_23000 + 14;
    public static final int CODE_23025 = CODE_10 + BASE_23000 + 15;
    public static final int CODE_23026 = CODE_10 + BASE_23000 + 16;
    public static final int CODE_23027 = CODE_10 + BASE_23000 + 17;
    public static final int CODE_23028 = CODE_10 + BASE_23000 + 18;
    public static final int CODE_23029 = CODE_10 + BASE_23000 + 19;
    public static final int CODE_23030 = CODE_10 + BASE_23000 + 20;
    /**
     * CODE_23030_2 also has the value 23030, the same as CODE_23030.
     */
    public static final int CODE_23030_2 = CODE_10 + BASE_23000 + 20;
    public static final int CODE_23031 = CODE_10 + BASE_23000 + 21;
    /**
     * CODE_23033 = 10 + 23000 + 23 = 23033; the offset skips 22.
     */
    public static final int CODE_23033 = CODE_10 + BASE_23000 + 23;

    /**
     * The only negative code, set directly to -1 outside every band.
     */
    public static final int CODE_NEG_1 = -1;
}
