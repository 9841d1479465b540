/*
 * Extends the password form with a reset-way choice and a finished-view check. It also navigates
 * to install location, doorbell Wi-Fi, Ethernet, binding or the add result.
 */
package com.mm.android.adddevices.addinterface;

import com.mm.android.logic.db.Device;

public interface ResetWayView extends PasswordChangeView{
    boolean isFinishView();
    String getResetWay();
    void gotoInstallLocation(Device device);
    void gotoDoorbellWifiConfig(Device device);
    void gotoEthernet(Device device);
    void gotoAddDevResult(int resultCode);
    void gotoBindDevice(Device device, boolean isNeedResetPwd);
}
