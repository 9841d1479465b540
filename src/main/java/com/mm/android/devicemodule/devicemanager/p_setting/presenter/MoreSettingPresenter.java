/*
 * Builds the "more settings" row, which opens DeviceMoreSettingActivity for a channel or a device
 * with request code 219. Each constructor computes visibility; the title, extras and target are
 * set whether or not the row is shown. No data is loaded and nothing needs releasing.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.p_moresetting.DeviceMoreSettingActivity;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;

public class MoreSettingPresenter<T extends ProgressContract.View2> extends BaseSettingPresenter<T> {
    public MoreSettingPresenter(T view, DHChannel dhChannel) {
        super(view);
        if (dhChannel == null || dhChannel.getDhDevice() == null) {
            return;
        }
        boolean isMultiChannel = DeviceHelper.isMultiChannelDevice(dhChannel.getDhDevice());
        boolean isCloud = DeviceAbilityUtils.isCblChannel(dhChannel) || DeviceAbilityUtils.isCloudFeatureChannel(dhChannel);
        boolean isMulti = DeviceAbilityUtils.isConfigurableChannel(dhChannel);
        // The channel must support configure and be online. On a multi-channel device only a
        // configurable channel qualifies; otherwise a cloud-feature or configurable channel does.
        // For example, a channel on a single-channel device that has the cloud feature but is not
        // configurable still shows the row.
        boolean shouldShow = DeviceAbilityUtils.isFunctionSupported(dhChannel, DHDevice.Function.configure.name()) && dhChannel.isOnline()
                && (isMultiChannel ? isMulti : isCloud || isMulti);

        viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.more_settings_title));
        viewModel.setVisible(shouldShow);

        Bundle extra = new Bundle();
        // The channel goes to the activity as a Serializable under "DHCHANNEL_INFO"; the device
        // constructor uses "DHDEVICE_INFO" instead.
        extra.putSerializable("DHCHANNEL_INFO", dhChannel);
        viewModel.setExtras(extra);
        viewModel.setTargetActivity(DeviceMoreSettingActivity.class);
        // Both constructors use the same request code, so results for either kind of row come back
        // through onActivityResult.
        viewModel.setRequestCode(219);
    }

    public MoreSettingPresenter(T mView, DHDevice dhDevice) {
        super(mView);
        if (dhDevice == null) {
            return;
        }
        // The row is shown only when configure is enabled, the device is online, and it is a
        // breathing-light or cloud-feature device.
        boolean canCloudMa = DeviceAbilityUtils.isDeviceFunctionEnabled(dhDevice, DHDevice.Function.configure.name()) && dhDevice.isOnline();
        boolean isLightOrCloudDevice = DeviceAbilityUtils.isBreathingLightDevice(dhDevice) || DeviceAbilityUtils.isCloudFeatureDevice(dhDevice);
        boolean shouldShow = canCloudMa && isLightOrCloudDevice;
        viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.more_settings_title));
        viewModel.setVisible(shouldShow);

        Bundle extra = new Bundle();
        extra.putSerializable("DHDEVICE_INFO", dhDevice);
        viewModel.setExtras(extra);
        viewModel.setTargetActivity(DeviceMoreSettingActivity.class);
        viewModel.setRequestCode(219);
    }

    @Override
    public void loadData() {

    }

    /**
     * Result handling is left entirely to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
    }
}
