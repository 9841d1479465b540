/*
 * Narrow view contract for a toast message, with or without a time.
 */
package com.mm.android.adddevices.addinterface;

public interface ToastView {
    void showToastInfo(String msg);

    void showToastInfo(String msg, int time);
}
