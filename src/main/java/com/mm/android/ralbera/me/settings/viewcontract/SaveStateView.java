/*
 * Declares how a screen shows a saved state and a message, and closes itself.
 */
package com.mm.android.ralbera.me.settings.viewcontract;

public interface SaveStateView {
    void showSaveState(boolean isSaved);
    void showMessage(String msg);
    void viewFinish();
}
