package com.mm.android.devicemodule.contract.device.upgrade;

import com.mm.android.mobilecommon.base.mvp.IBaseView;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;

/**
 * View of the firmware upgrade screen, driven by {@link IUpgradePresenter}.
 */
public interface IUpgradeView extends IBaseView {
    void showUpgradeInfo(UpgradeInfo info);

    /**
     * Receives the alarm message type ("ap_upgrade_info") the screen was opened with.
     */
    void showApUpgradeInfo(String messageType);

    void updateUpgradeStatus(UpgradeStatusInfo info);

    void showVersion(String version);

    void showUpgradeVersion(String version);

    void setUpgradingState(boolean upgrading);

    void showUpgradeConfirm();

    void showApUpgradeConfirm();

    void showLowBatteryDialog();

    void showOfflineError(boolean channelModelMatched);

    void onDeviceOffline();

    void onUpgradeSkipped(String version);

    void onApUpgradeSuccess();

    void onApUpgradeFail();
}
