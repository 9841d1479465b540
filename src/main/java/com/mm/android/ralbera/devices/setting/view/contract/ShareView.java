/*
 * Share contract: it shows a list of user strings, opens a share dialog, and updates state with a
 * message resource and a result code.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import android.content.Context;

import java.util.List;

public interface ShareView {
    void showSureDialog(String tips);
    void showProDialog(String tips);
    void hideProDialog();
    /**
     * Takes a Context, the user list and an int type for the dialog.
     */
    void openShareDialog(Context context, List<String> users, int type);
    void showToastInfo(int resId);
    void showShareList(List<String> users);
    void updateShareState(int messageRes, int resultCode);
    void viewFinish();
}
