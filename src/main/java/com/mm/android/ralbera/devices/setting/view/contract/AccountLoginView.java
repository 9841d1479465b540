/*
 * Contract for a login screen: the caller pushes login status, the remember-account flag,
 * progress, toasts and errors, and reads the typed account back through getAccount.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface AccountLoginView {
    void setLoginStatus(int status);
    void setRememberAccount(boolean remember);
    void onLoginSuccess();
    void hideProgress();
    void showToastInfo(String message);
    void showToastInfo(String message, int duration);
    void showErrorInfo(String info);
    void viewFinish();
    String getAccount();
}
