/*
 * Network state contract: it pushes connection and enable state, and reads connected, roaming and
 * int network type back.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface NetworkStateView {
    void showToastInfo(String message);
    /**
     * Sets connection, interface type and enabled state in one call.
     */
    void setNetworkState(boolean connected, int interfaceType, boolean enabled);
    void onNetworkRefresh();
    void viewFinish();
    boolean isNetworkConnected();
    boolean isNetworkRoaming();
    void setNetworkEnabled(boolean enabled);
    void hideProDialog();
    void setNetworkVisible(boolean visible);
    int getNetworkType();
}
