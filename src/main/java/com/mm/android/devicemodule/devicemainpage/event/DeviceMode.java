/*
 * Pairs each device display mode with a fixed numeric type code (101 or 102) and a home-screen
 * icon drawable resource, both read back through getters.
 */
package com.mm.android.devicemodule.devicemainpage.event;

import com.mm.android.ralbera.R;

public enum DeviceMode {
    LARGE_DEVICE(101, R.drawable.home_icon_largemode),
    SMALL_DEVICE(102, R.drawable.home_icon_smallmode);

    private final int type;
    private final int deviceDrawable;

    DeviceMode(int type, int deviceDrawable) {
        this.type = type;
        this.deviceDrawable = deviceDrawable;
    }

    public final int getDeviceModeDrawable() {
        return deviceDrawable;
    }

    public final int getDeviceModeType() {
        return type;
    }
}
