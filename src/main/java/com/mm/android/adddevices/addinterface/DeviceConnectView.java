/*
 * Callbacks for a device connection step: progress control, failure and settings prompts, and
 * toasts. It also navigates to device init, edit or country configuration, carrying the device's
 * NetSDK network info.
 */
package com.mm.android.adddevices.addinterface;

import com.company.NetSDK.DEVICE_NET_INFO_EX;

public interface DeviceConnectView {

    boolean isProgressShow();

    void hideProgress();

    void connectFailed();

    void showGotoSeting();

    void gotoDeviceInit(boolean hasAttachment, DEVICE_NET_INFO_EX deviceInfo);

    void gotoDeviceEdit(boolean attachment);

    void showToastInfo(String message);

    void showToastInfo(String message, int time);

    void showProgress();

    void gotoConfigCountry(boolean hasAttachment, DEVICE_NET_INFO_EX oldDeviceInfo, String deviceSn);
}
