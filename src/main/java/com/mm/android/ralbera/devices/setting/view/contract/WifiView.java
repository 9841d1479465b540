/*
 * Wi-Fi contract: it shows a WlanInfo list and details, sets the SSID, reports loading, failure,
 * scan and connect, and binds a Device to a network.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;

import java.util.List;

public interface WifiView {
    void showToastInfo(String message);
    void setWifiName(String ssid);
    void showProDialog(String message);
    void hideProDialog();
    void updateList(List<WlanInfo> wifiList);
    void showWifiDetail(String title, WlanInfo wifi);
    void viewFinish();
    void loadFailed();
    void onWifiConnect();
    void loadingView();
    void onWifiScan();
    /**
     * Receives the Device together with the chosen WlanInfo.
     */
    void bindWifi(Device device, WlanInfo wifi);
    /**
     * Returns the SSID the view currently holds.
     */
    String getWifiSsid();
}
