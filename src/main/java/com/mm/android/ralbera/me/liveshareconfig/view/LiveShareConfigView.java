/*
 * Callbacks that LiveShareConfigPresenter uses to drive the live-share settings screen.
 */
package com.mm.android.ralbera.me.liveshareconfig.view;

public interface LiveShareConfigView {

    void showPopWindow();

    void showToastInfo(String tip);

    void viewFinish();
}
