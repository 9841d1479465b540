/*
 * Drives the device settings screen. It routes row clicks to the name, channel list, cover,
 * password and serial-code screens, and forwards a channel's electric info to the ApConnectView.
 * switchChannel asks DeviceTaskLauncher for that info with this presenter as listener, and
 * onElectricInfo passes the code and value straight to updateApState. For a device-name click to
 * rename the intended hub channel, setSelectedChannel must be called with that channel first.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.common.title.TitleClickListener;
import com.mm.android.ralbera.devices.setting.view.ModifyDevPwdActivity;
import com.mm.android.ralbera.devices.setting.view.contract.ApConnectView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.ralbera.share.views.popwindow.PopWindowFactory;
import com.mm.android.logic.db.Device;
import com.mm.android.lorex.R;
import app.device.config.DeviceTaskLauncher;
import app.device.config.ElectricInfoTask.ElectricInfoListener;

public class DevSettingsPresenter extends BaseSubscriptionHandler implements TitleClickListener, ElectricInfoListener {

    private ApConnectView view;
    private FragmentActivity activity;
    private Device device;
    /**
     * Set only through setSelectedChannel and read only by the device-name click.
     */
    private int selectedChannel;

    public DevSettingsPresenter(FragmentActivity activity, ApConnectView view, Device device) {
        this.activity = activity;
        this.view = view;
        this.device = device;
    }

    /**
     * The bundle's extras are copied into the intent, and the stored FragmentActivity starts it.
     */
    private void startActivityWithBundle(Class target, Bundle bundle) {
        Intent intent = new Intent(activity, target);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onElectricInfo(int code, int data) {
        view.updateApState(code, data);
    }

    public void switchChannel(int channel) {
        // Asynchronous: the result comes back through onElectricInfo, not as a return value.
        DeviceTaskLauncher.getInstance().getElectricInfo(this, device.getSN(), channel);
    }

    public void setSelectedChannel(int channel) {
        this.selectedChannel = channel;
    }

    public void showDevCodePop(int requestCode) {
        // With no device nothing is shown; otherwise the device-code popup is created for this
        // device.
        if (device != null) {
            PopWindowFactory factory = new PopWindowFactory();
            factory.createPopWindow(activity, true, AppConstant.PopWindowType.DevCodePop, device);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, ahead of the offline filter below.
        super.onClick(v);
        int id = v.getId();
        // When the device is neither online nor non-platform, only the back, cover, device name,
        // delete and serial image clicks go on. Every other click is dropped silently.
        if (!CommonHelper.isDeviceOnlineOrNonPlatform(device) && id != R.id.title_left && id != R.id.device_settings_info_cover
                && id != R.id.device_settings_info_device_name && id != R.id.device_settings_delete_dev
                && id != R.id.device_settings_info_serial_sn_img) {
            return;
        }
        switch (id) {
            case R.id.title_left:
                // Back goes through the view's onApConnect rather than finishing here.
                view.onApConnect();
                break;
            case R.id.device_settings_info_device_name:
                // selectedChannel starts at 0, not -1, so a hub goes to channel rename
                // for channel 0 until setSelectedChannel is called. Channel rename uses request
                // code 202 and the name from getApName(). Device rename uses 201.
                if (CommonHelper.isDeviceType4(device) && selectedChannel != -1) {
                    CommonHelper.gotoModifyChannelName(activity,
                            device.getSN(),
                            view.getApName(),
                            selectedChannel,
                            202);
                } else {
                    CommonHelper.gotoModifyDeviceName(activity, device.getSN(), device.getDeviceName(), 201);

                }
                break;
            case R.id.device_settings_info_channel_name:
                CommonHelper.gotoChannelList(activity, device.getSN(), 202);
                break;
            case R.id.device_settings_info_cover:
                CommonHelper.gotoCoverSetting(activity, device.getSN(), 200);
                break;
            case R.id.device_settings_info_modify_psw:
                // The serial and a modifyPasswordType of 0 are the only extras
                // ModifyDevPwdActivity receives.
                Bundle bundle = new Bundle();
                bundle.putString("devSN", device.getSN());
                bundle.putInt("modifyPasswordType", 0);
                startActivityWithBundle(ModifyDevPwdActivity.class, bundle);
                break;
            case R.id.device_settings_info_serial_sn_img:
                showDevCodePop(204);
                break;
        }

    }
}
