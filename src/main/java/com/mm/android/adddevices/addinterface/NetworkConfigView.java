/*
 * Callbacks for a network configuration step: progress and toast feedback, failure and
 * country-configuration prompts, and navigation to Wi-Fi settings, device init or edit. Getters
 * supply the device MAC bytes and the country code.
 */
package com.mm.android.adddevices.addinterface;

import com.company.NetSDK.DEVICE_NET_INFO_EX;

public interface NetworkConfigView {

    boolean isProgressShow();

    void hideProgress();

    void connectFailed();

    void gotoWifiSettings();

    void gotoDeviceInit(boolean hasAttachment, DEVICE_NET_INFO_EX deviceOldInfo);

    void gotoDeviceEdit(boolean isLan);

    void showToastInfo(String message);

    void showToastInfo(String message, int time);

    void showProgress();

    void showConfigCountry();

    void configCountryFailed();

    byte[] getMac();

    void onStartSearch();

    String getCountryCode();
}
