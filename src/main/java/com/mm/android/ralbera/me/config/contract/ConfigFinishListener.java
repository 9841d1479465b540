/*
 * Callback that a presenter uses to ask the screen hosting it to close.
 */
package com.mm.android.ralbera.me.config.contract;

public interface ConfigFinishListener {
    void viewFinish();
}
