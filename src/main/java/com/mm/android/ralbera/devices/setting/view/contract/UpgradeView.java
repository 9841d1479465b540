/*
 * Firmware upgrade screen contract, the second largest here. The caller shows UpgradeInfo with its
 * UpgradeStatusInfo, pushes progress, retry count and error code, toggles check, download,
 * install, reboot, notify and auto options, and reads several boolean states back. A
 * FragmentManager is taken from the view to host dialogs.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;

public interface UpgradeView {
    /**
     * Receives both the upgrade metadata and its current status in one call.
     */
    void showUpgradeInfo(UpgradeInfo info, UpgradeStatusInfo statusInfo);
    void showSureDialog(String text);
    void viewFinish();
    void showToastInfo(int resId);
    void showToastInfo(String text);
    void showToastInfo(String text, int duration);
    /**
     * Two hide methods exist, so an implementation has to cover both.
     */
    void hideProgressDialog();
    void hideProDialog();
    void setUpgradeProgress(int progress);
    void setRetryCount(int count);
    void setCheckEnabled(boolean enabled);
    void setUpgradeEnabled(boolean enabled);
    void setDownloadEnabled(boolean enabled);
    void setNotifyEnabled(boolean enabled);
    void setRebootEnabled(boolean enabled);
    void onUpgradeCancel();
    /**
     * Takes separate enabled and checked flags for the same control.
     */
    void setAutoDownload(boolean enabled, boolean checked);
    void setInstallEnabled(boolean enabled);
    void openPage(Context context, int position);
    void onUpgradeStart();
    void onUpgradeFinished();
    void onRetry();
    void showUpgradeResult(String text, boolean success);
    void setAutoUpgrade(boolean enabled);
    void setBackgroundEnabled(boolean enabled);
    void setErrorCode(int code);
    boolean isUpgrading();
    void setDeviceUpgradeState(int position, boolean enabled);
    void setProgressState(int position, boolean selected);
    boolean isNewVersion();
    boolean isDownloading();
    void onCheckUpdate();
    boolean isUpdateAvailable();
    boolean isUpgradeAvailable();
    /**
     * Returns the FragmentManager of the host view.
     */
    FragmentManager getHostFragmentManager();
}
