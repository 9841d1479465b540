/*
 * Declares how a screen shows a message and a saved state, and closes itself.
 */
package com.mm.android.ralbera.me.settings.logincontract;

public interface PasswordSaveView {
    void showMessage(String msg);
    void showSaveState(boolean isSaved);
    void viewFinish();
}
