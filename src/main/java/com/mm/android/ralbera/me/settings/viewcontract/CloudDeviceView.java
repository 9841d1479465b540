/*
 * Declares the callbacks a screen implements for progress updates, a delete success, result
 * dialogs, toasts, starting an action by type, and closing.
 */
package com.mm.android.ralbera.me.settings.viewcontract;

import android.content.Context;

public interface CloudDeviceView {
    void hideProgress();
    void onDeleteSuccess();
    void showResult(int code, String title, String message);
    void showToastInfo(int resId);
    void startAction(Context context, int type);
    void updateProgress(int progress, int total);
    void viewFinish();
}
