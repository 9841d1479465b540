package com.mm.android.ralbera.devices.setting.view.contract;

/**
 * Select and save are separate callbacks, and DST is toggled on its own.
 */
public interface TimeZoneView {
    void onTimeZoneSelect();
    void onTimeZoneSave();
    void setDstEnabled(boolean enabled);
    void viewFinish();
    void showToastInfo(int resId);
}
