package com.mm.android.adddevices.helper;

import com.lorreno.common.configwifi.LCSmartConfig;

/**
 * Clean-up of the work an add-device step leaves running in the background.
 */
public class AddDeviceFlowHelper {

    /**
     * Stops the smart-config broadcast of the Wi-Fi name and password, so leaving the step before
     * the device is found does not keep it sending.
     */
    public static void release() {
        LCSmartConfig.stopConfig();
    }
}
