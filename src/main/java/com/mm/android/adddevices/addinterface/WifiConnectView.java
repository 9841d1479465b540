/*
 * Callbacks for joining a Wi-Fi network: reads the entered SSID and password, saves the password
 * and enables the connect button. It also reports progress, success with the SSID, or failure, and
 * closes the view.
 */
package com.mm.android.adddevices.addinterface;

public interface WifiConnectView {
    void showProDialog(String msg);
    void hideProDialog();
    void showToastInfo(String info);
    void gotoNetworkFailFragment();
    void ConnectWifiSucceed(String mSSID);

    String getPassword();
    String getSsid();
    void savePassword();

    void viewFinish();

    void connectBtnEnable(boolean flag);

    void ingoreWifi();
}
