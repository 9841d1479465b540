/*
 * Drives the on/off switch for local storage, either for one channel or for the whole device. The
 * constructors decide visibility and whether the switch can be changed. loadData reads the current
 * state from the device net provider, while onToggle writes the opposite state and flips the
 * switch only after the server confirms. An empty channelId routes both calls to the device-level
 * methods; otherwise they go to the channel-level ones. Each request keeps its own callback field,
 * and onDestroy cancels both.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;
import android.view.View;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import app.api.config.ServiceProviders;

public class LocalStorageSwitchPresenter<T extends ProgressContract.View2> extends BaseSettingPresenter<T> {
    /**
     * queryCallback and switchCallback each hold at most one pending request; starting a new one
     * cancels the old one so only the latest reply reaches the view.
     */
    private MessageHandler queryCallback;
    private MessageHandler switchCallback;
    /**
     * Stays "" when the presenter is built from a DHDevice, which selects the device-level calls.
     */
    protected String channelId = "";
    private String deviceId;

    public LocalStorageSwitchPresenter(T mView, DHChannel dhChannel) {
        super(mView);
        channelId = dhChannel.getChannelId();
        deviceId = dhChannel.getDeviceId();
        // Hidden for an offline channel, a device lacking the LocalStorageEnable ability, an L871
        // device, the listed unsupported models and multi-channel devices.
        boolean shouldShow = !DeviceHelper.isChannelOffline(dhChannel)
                && dhChannel.hasAbilityInDevice("LocalStorageEnable")
                && !DeviceHelper.isL871Device(dhChannel.getDhDevice())
                && !DeviceHelper.isLocalStorageUnsupportedModel(dhChannel.getDhDevice().getDeviceModel())
                && !DeviceHelper.isB451ajModel(dhChannel.getDhDevice().getDeviceModel())
                && !DeviceHelper.isMultiChannelDevice(dhChannel.getDhDevice());
        viewModel.setVisible(shouldShow);
        // The flag is true when configure permission is missing, so the switch is enabled only
        // with that permission; this is set even when the row is hidden.
        boolean isEnable = !DeviceHelper.isChannelFunctionAllowed(dhChannel, DHDevice.Function.configure.name());
        viewModel.setEnabled(!isEnable);
        if (!shouldShow) {
            return;
        }
        viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.local_storage_switch_title));
    }

    public LocalStorageSwitchPresenter(T mView, DHDevice dhDevice) {
        super(mView);
        deviceId = dhDevice.getDeviceId();
        // The device path tests isOnline, excludes a different model list from the channel path,
        // and has no multi-channel check.
        boolean shouldShow = dhDevice.isOnline()
                && dhDevice.hasAbility("LocalStorageEnable")
                && !DeviceHelper.isL871Device(dhDevice)
                && !DeviceHelper.isLocalStorageUnsupportedModel(dhDevice.getDeviceModel())
                && !DeviceHelper.isAy41trOrAm41tkModel(dhDevice.getDeviceModel());
        viewModel.setVisible(shouldShow);
        boolean isEnable = !DeviceHelper.isDeviceFunctionAllowed(dhDevice, DHDevice.Function.configure.name());
        viewModel.setEnabled(!isEnable);
        if (!shouldShow) {
            return;
        }
        viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.local_storage_switch_title));
    }

    @Override
    public void onToggle(View view) {
        super.onToggle(view);
        if (switchCallback != null) {
            switchCallback.cancel();
            switchCallback = null;
        }

        switchCallback = new MessageCallback<T>(viewRef) {

            @Override
            protected void onHandleMessage(Message message) {
                // Replies that arrive after the view has become inactive are dropped.
                if (!viewRef.get().isViewActive()){
                    return;
                }
                switch (message.what) {
                    case 1: {
                        // A true result means the write succeeded, so the local checked state is
                        // flipped to match the value that was sent. A false result shows a failure
                        // toast and leaves the switch as it is.
                        boolean runResult = (boolean) message.obj;
                        if (runResult) {
                            viewModel.setChecked(!viewModel.isChecked());
                        } else {
                            viewRef.get().showToastInfo(R.string.setting_failed);
                        }
                        break;
                    }
                    default: {
                        // Any other code is taken as an error carrying a BusinessException, whose
                        // message is shown as a toast.
                        BusinessException error = (BusinessException) message.obj;
                        viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage(error));
                        break;
                    }
                }
            }

            @Override
            protected void onStart() {
                LocalStorageSwitchPresenter.this.showLoading();
            }

            @Override
            public void onEnd() {
                LocalStorageSwitchPresenter.this.hideLoading();
            }

        };

        // An empty channel id means the switch belongs to the device itself
        if (channelId.equals("")) {
            // The value sent is the inverse of the current checked state; the switch itself
            // changes only in the reply handler above.
            ServiceProviders.getDhDeviceNetProvider().setDeviceAbilityStatus(deviceId, DHDevice.AbilitysSwitch.localStorageEnable.name(), !viewModel.isChecked(), switchCallback);
        } else {
            ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(deviceId, channelId, DHDevice.AbilitysSwitch.localStorageEnable.name(), !viewModel.isChecked(), switchCallback);
        }
    }

    @Override
    public void loadData() {
        if (queryCallback != null) {
            queryCallback.cancel();
            queryCallback = null;
        }
        queryCallback = new MessageCallback<T>(viewRef) {

            @Override
            protected void onHandleMessage(Message message) {
                if (!viewRef.get().isViewActive()){
                    return;
                }
                switch (message.what) {
                    case 1: {
                        boolean enabled  = ((boolean) message.obj);
                        // Code 1 carries the stored state, which sets the switch directly.
                        viewModel.setChecked(enabled);
                        break;
                    }
                    default: {
                        // On failure the row shows the load-failed text and is disabled while its
                        // real state is unknown.
                        viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.load_failed));
                        viewModel.setEnabled(false);
                        break;
                    }
                }
            }

            @Override
            protected void onStart() {
                LocalStorageSwitchPresenter.this.showLoading();
            }

            @Override
            public void onEnd() {
                LocalStorageSwitchPresenter.this.hideLoading();
            }

        };
        // Same routing as onToggle: an empty channelId reads the device-level state.
        if (channelId.equals("")) {
            ServiceProviders.getDhDeviceNetProvider().getDeviceAbilityStatus(deviceId, DHDevice.AbilitysSwitch.localStorageEnable.name(), queryCallback);
        } else {
            ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(deviceId, channelId, DHDevice.AbilitysSwitch.localStorageEnable.name(), queryCallback);
        }
    }

    @Override
    public void onDestroy() {
        // Both requests are cancelled and their queued messages removed, so no reply reaches the
        // view after destruction.
        if (queryCallback != null) {
            queryCallback.cancel();
            queryCallback.removeCallbacksAndMessages(null);
            queryCallback = null;
        }
        if (switchCallback != null) {
            switchCallback.cancel();
            switchCallback.removeCallbacksAndMessages(null);
            switchCallback = null;
        }
    }


}
