/*
 * Rename contract: the caller reads the entered name through getNewDeviceName and pushes the saved
 * name back with setDevName.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface DeviceNameView {
    void showProDialog(String message);
    void hideProDialog();
    String getNewDeviceName();
    void setDevName(String name);
    void showToastInfo(String message);
    void viewFinish();
}
