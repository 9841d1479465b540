package com.mm.android.adddevices.addinterface;

import com.company.NetSDK.DEVICE_NET_INFO_EX;

/**
 * Navigation targets of the smart-config step; isViewActive lets callers check the view before
 * navigating.
 */
public interface SmartConfigView {
    void goDevEditPage();

    void goDevInitPage(DEVICE_NET_INFO_EX deviceNetInfo);

    boolean isViewActive();

    void goSmartConfigFailedPage();
}
