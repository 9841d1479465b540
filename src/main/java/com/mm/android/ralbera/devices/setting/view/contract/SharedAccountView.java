/*
 * Shared account contract: it refreshes a list of SharedAccount items and shows progress, toasts
 * and a confirm dialog.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import com.mm.android.logic.db.SharedAccount;

import java.util.List;

public interface SharedAccountView {
    void updateList(List<SharedAccount> accounts);
    void showProDialog(String message);
    void hideProDialog();
    void showToastInfo(String message);
    void viewFinish();
    void showToastInfo(String message, int duration);
    void showSureDialog(String tips);
}
