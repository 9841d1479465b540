/*
 * Password input contract: it sets the text and its visibility, shows progress and toasts, and
 * reads the password back.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface PasswordInputView {
    void setPassword(String password);
    void setPasswordVisible(boolean visible);
    void showToastInfo(String message);
    void showToastInfo(String message, int duration);
    void showProDialog(String message);
    void hideProDialog();
    String getPassword();
    void viewFinish();
}
