/*
 * Storage contract: it sets a status message, type, index and format enabling, and returns a
 * storage count.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface StorageSettingView {
    void setStorageStatus(String message, boolean enabled);
    void setStorageType(int itemId);
    int getStorageCount();
    void onFormatStart();
    void viewFinish();
    void showFormatResult();
    void setFormatEnabled(boolean enabled);
    void setStorageIndex(int index);
    void onStorageRefresh();
}
