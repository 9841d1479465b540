/*
 * Defines integer ids 0 to 19 as named constants, where each STATE_n holds n, plus aliases that
 * give binding-variable names to some of them. Constants set in the static block rather than at
 * their declaration are not compile-time constants, so they are read at run time and cannot be
 * case labels, though their values are the same.
 */
package com.mm.android.devicemodule;

public class DeviceStateCodes {
    public static final int STATE_0;
    public static final int STATE_1 = 1;
    public static final int STATE_2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5;
    public static final int STATE_6 = 6;
    public static final int STATE_7 = 7;
    public static final int STATE_8;
    public static final int STATE_9;
    public static final int STATE_10;
    public static final int STATE_11;
    public static final int STATE_12 = 12;
    public static final int STATE_13 = 13;
    public static final int STATE_14 = 14;
    public static final int STATE_15;
    public static final int STATE_16;
    public static final int STATE_17;
    public static final int STATE_18 = 18;
    public static final int STATE_19;

    static {
        STATE_0 = 0;
        STATE_2 = 2;
        STATE_5 = 5;
        STATE_8 = 8;
        STATE_9 = 9;
        STATE_10 = 10;
        STATE_11 = 11;
        STATE_15 = 15;
        STATE_16 = 16;
        STATE_17 = 17;
        STATE_19 = 19;
    }

    /**
     * The names the binding classes use for these ids: the whole-object id, and the variables of
     * the device module's layouts.
     */
    public static final int _all = STATE_0;
    /**
     * Some names share one id: ITEM and includedItem are both 10, and ITEM_CLICK_LISTENER and
     * CARD_CLICK_LISTENER are both 15. A switch or map keyed on these ids therefore cannot tell
     * either pair apart.
     */
    public static final int DEVICE = STATE_3;
    public static final int ITEM = STATE_10;
    public static final int includedItem = STATE_10;
    public static final int SELECTED = STATE_11;
    public static final int ITEM_CLICK_LISTENER = STATE_15;
    public static final int CARD_CLICK_LISTENER = STATE_15;
    public static final int CHECKED = STATE_16;
    public static final int rootView = STATE_17;
    public static final int searchLightVM = STATE_19;
}
