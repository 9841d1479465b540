/*
 * Declares what the upgrade screen asks of its presenter: the device, channel, AP and name it
 * works on, querying and refreshing upgrade info, version display, the upgrade condition check,
 * starting, polling, stopping and skipping, and cancelling requests.
 */
package com.mm.android.devicemodule.contract.device.upgrade;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * Presenter of the firmware upgrade screen for a device, a remote channel or an AP.
 */
public interface IUpgradePresenter extends IBasePresenter {
    /**
     * AP upgrade info is kept as a plain String, replaced through setApUpgradeInfo.
     */
    String getApUpgradeInfo();

    void queryApUpgradeInfo();

    String formatVersion(String version);

    void displayVersion(boolean isUpgradeVersion);

    void startPollProgress();

    String getDeviceKind();

    void setApUpgradeInfo(String apUpgradeInfo);

    void cancelAllRequests();

    void displayUpgradeVersion();

    boolean isRemoteDeviceMatched();

    String getApId();

    String getDeviceId();

    void refreshApUpgradeInfo(String messageType);

    String getName();

    void checkUpgradeCondition();

    DHDevice getDevice();

    void startUpgrade();

    boolean isOnline();

    void stopPolling();

    void queryUpgradeInfo();

    String getChannelCode();

    void skipUpgrade();

    boolean canUpgrade();

    boolean supportChannelUpgrade();
}
