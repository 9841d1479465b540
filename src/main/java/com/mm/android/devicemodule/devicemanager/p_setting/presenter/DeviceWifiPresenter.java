/*
 * Drives the Wi-Fi or network entry of the device settings screen. initDevice sets visibility,
 * enabled look, title and extras from the device's status and type. loadData fetches the current
 * Wi-Fi through the model and shows its SSID, and onClick opens one of three screens depending on
 * online state and device type. The subtitle can also change through a WifiConfigEvent handled on
 * the main thread, or through an activity result carrying a CurWifiInfo. The model exists only
 * after initDevice accepts the device, and loadData does nothing without it.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.eventbus.event.WifiConfigEvent;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.config.ServiceProviders;

public class DeviceWifiPresenter<T extends ProgressContract.View2, F extends DeviceManageModel> extends BaseSettingPresenter<T> {
    protected F model;
    protected DHDevice device;
    /**
     * Set in initDevice from the device status; it picks both the click target and whether
     * loadData runs.
     */
    protected boolean online;
    protected MessageHandler wifiHandler;


    public DeviceWifiPresenter(T view, DHChannel channel) {
        super(view);
        if (channel == null) {
            return;
        }
        // The device passed on comes from the cache by id, while the multi-channel check uses the
        // channel's own device object.
        DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(channel.getDeviceId());
        boolean enable = !DeviceHelper.isMultiChannelDevice(channel.getDhDevice());
        this.viewModel.setVisible(enable);
        // Multi-channel devices get a hidden row, and initDevice is skipped, leaving device and
        // model null.
        if (!enable) {
            return;
        }
        initDevice(device);
    }

    public DeviceWifiPresenter(T view, DHDevice device) {
        super(view);
        // Unlike the channel constructor, this one goes straight to initDevice; a null device
        // leaves the row's visibility unset.
        initDevice(device);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NotifyWIFIName(WifiConfigEvent wifiEvent) {
        if (wifiEvent != null) {

            String text = wifiEvent.getText();
            // CHECK_NEW_WIFI_INFO triggers a fresh fetch; WIFI_CHANGE_NAME sets the subtitle from
            // the bundle's wifiName entry.
            if (WifiConfigEvent.CHECK_NEW_WIFI_INFO.equalsIgnoreCase(text)) {
                loadData();
            } else if (WifiConfigEvent.WIFI_CHANGE_NAME.equalsIgnoreCase(text)) {
                Bundle bundle = wifiEvent.getBundle();
                String wifiName = bundle.getString("wifiName");
                viewModel.setSubtitle(wifiName);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 209 with RESULT_OK is handled. The Wi-Fi info goes into the extras,
        // and the subtitle changes only when the link is enabled.
        if (requestCode == 209 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                CurWifiInfo wifiInfo = (CurWifiInfo) data.getSerializableExtra("DEVICE_CURRENT_WIFI_INFO");
                if (wifiInfo == null) {
                    return;
                }
                viewModel.getExtras().putSerializable("DEVICE_CURRENT_WIFI_INFO", wifiInfo);
                if (wifiInfo.isLinkEnable()) {
                    viewModel.setSubtitle(wifiInfo.getSSID());
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        ServiceProviders.getStatisticsProvider().reportEvent("device_deviceDetail_setWifi", "device_deviceDetail_setWifi");
        Postcard postcard;
        // Online L871 devices open M1NetworkConfigActivity and return. Other online devices open
        // the Wi-Fi list, and offline devices open offline configuration with the id under devSN.
        if (online) {
            //如果设备是L871设备
            if (DeviceHelper.isL871Device(device)) {
                ARouter.getInstance().build("/DHDeviceModule/activity/M1NetworkConfigActivity")
                        .withString("device_id", device.getDeviceId()).navigation();
                return;
            }
            postcard = ARouter.getInstance().build("/app/activity/DevWifiListActivity").withString("device_id", device.getDeviceId());
        } else {
            postcard = ARouter.getInstance().build("/adddevices/activity/OfflineWifiConfigActivity").withString("devSN", device.getDeviceId());
        }
        postcard.navigation();
    }

    @Override
    public void loadData() {
        // No request is made for offline devices, without a model, or for L871 devices, so those
        // rows keep no SSID subtitle.
        if (!online || model == null || DeviceHelper.isL871Device(device)) {
            return;
        }

        if (this.wifiHandler != null) {
            this.wifiHandler.cancel();
            this.wifiHandler = null;
        }
        this.wifiHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                boolean isEnabled;
                // On success the info is stored in the extras even when the link is disabled, but
                // the SSID is shown only when it is enabled. On failure the subtitle shows
                // load_failed and the row stays enabled.
                if (msg.what == 1) {
                    CurWifiInfo wifiInfo = (CurWifiInfo) msg.obj;
                    viewModel.getExtras().putSerializable("DEVICE_CURRENT_WIFI_INFO", wifiInfo);
                    isEnabled = wifiInfo.isLinkEnable();
                    if (!isEnabled) {
                        return;
                    }
                    viewModel.setSubtitle(wifiInfo.getSSID());

                } else {
                    viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.load_failed));
                }
            }

            @Override
            protected void onStart() {
                DeviceWifiPresenter.this.showLoading();
            }

            @Override
            public void onFinish() {
                DeviceWifiPresenter.this.hideLoading();
            }
        };
        this.model.getCurrentWifi(device.getDeviceId(), wifiHandler);
    }

    @Override
    public void onDestroy() {
        // Cancels the Wi-Fi request and releases the model.
        if (wifiHandler != null) {
            wifiHandler.cancel();
            wifiHandler.removeCallbacksAndMessages(null);
            wifiHandler = null;
        }
        if (model != null) {
            model.unInit();
            model = null;
        }
    }

    protected void initDevice(DHDevice device) {
        this.device = device;
        if (device == null) {
            return;
        }
        // Any status other than "offline", compared ignoring case, counts as online.
        this.online = !"offline".equalsIgnoreCase(this.device.getStatus());
        // && binds tighter than ||, so this reads (online && WLAN) || !online. Offline devices are
        // always supported, while online ones need WLAN; for example, an online device without
        // WLAN gives false.
        boolean isSupport = this.online && this.device.hasAbility("WLAN") || !online;
        //NVR、DVR设备不支持WIFI
        if (DeviceHelper.isNvrDevice(this.device) || DeviceHelper.isDvrDevice(this.device)) {
            isSupport = false;
        }
        viewModel.setVisible(isSupport);
        if (!isSupport) {
            return;
        }

        // With a shared channel, an online device's row is disabled, while an offline one only
        // gets the disabled style.
        if (DeviceHelper.hasSharedChannel(this.device)) {
            if (online) {
                viewModel.setEnabled(false);
            } else {
                viewModel.setDisabledStyle(true);
            }
        }
        if (DeviceHelper.isL871Device(this.device)) {
            // An offline L871 device hides the arrow.
            if (!online) {
                this.viewModel.setArrowVisible(false);
            }
            viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.network_config_title));
        } else {
            viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.wifi_config_title));
        }
        model = (F) new DeviceModelImpl();
        // The extras are replaced by a bundle holding the device; Wi-Fi info from loadData and
        // onActivityResult is later added to this bundle.
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", this.device);
        this.viewModel.setExtras(bundle);
        this.viewModel.setClickable(true);

    }


}
