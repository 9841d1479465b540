/*
 * Contract for a device-init screen: init view and progress display, toasts, an active check
 * before updating, and navigation to init with the found net info or to edit, each with a success
 * flag.
 */
package com.mm.android.adddevices.addinterface;

import com.company.NetSDK.DEVICE_NET_INFO_EX;

public interface AddDeviceInitView {
    void hideWiredHint();

    void setInitViewVisible(boolean visible, boolean flash);

    boolean isInitViewVisible();

    boolean isFragmentActive();

    void showProgress();

    void hideProgress();

    void showToastInfo(String msg);

    void showToastInfo(String msg, int time);

    void gotoDeviceInit(boolean success, DEVICE_NET_INFO_EX deviceNetInfo);

    void gotoDeviceEdit(boolean success);
}
