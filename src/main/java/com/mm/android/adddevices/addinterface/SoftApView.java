/*
 * Callbacks for the soft AP step: the next page, a location permission request and toasts.
 */
package com.mm.android.adddevices.addinterface;

public interface SoftApView {

    void gotoSoftApTipConnectWifiPage();
    void applyLocationPermission();
    void showToastInfo(String message);

}
