/*
 * Password change contract: it reads old, new and confirm fields, clears them, and shows a result
 * by id and text.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface PasswordModifyView {
    void showToastInfo(String text);
    void showProDialog(String text);
    void hideProDialog();
    void showSureDialog(String text);
    void showModifyResult(int resultId, String text);
    String getOldPwd();
    String getNewPwd();
    String getConfirmPwd();
    void clearInputFields();
    void viewFinish();
}
