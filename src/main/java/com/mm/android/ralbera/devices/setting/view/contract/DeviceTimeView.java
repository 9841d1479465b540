/*
 * Two callbacks: sync device time, and finish.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface DeviceTimeView {
    void syncDeviceTime();
    void viewFinish();
}
