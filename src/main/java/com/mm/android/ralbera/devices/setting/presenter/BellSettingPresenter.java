/*
 * Drives a bell settings screen by routing clicks to the related activities, unbinding the device
 * and tracking whether a cloud upgrade can be opened. checkCloudUpgrade clears the cached version
 * data. For qualifying devices it then asks UpgradeManager for the version with this presenter as
 * callback. onVersionResult caches the status, percent and DeviceVersion, and the cloud-upgrade
 * click forwards these to CloudUpgradeActivity. deleteDevice starts an unbind whose outcome
 * arrives in onUnbindResult, which cleans up and closes the screen on success.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.ralbera.devices.setting.view.BellVolumeSettingActivity;
import com.mm.android.ralbera.devices.setting.view.CloudUpgradeActivity;
import com.mm.android.ralbera.devices.setting.view.DevWifiListActivity;
import com.mm.android.ralbera.devices.setting.view.Relate2BellActivity;
import com.mm.android.ralbera.devices.setting.view.contract.SettingToggleView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.DeviceVersion;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;

import app.device.config.DeviceTaskLauncher;
import app.device.config.UnbindListener;
import app.device.upgrade.UpgradeManager;
import app.device.upgrade.VersionCallback;

public class BellSettingPresenter extends BaseSubscriptionHandler implements UnbindListener, VersionCallback, CommonTitle.OnTitleClickListener {

    private final Context context;
    private final SettingToggleView view;
    private final Device device;
    /**
     * Stays false until checkCloudUpgrade runs; the upgrade click shows a not-supported toast
     * while it is false.
     */
    private boolean cloudUpgradeSupported = false;
    private String upgradeStatus;
    private String upgradePercent;
    private DeviceVersion deviceVersion;

    public BellSettingPresenter(Context context, SettingToggleView view, Device device) {
        this.context = context;
        this.view = view;
        this.device = device;
    }

    @Override
    public void onVersionResult(int result, String status, String extendData, DeviceVersion deviceVersion) {
        if (deviceVersion != null) {
            // The toggle is enabled only when getSoftBuild compares less than getUpgradeBuild.
            view.setToggleEnabled(deviceVersion.getSoftBuild().compareTo(deviceVersion.getUpgradeBuild()) < 0);
            this.upgradeStatus = status;
            this.upgradePercent = extendData;
            this.deviceVersion = deviceVersion;
        } else {
            // On a null version the option is disabled, and the cached fields keep the nulls set
            // by checkCloudUpgrade, so the upgrade click returns early.
            view.setOptionEnabled(false);
        }
    }

    @Override
    public void onUnbindResult(int resultCode) {
        view.hideProgressDialog();
        // 20000 is the success code here; any other code is shown in the failure toast and the
        // screen stays open.
        if (resultCode == 20000) {
            view.showToastInfo(context.getString(R.string.device_setting_delete_success));
            CommonHelper.deleteDeviceLocalAsync(device);
            // cancelAll removes every notification this app has posted, not only those for this
            // device.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            CommonHelper.notifyDeviceListChanged(context);
            view.viewFinish();
        } else {
            view.showToastInfo(context.getString(R.string.device_setting_delete_failed), resultCode);
        }
    }

    public void checkCloudUpgrade() {
        if (device == null) {
            return;
        }
        // Cleared before the query so that an upgrade click made before the new result arrives
        // does nothing instead of sending stale data.
        upgradeStatus = null;
        upgradePercent = null;
        deviceVersion = null;
        String deviceCapacitySet = device.getCapacity();
        // Either condition is enough: platform 2 qualifies whatever the capacity is, and a
        // capacity such as "Alarm,CloudUpdate" qualifies through the substring match.
        if (device.getDevPlatform() == 2 || (deviceCapacitySet != null && deviceCapacitySet.contains("CloudUpdate"))) {
            view.setOptionEnabled(true);
            UpgradeManager.getInstance().queryVersion(device, this);
            cloudUpgradeSupported = true;
        } else {
            cloudUpgradeSupported = false;
        }
    }

    public void deleteDevice(boolean delSharing) {
        // Shows the wait text and disables the option until onUnbindResult hides the progress.
        view.setOptionState(R.string.common_msg_wait, false);
        // Locking on the application instance serializes starting the unbind with any other code
        // that locks the same object.
        synchronized (BaseApplication.getInstance()) {
            DeviceTaskLauncher.getInstance().unbindDevice(this, device.getSN(), delSharing);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before the base handler sees them.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        super.onClick(v);
        int id = v.getId();
        Bundle bundle;
        Intent intent;
        Class<?> enterClz;
        switch (id) {
            case R.id.bell_settings_connect_videodoor:
                intent = new Intent(context, Relate2BellActivity.class);
                intent.putExtra("devSN", device.getSN());
                context.startActivity(intent);
                return;
            //设备删除
            case R.id.bell_settings_delete_dev:
                // The delete click only hands the id to the view; the unbind itself starts in
                // deleteDevice.
                view.setOptionValue(id);
                return;
            //门铃封面名称
            case R.id.bell_settings_cover_name:
                view.openOptionPage(context, 205);
                return;
            case R.id.bell_settings_wifi_info:
                // Devices that support a Wi-Fi list get the list screen with the whole Device
                // serialized; others get CommonHelper's Wi-Fi info for the serial.
                if (CommonHelper.supportsWifiList(device)) {
                    bundle = new Bundle();
                    bundle.putSerializable("device", device);
                    enterClz = DevWifiListActivity.class;
                    CommonHelper.startActivityWithBundle(context, enterClz, bundle);
                } else {
                    CommonHelper.showWifiInfo(context, device.getSN());
                }
                return;
            //设置门铃音量
            case R.id.bell_settings_volume_setting:
                intent = new Intent(context, BellVolumeSettingActivity.class);
                intent.putExtra("devSN", device.getSN());
                context.startActivity(intent);
                return;
            //设备升级
            case R.id.bell_settings_cloud_upgrade:
                if (cloudUpgradeSupported) {
                    // A supported device whose version result has not arrived, or came back null,
                    // ignores the click.
                    if (deviceVersion == null) {
                        return;
                    }
                    bundle = new Bundle();
                    bundle.putString("devSN", device.getSN());
                    bundle.putString("upgradeStatus", upgradeStatus);
                    bundle.putString("upgradePercent", upgradePercent);
                    // The key is spelled "deviecVersion", and the receiving screen must read that
                    // exact key.
                    bundle.putSerializable("deviecVersion", deviceVersion);
                    enterClz = CloudUpgradeActivity.class;
                } else {
                    view.showToastInfo(context.getString(R.string.device_settings_cloud_upgrade_no_sup));
                    return;
                }
                CommonHelper.startActivityWithBundle(context, enterClz, bundle);
                return;
            default:
                break;
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            // Only title id 0 is handled, and it closes the screen.
            case 0:
                view.viewFinish();
                break;
            default:
                break;
        }
    }
}
