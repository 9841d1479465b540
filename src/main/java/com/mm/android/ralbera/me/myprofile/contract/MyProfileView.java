/*
 * Callbacks a presenter uses to drive the profile screen: progress, toasts, results, save and
 * logout prompts, account refreshes, reading the user name and closing.
 */
package com.mm.android.ralbera.me.myprofile.contract;

public interface MyProfileView {
    void showProgress();

    void hideProgress();

    void showToastInfo(int messageId);

    void showResult(int requestPwd, int resCode);

    void showSaveSuccess();

    void showLogoutConfirm();

    void onAccountChanged();

    void refreshUserInfo();

    void updateAccountInfo();

    String getUserName();

    void viewFinish();
}
