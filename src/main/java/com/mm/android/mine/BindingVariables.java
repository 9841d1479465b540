/*
 * Integer ids for the bindable variables of this module's bindings. Setters pass them to
 * notifyPropertyChanged, and setVariable compares against them. Ids 0 to 11 match the names
 * registered in DataBinderMapperImpl's InnerBrLookup.
 */
package com.mm.android.mine;

public class BindingVariables {
    public static final int ALL = 0;
    public static final int ACT_VM = 1;
    public static final int DEVICE = 2;
    public static final int DEVICE_REPORT = 3;
    public static final int DOORBELL_MSG_RING = 4;
    public static final int FB_VM = 5;
    public static final int IS_LAST_ITEM = 6;
    public static final int MODEL = 7;
    public static final int NORMAL_MSG_RING = 8;
    public static final int NOTIFICATION_PERIOD = 9;
    public static final int ON_STATUS_CHANGE = 10;
    public static final int VM = 11;
    public static final int BINDING_12 = 12;
    public static final int BINDING_13 = 13;
    public static final int BINDING_14 = 14;
    public static final int BINDING_15 = 15;
    public static final int ON_CLICK_LISTENER = 16;
    public static final int BINDING_17 = 17;
    public static final int BINDING_18 = 18;
    public static final int BINDING_19 = 19;
    // Further names the bindings use for the ids above.
    public static final int VIEW_MODEL = VM;
    /**
     * ACCOUNT_NOTIFICATION_VM and VIEW_MODEL are both 11, the same as VM. SECONDARY_ACCOUNT is 9
     * and TERTIARY_ACCOUNT is 8, so a notification under either alias also reports the variable
     * that first owns that id.
     */
    public static final int ACCOUNT_NOTIFICATION_VM = VM;
    public static final int SECONDARY_ACCOUNT = NOTIFICATION_PERIOD;
    public static final int TERTIARY_ACCOUNT = NORMAL_MSG_RING;
}
