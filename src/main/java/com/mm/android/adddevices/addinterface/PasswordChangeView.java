/*
 * Password form contract: old, new and confirm values, a validity check and a confirmation dialog.
 */
package com.mm.android.adddevices.addinterface;

public interface PasswordChangeView extends AddDeviceBaseView {

    void showSureDialog(String message);

    String getNewPwd();
    String getConfirmPwd();
    String getOldPwd();
    boolean valid();
}
