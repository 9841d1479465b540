/*
 * Callbacks for the password-change screen: read the old, new and confirm fields, show errors,
 * toasts and dialogs, report success.
 */
package com.mm.android.ralbera.me.myprofile.contract;

public interface PasswordModifyView {

    void showPwdError(String errorInfo);

    String getConfirmPwd();

    String getNewPwd();

    String getOldPwd();

    void viewFinish();

    void showToastInfo(String info);

    void showToastInfo(String info, int length);

    void hideProgress();

    void showSureDialog(String msg);

    void onModifySuccess();

}
