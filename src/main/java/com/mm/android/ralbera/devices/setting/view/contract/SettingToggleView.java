/*
 * Toggle setting contract: it shows toasts three ways, sets a toggle, per-item option state,
 * option value and enabling, and opens an option page.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import android.content.Context;

public interface SettingToggleView {
    void showToastInfo(String text);
    void showToastInfo(int resId);
    void showToastInfo(String text, int duration);
    void hideProDialog();
    void setToggleEnabled(boolean enabled);
    void setOptionState(int itemIndex, boolean isChecked);
    void setOptionEnabled(boolean enabled);
    void openOptionPage(Context context, int option);
    void viewFinish();
    /**
     * hideProDialog and hideProgressDialog are separate methods, so an implementation has to
     * handle both.
     */
    void hideProgressDialog();
    void setOptionValue(int optionResId);
}
