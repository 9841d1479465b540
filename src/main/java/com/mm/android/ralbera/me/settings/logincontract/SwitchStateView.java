/*
 * Declares how a screen reads and sets a single switch's state, and closes.
 */
package com.mm.android.ralbera.me.settings.logincontract;

public interface SwitchStateView {
    boolean isSwitchOn();
    void setSwitchState(boolean isOpen);
    void viewFinish();
}
