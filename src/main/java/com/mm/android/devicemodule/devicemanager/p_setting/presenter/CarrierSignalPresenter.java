/*
 * Shows a row with the cellular signal of a device that has a SIM capability. The constructor
 * hides the row for offline devices or devices without "SIMCA". Otherwise it sets the title,
 * requests the network signal right away and points the row at the carrier sub-page with the
 * device in its extras. signalCallback turns the reply into a label and writes it both to the row
 * value and to the "CARRIER_SIGNAL_VALUE" extra. loadData does nothing, so the request made in the
 * constructor is the only one.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.CommonSubPageActivity;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;

public class CarrierSignalPresenter<T extends ProgressContract.View2, F extends DeviceManageModel> extends BaseSettingPresenter<T> {

    /**
     * This field initialiser runs after super(view) has returned, so viewRef is already set when
     * the callback is built.
     */
    protected MessageHandler signalCallback = new MessageCallback<T>(viewRef) {

        @Override
        public void handleMessage(Message msg) {
            if (!viewRef.get().isViewActive()) {
                return;
            }
            // Unknown is the default label, used for failed replies and for intensities outside
            // 0–5.
            String value = viewRef.get().getContextInfo().getString(R.string.valueUnknown);
            if (msg.what == 1) {
                DHNetworkSignal networkSignal = (DHNetworkSignal) msg.obj;
                // A null signal still writes unknown to both the value and the extra before
                // returning.
                if (networkSignal == null) {
                    viewModel.setValue(value);
                    viewModel.getExtras().putString("CARRIER_SIGNAL_VALUE", value);
                    return;
                }
                // A "NOSIM" type is shown as "no SIM card" and skips the intensity mapping.
                if (DHDevice.SignalType.NOSIM.name().equals(networkSignal.getType())) {
                    String noSim = viewRef.get().getContextInfo().getString(R.string.noSimCard);
                    viewModel.setValue(noSim);
                    viewModel.getExtras().putString("CARRIER_SIGNAL_VALUE", noSim);
                    return;
                }
                String intensity = networkSignal.getIntensity();

                int intensityValue = 0;
                // An empty or null intensity counts as 0 and shows "none". A non-empty one is
                // parsed as a decimal integer.
                if (!TextUtils.isEmpty(intensity)) {
                    intensityValue = Integer.parseInt(intensity);
                }

                // For example, "1" shows weak, "3" medium and "5" strong, while "9" falls to
                // default and keeps unknown.
                switch (intensityValue) {
                    case 0:
                        value = viewRef.get().getContextInfo().getString(R.string.signalNone);
                        break;
                    case 1:
                        value = viewRef.get().getContextInfo().getString(R.string.signalWeak);
                        break;
                    case 2:
                    case 3:
                        value = viewRef.get().getContextInfo().getString(R.string.signalMedium);
                        break;
                    case 4:
                    case 5:
                        value = viewRef.get().getContextInfo().getString(R.string.signalStrong);
                        break;
                    default:
                        break;
                }
            }
            viewModel.setValue(value);
            viewModel.getExtras().putString("CARRIER_SIGNAL_VALUE", value);
        }

        @Override
        protected void onStart() {
            CarrierSignalPresenter.this.showLoading();
        }

        @Override
        public void onFinish() {
            CarrierSignalPresenter.this.hideLoading();
        }
    };

    public CarrierSignalPresenter(T view, DHDevice device) {
        super(view);
        boolean visible = true;
        // Offline devices and devices without "SIMCA" are hidden, and no request is sent for them.
        if (device.isOffline() || !hasSimCardAbility(device)) {
            visible = false;
        }

        viewModel.setVisible(visible);
        if (!visible) {
            return;
        }

        viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.carrierSignalTitle));

        // The signal is requested with an empty string as the second argument.
        ServiceProviders.getDhDeviceNetProvider().getNetworkSignal(device.getDeviceId(), "", this.signalCallback);
        Bundle extras = new Bundle();
        extras.putSerializable("DHDEVICE_INFO", device);
        extras.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_DEVICE_CARRIER");
        viewModel.navigateTo(CommonSubPageActivity.class).setExtras(extras);
    }

    private boolean hasSimCardAbility(DataInfo info) {
        if (info instanceof DHDevice) {
            DHDevice device = (DHDevice) info;
            return device.hasAbility("SIMCA");
        }

        return false;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroy() {
        // The callback is cancelled and its queued messages removed, so a reply arriving after
        // destroy does nothing.
        if (this.signalCallback != null) {
            this.signalCallback.cancel();
            this.signalCallback.removeCallbacksAndMessages(null);
            this.signalCallback = null;
        }
    }

}
