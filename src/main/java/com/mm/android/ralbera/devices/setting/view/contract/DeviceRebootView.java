/*
 * Shows a reboot countdown in seconds and closes the screen.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface DeviceRebootView {
    void showRebootCountdown(int seconds);
    void viewFinish();
}
