/*
 * Callbacks for a device setup step: it reads the entered device password and routes the Device to
 * Wi-Fi, doorbell Wi-Fi, install location or binding.
 */
package com.mm.android.adddevices.addinterface;

import com.mm.android.logic.db.Device;

public interface DeviceSetupView extends AddDeviceBaseView {
    boolean isDetach();
    String getDevicePassword();
    void gotoDevWifiConfig(Device device);
    void gotoInstallLocation(Device device);
    void gotoDoorbellWifiConfig(Device device);
    void gotoBindDevice(Device device, boolean isNeedBindDevice);
}
