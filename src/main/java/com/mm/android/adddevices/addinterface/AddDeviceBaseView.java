/*
 * View calls shared by add-device screens: toast messages, a progress dialog and closing.
 */
package com.mm.android.adddevices.addinterface;

public interface AddDeviceBaseView {
    void showToastInfo(String msg);

    void showToastInfo(String msg, int time);

    void showProDialog(String msg);

    void hideProDialog();

    void viewFinish();
}
