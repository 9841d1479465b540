/*
 * Declares the callbacks a settings form implements for save results, login and switch options,
 * mode, title, hints, progress and toasts.
 */
package com.mm.android.ralbera.me.settings.viewcontract;

public interface SettingsFormView {
    void onSaveError();
    void onSaveSuccess();
    void setAutoLogin(boolean enable);
    void setEnableSwitch(boolean enable);
    void setMode(int mode);
    void setRememberPassword(boolean remember);
    void setTitleText(String title);
    void showHint(String hint);
    void showProgressDialog(int resId);
    void showToastRes(int resId);
}
