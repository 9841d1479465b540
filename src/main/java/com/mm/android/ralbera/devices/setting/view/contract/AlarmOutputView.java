/*
 * Receives an alarm output channel and a delay in seconds, and shows output settings.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface AlarmOutputView {
    void setOutputChannel(int channel);
    void setOutputDelay(int delaySeconds);
    void showOutputSettings();
}
