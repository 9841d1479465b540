/*
 * Video quality contract: it sets HD, bitrate, stream type, frame rate and quality level, and
 * shows toasts.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface VideoQualityView {
    void setHdEnabled(boolean enabled);
    void setBitrate(int intValue);
    void setStreamType(String value, boolean selected);
    void setFrameRate(int rateValue);
    void hideProgressDialog();
    void setQualityLevel(int qualityValue);
    void showToast(int messageResId, int duration);
    void viewFinish();
}
