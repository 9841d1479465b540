package com.mm.android.devicemodule.devicemainpage.adapter;

import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;

/**
 * Taps on a device list item: its title icons, channels, chimes and accessories report the
 * item's position, the child index inside it and what was tapped.
 */
public interface OnDeviceItemClickListener {

    void onDeviceItemAction(int position, int channelIndex, DeviceMainPageHelper.ClickType clickType);

    /**
     * The camera on/off toggle of a channel; isEnabled is the state asked for.
     */
    void onCameraAction(String deviceId, String channelId, boolean isEnabled, DeviceMainPageHelper.ClickType clickType);
}
