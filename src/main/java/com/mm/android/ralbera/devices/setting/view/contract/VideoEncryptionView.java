package com.mm.android.ralbera.devices.setting.view.contract;

/**
 * The video encryption page: modify and forget password are separate callbacks, and the
 * encryption switch is toggled on its own.
 */
public interface VideoEncryptionView {
    void onForgetPasswordClick();
    void onModifyPasswordClick();
    void setDstEnabled(boolean enabled);
    void viewFinish();
    void showToastInfo(int resId);
}
