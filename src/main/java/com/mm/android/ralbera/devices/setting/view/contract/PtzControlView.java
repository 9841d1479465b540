/*
 * Starts and stops PTZ and sets an int speed level.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface PtzControlView {
    void onPtzStart();
    void onPtzStop();
    void setPtzSpeed(int speedLevel);
}
