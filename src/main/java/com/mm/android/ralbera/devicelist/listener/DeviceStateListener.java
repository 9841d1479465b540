/*
 * Callbacks for a switch change, a checked-channel count with a state, and a checked flag.
 */
package com.mm.android.ralbera.devicelist.listener;

public interface DeviceStateListener {
    void onSwitchChanged(boolean switchState, boolean flag);
    void onChannelChanged(int checkedCount, int state);
    void onCheckedChanged(boolean isChecked);
}
