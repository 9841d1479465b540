/*
 * Declares the callbacks a sharing screen implements: a handler, progress, share success, opening
 * a page by type, SSID and password display, and toasts.
 */
package com.mm.android.ralbera.me.settings.viewcontract;

import android.content.Context;
import android.os.Handler;

public interface ShareView {
    Handler getHandler();
    void hideProgress();
    void onShareSuccess();
    void openPage(Context context, int type);
    void setSsid(String ssid);
    void showPassword(String password);
    void showToastInfo(String msg);
    void showToastInfo(String msg, int duration);
    void viewFinish();
}
