/*
 * Declares how a screen reads and sets a validity flag, shows text, confirms and closes.
 */
package com.mm.android.ralbera.me.settings.logincontract;

public interface ValidityView {
    boolean isValid();
    void onConfirm();
    void setText(String text);
    void setValid(boolean valid);
    void hideProgress();
    void viewFinish();
}
