/*
 * Firmware screen contract: it shows UpgradeInfo with an update flag, version and size, toggles
 * visibility and enabled state, and reports whether the view is active.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import com.mm.android.mobilecommon.entity.things.UpgradeInfo;

public interface FirmwareView {
    /**
     * Takes the raw UpgradeInfo plus a hasUpdate flag and preformatted version and size strings.
     */
    void showFirmwareInfo(UpgradeInfo upgradeInfo, boolean hasUpdate, String version, String size);
    void setFirmwareVisible(boolean visible);
    void showFirmwareDetail(String version, String size, String updateTime);

    void onFirmwareStart();
    void setFirmwareEnabled(boolean enabled);
    void updateFirmwareState(int state, int version);
    void onFirmwareCheck();
    void viewFinish();
    boolean isViewActive();
    void hideProgressDialog();
}
