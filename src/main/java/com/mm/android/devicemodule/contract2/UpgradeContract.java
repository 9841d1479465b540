/*
 * Pairs an upgrade screen view with a presenter that tracks a device's current and latest version,
 * a file name and an upgrade path. The view shows UpgradeInfo, UpgradeStatusInfo, download and
 * result states and toggles its install and retry controls. The presenter starts checks, downloads
 * and upgrades, handles cancel and retry, and reports through boolean queries whether an upgrade
 * is available, supported, downloading or upgrading.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;

public interface UpgradeContract {

    interface View2 extends IBaseView {
        void setProgressVisible(boolean visibility);

        void setStatusText(String body);

        void showStatus(UpgradeStatusInfo statusInfo);

        void showCancelled();

        void showUpgradeInfo(UpgradeInfo info);

        void showFileName(String info);

        void showVersion(String version);

        void showDownloading();

        void setInstallEnabled(boolean status);

        void showUpgradeButton();

        void showDownloadPath(String path);

        void showError(String error);

        void showUpgradeFailed();

        void showUpgradeSuccess();

        void setRetryEnabled(boolean status);

        void showNoUpdate();
    }

    interface Presenter extends IBasePresenter {
        String getLatestVersion();

        void onRetry();

        void onCancelUpgrade();

        String getName();

        String getDeviceId();

        String getCurrentVersion();

        void checkUpgrade();

        void onDownloadStart();

        DHDevice getDevice();

        /**
         * Paired with setUpgradePath, which stores the value this getter returns.
         */
        String getUpgradePath();

        /**
         * Paired with setFileName below, so the file name is state held by the presenter.
         */
        String getFileName();

        void setFileName(String fileName);

        void setUpgradePath(String path);

        /**
         * Returns display text built from a body string, directly rather than through the view.
         */
        String getVersionText(String body);

        void startUpgrade();

        void onStatusRefresh();

        void onDownloadCancel();

        void onUpgradeComplete();

        void onInstallClick();

        boolean isUpgradeAvailable();

        void setUpgradeEnabled(boolean status);

        boolean isSupported();

        /**
         * isDownloading and isUpgrading report two separate stages that the view can query on
         * their own.
         */
        boolean isDownloading();

        boolean isUpgrading();
    }
}
