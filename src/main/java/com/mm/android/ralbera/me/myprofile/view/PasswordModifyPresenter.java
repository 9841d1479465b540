/*
 * Presenter operations for password changes: read the three password fields, show errors, save,
 * start.
 */
package com.mm.android.ralbera.me.myprofile.view;

public interface PasswordModifyPresenter {

    void showPwdError(String errorInfo);

    String getConfirmPwd();

    String getNewPwd();

    String getOldPwd();

    void viewFinish();

    void savePassword(String oldPwd);

    void hideProgress();

    void start();
}
