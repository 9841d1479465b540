/*
 * Device switch contract: it reads the overall switch through getSumSwitch, binds a Device, pushes
 * an index, status, enabled hint and flag, and signals start, change and stop.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import android.content.Context;

import com.mm.android.logic.db.Device;

public interface DeviceSwitchView {
    boolean getSumSwitch();
    void bindSwitchDevice(Device device);
    void updateSwitchState(int index, int status);
    void onSwitchStart();
    void onSwitchChanged();
    void onSwitchStop();
    /**
     * Takes a hint string together with the enabled flag.
     */
    void setSwitchEnabled(String deviceHint, boolean enabled);
    void setSwitchIndex(int index);
    void hideProDialog();
    void openPage(Context context, int fromPage);
    void viewFinish();
    void setSwitchFlag(boolean flag);
}
