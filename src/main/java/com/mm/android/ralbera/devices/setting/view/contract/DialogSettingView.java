/*
 * Dialog setting contract: it shows items by id and label, sets style and cancelability, installs
 * an LCAlertDialog button listener, and reports whether the dialog is showing.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import com.mm.android.mobilecommon.dialog.LCAlertDialog;

public interface DialogSettingView {
    void showDialogItem(int itemId, String label);
    void setDialogStyle(int styleId);
    void setCancelable(boolean cancelable);
    void viewFinish();
    void setDialogEnabled(boolean enabled);
    /**
     * Hands the view an LCAlertDialog.ButtonClickListener to attach to its dialog buttons.
     */
    void setDialogListener(LCAlertDialog.ButtonClickListener listener);
    boolean isDialogShowing();
    void onDialogDismiss();
    void hideProDialog();
}
