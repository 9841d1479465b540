package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.TimeFormatActivity;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.helper.DeviceHelper;

/**
 * Time row of a channel's settings page; it opens the page that sets the device's time format.
 * The row is shown only with senior configure and enabled only for single-channel time devices.
 */
public class TimeSettingPage<T extends ProgressContract.View2> extends BaseSettingPresenter<T> {

    public TimeSettingPage(T view, DHChannel channel) {
        super(view);
        if (channel == null) {
            viewModel.setVisible(false);
            return;
        }
        boolean isShow = DeviceHelper.hasSeniorConfigure(channel);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", channel.getDeviceId());
        viewModel.setTitle(view.getContextInfo().getString(R.string.device_manager_item_time_format))
                .setTargetActivity(TimeFormatActivity.class)
                .setExtras(bundle)
                .setEnabled(DeviceAbilityUtils.isSingleChannelTimeDevice(channel))
                .setVisible(isShow)
                .setSubtitle(isShow ? "" : view.getContextInfo().getString(R.string.device_module_not_support));
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onDestroy() {
    }
}
