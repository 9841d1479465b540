/*
 * Builds the power/battery row of a settings screen for a channel, a device or an accessory (AP).
 * Each constructor first decides visibility from offline state and electric abilities and returns
 * early when hidden; otherwise it stores device, targetId and childType. loadData builds one
 * MessageCallback, then uses childType and the device kind to choose between two paths. It either
 * asks DeviceManageModel for a power reading, which the callback turns into the subtitle, or it
 * makes the row open a sub-page. loadData expects device to have been set by a constructor that
 * found the row visible. onDestroy cancels the callback and releases the model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.config.ServiceProviders;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.CommonSubPageActivity;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import java.util.List;

public class ElectricInfoPresenter<T extends ProgressContract.View2> extends StringSettingPresenter<T> {

    /**
     * Created in loadData and uninitialised in onDestroy.
     */
    protected DeviceManageModel deviceModel;
    protected DHDevice device;
    protected String targetId;
    /**
     * CHANNEL or AP as set by the constructors; the device constructor leaves it null, and
     * loadData treats null as the whole-device case.
     */
    protected Constants.ChildType childType;
    /**
     * Receives the result of whichever model request loadData makes; cancelled and cleared in
     * onDestroy.
     */
    protected MessageHandler callback;

    public ElectricInfoPresenter(T view, DHChannel item) {
        super(view, item.getDeviceId());

        // Any one of these makes a channel eligible: the Electric ability on its device or on the
        // channel itself, or a K5, base-station or doorbell device.
        boolean hasAbilityElec = item.getDhDevice().hasAbility("Electric");
        hasAbilityElec = hasAbilityElec || item.hasAbility("Electric");
        hasAbilityElec = hasAbilityElec || DeviceHelper.isK5Device(item.getDhDevice());
        hasAbilityElec = hasAbilityElec || DeviceHelper.isBaseStationDevice(item.getDhDevice());
        hasAbilityElec = hasAbilityElec || DeviceHelper.isDoorbellDevice(item.getDhDevice());

        // Even an eligible channel stays hidden while offline.
        boolean visible = !DeviceHelper.isChannelOffline(item) && hasAbilityElec;
        viewModel.setVisible(visible);
        if(!visible) {
            return;
        }

        viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.device_setting_content_electric_info_txt));
        device = item.getDhDevice();
        targetId = item.getChannelId();
        childType = Constants.ChildType.CHANNEL;
    }

    public ElectricInfoPresenter(T view, DHDevice item) {
        super(view, item.getDeviceId());
        // A device row shows only when the device is online, is not an H8xx device and has the
        // Electric ability.
        boolean visible = !item.isOffline() && !DeviceHelper.isH8xxDevice(item) && item.hasAbility("Electric");
        viewModel.setVisible(visible);
        if(!visible) {
            return;
        }

        device = item;
        viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.device_setting_contact_sensor_electric_power_txt));
    }

    public ElectricInfoPresenter(T view, DHAp item) {
        super(view, item.getDeviceId());

        // An AP qualifies through the ElecInfo ability or by being a smart lock, and only while
        // online.
        boolean visible = !DeviceHelper.isApOffline(item)
                && (item.hasAbility("ElecInfo") || DHAp.ApType.SmartLock.name().equalsIgnoreCase(item.getApType()));
        viewModel.setVisible(visible);
        if(!visible) {
            return;
        }

        viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.device_setting_contact_sensor_electric_power_txt));
        device = item.getDhDevice();
        targetId = item.getApId();
        childType = Constants.ChildType.AP;
    }

    /**
     * Uses the first power mode that matches. Battery-plus-adapter and solar charging show the
     * charging text until the level string is exactly "100", then "100%". Battery alone shows the
     * level plus a percent sign, so "85" becomes "85%". Adapter only shows the mains text, and
     * solar-not-charging has its own text. When nothing matches, the subtitle is left unchanged.
     */
    private void showPowerState(DeviceEletricInfo info){
        if (info.isBatteryAdapter()) {
            viewModel.setSubtitle(TextUtils.isEmpty(info.getElectric()) || !info.getElectric().equalsIgnoreCase("100")
                    ? viewRef.get().getContextInfo().getString(R.string.device_setting_content_charging_txt)
                    : "100%");
        } else if (info.isBattery()) {
            viewModel.setSubtitle(info.getElectric() + "%");
        } else if (info.isAdapter()) {
            viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.device_setting_content_charging_main_txt));
        } else if (info.isSolarCharging()) {
            viewModel.setSubtitle(TextUtils.isEmpty(info.getElectric()) || !info.getElectric().equalsIgnoreCase("100")
                    ? viewRef.get().getContextInfo().getString(R.string.device_setting_content_charging_txt)
                    : "100%");
        } else if (info.isSolarNotCharging()) {
            viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.DeviceManager_smart_iot_ap_solar_battery_not_charge_text));
        }
    }

    /**
     * Linear scan using null-safe TextUtils.equals; it keeps going after a match, so the last
     * matching channel wins, and it returns null when none matches.
     */
    private DHChannel findChannel(@NonNull DHDevice dhdevice, String channelId) {
        List<DHChannel> channelList = dhdevice.getChannels();
        DHChannel chn = null;
        for (DHChannel dhChannel : channelList) {
            if (TextUtils.equals(dhChannel.getChannelId(), channelId)) {
                chn = dhChannel;
            }
        }
        return chn;
    }

    @Override
    public void loadData() {

        deviceModel = new DeviceModelImpl();
        // With what equal to 1, obj carries the reading, either a DeviceEletricInfo or a plain
        // Integer percentage; any other what shows the load-failure text.
        callback = new MessageCallback<T>(viewRef) {
            @Override
            protected void onMessage(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    Object obj = msg.obj;
                    if (obj instanceof DeviceEletricInfo) {
                        ElectricInfoPresenter.this.showPowerState((DeviceEletricInfo) msg.obj);
                    } else {
                        // a plain battery percentage: 20 or less counts as low
                        if (((Integer) obj <= 20)) {
                            // For example, 20 shows the low-battery text and 21 the
                            // sufficient-battery text.
                            viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.device_setting_content_sleep_battery_txt));
                        } else {
                            viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.device_setting_content_sufficient_battery_txt));
                        }
                    }
                } else {
                    viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.device_setting_live_video_result_fail));
                }
            }

            @Override
            protected void onRequestStart() {
                // Loading is shown and hidden around each request through these two hooks.
                ElectricInfoPresenter.this.showLoading();
            }

            @Override
            public void onRequestEnd() {
                ElectricInfoPresenter.this.hideLoading();
            }
        };

        // Needed only for the channel's own device model and, in the doorbell branch, its device;
        // it is null for AP and device rows whose target is not a channel.
        DHChannel channel = findChannel(device, targetId);

        String channelDevModel = channel == null ? "" : channel.getChannelDevModel();
        // AP rows are disabled and request a single integer value, which reaches the Integer
        // branch of the callback.
        if(childType == Constants.ChildType.AP) {
            viewModel.setEnabled(false);
            deviceModel.getChannelIntValue(device.getDeviceId(), targetId, callback);
        } else if(childType == Constants.ChildType.CHANNEL) {
            // Base stations, H8xx devices and channels of the U471aa model request electric info
            // through getElectricInfo.
            if(DeviceHelper.isBaseStationDevice(device) || DeviceHelper.isH8xxDevice(device) || DeviceHelper.isU471aaModel(channelDevModel)) {
                viewModel.setEnabled(false);
                deviceModel.getElectricInfo(device.getDeviceId(), targetId, callback);
            } else if (DeviceHelper.isDoorbellDevice(device) || DeviceHelper.isVd2Device(device)
                    || DeviceHelper.isF431Device(channel != null ? channel.getDhDevice() : null) || DeviceHelper.isB463ajDevice(device)) {
                viewModel.setEnabled(false);
                // Senior mode requests the electric value and otherwise the electric status; both
                // replies come back through the same callback.
                if (DeviceAbilityUtils.isSeniorMode()) {
                    deviceModel.getElectricValue(device.getDeviceId(), callback);
                } else {
                    deviceModel.getElectricStatus(device.getDeviceId(), callback);
                }
            } else {
                // All other channels fetch nothing here: the row stays enabled and opens
                // CommonSubPageActivity with the cached channel and the electric sub-page type.
                Bundle extras = new Bundle();
                extras.putSerializable("DHCHANNEL_INFO", ServiceProviders.getDeviceCacheManager().getChannel(device.getDeviceId(), targetId));
                extras.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_DEVICE_ELECTRIC");
                viewModel.setTargetActivity(CommonSubPageActivity.class);
                viewModel.setExtras(extras);
            }
        } else {
            // Whole-device rows, where childType is null, request the electric status.
            viewModel.setEnabled(false);
            deviceModel.getElectricStatus(device.getDeviceId(), callback);
        }
    }

    /**
     * Cancels the callback and removes its queued messages before nulling it, so pending results
     * are not delivered; then uninitialises the model. The null checks cover the case where
     * loadData never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(callback != null) {
            callback.cancel();
            callback.removeCallbacksAndMessages(null);
            callback = null;
        }

        if(deviceModel != null) {
            deviceModel.unInit();
            deviceModel = null;
        }
    }
}
