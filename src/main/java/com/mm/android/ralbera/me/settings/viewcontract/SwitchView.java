/*
 * Declares how a screen sets and reads one switch's state, and closes.
 */
package com.mm.android.ralbera.me.settings.viewcontract;

public interface SwitchView {
    void setSwitchState(boolean isOpen);
    boolean isSwitchOn();
    void viewFinish();
}
