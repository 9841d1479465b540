/*
 * Drives a settings switch for a breathing light at either device or channel level. Each
 * constructor decides visibility and enablement, and applyDeviceState stores deviceId and the
 * subtitle. The device constructor leaves channelId empty, and that empty value routes loadData
 * and onToggle to the device-level ability-status calls instead of the channel-level ones. Each
 * request runs through a MessageCallback held in setRequest or queryRequest, which is cancelled
 * when replaced and again in onDestroy.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import app.api.config.ServiceProviders;

public class BreathingLightPresenter<T extends ProgressContract.View2> extends BaseSettingPresenter<T> {
    protected String deviceId;
    /**
     * Empty by default, and an empty value is what selects the device-level calls, so only the
     * channel constructor fills it in.
     */
    protected String channelId = "";
    protected MessageHandler setRequest;
    protected MessageHandler queryRequest;

    public BreathingLightPresenter(T view, DHChannel channel) {
        super(view);
        if (channel == null) {
            return;
        }
        this.channelId = channel.getChannelId();
        // By Java precedence this reads: a CBL channel that is online and also one of the
        // following: an L871 device whose breathing light is online or whose channel has CBL
        // ability; a device that is not multi-channel; or an H8xx device.
        boolean hasAbility = DeviceAbilityUtils.isCblChannel(channel) && channel.isOnline()
                && (DeviceHelper.isL871Device(channel.getDhDevice())
                && (DeviceAbilityUtils.isBreathingLightOnline(channel.getDhDevice()) || channel.hasAbility("CBL"))
                || !DeviceHelper.isMultiChannelDevice(channel.getDhDevice()) || DeviceHelper.isH8xxDevice(channel.getDhDevice()));
        applyDeviceState(hasAbility, channel.getDhDevice());

        boolean isEnabled;
        if (channel.isShared()) {
            isEnabled = DeviceHelper.isChannelFunctionAllowed(channel, DHDevice.Function.configure.name());
        } else {
            isEnabled = true;
        }
        viewModel.setEnabled(isEnabled);
    }

    /**
     * Accepts only devices that are not L871, have breathing-light ability and are online;
     * channelId stays empty on this path.
     */
    public BreathingLightPresenter(T view, DHDevice device) {
        super(view);
        if (device == null) {
            return;
        }
        boolean hasAbility = DeviceAbilityUtils.isBreathingLightDevice(device) && !DeviceHelper.isL871Device(device) && device.isOnline();
        applyDeviceState(hasAbility, device);

        boolean isEnabled;
        if (device.isShare()) {
            isEnabled = DeviceHelper.isDeviceFunctionAllowed(device, DHDevice.Function.configure.name());
        } else {
            isEnabled = true;
        }
        viewModel.setEnabled(isEnabled);
    }


    /**
     * Sends the opposite of the shown state. A request still pending is cancelled first, so only
     * the newest reply applies, and the switch flips only after a reported success.
     */
    @Override
    public void onToggle(View view) {
        if (setRequest != null) {
            setRequest.cancel();
            setRequest = null;
        }
        setRequest = new MessageCallback<T>(viewRef) {
            @Override
            public void onStart() {
                BreathingLightPresenter.this.showLoading();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        viewModel.setOn(!viewModel.isOn());
                    } else {
                        viewRef.get().showToastInfo(R.string.operate_failed);
                    }
                } else {
                    // On a failed request, the message object is taken as a BusinessException and
                    // turned into readable text.
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void onEnd() {
                BreathingLightPresenter.this.hideLoading();
            }
        };
        if (TextUtils.isEmpty(channelId)) {
            ServiceProviders.getDhDeviceNetProvider().setDeviceAbilityStatus(deviceId, DHDevice.AbilitysSwitch.breathingLight.name(),
                    !viewModel.isOn(), setRequest);
        } else {
            ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(deviceId, channelId, DHDevice.AbilitysSwitch.breathingLight.name(),
                    !viewModel.isOn(), setRequest);

        }
    }

    /**
     * On success the switch takes the device's value; on failure the row shows load_failed and is
     * disabled.
     */
    @Override
    public void loadData() {
        if (queryRequest != null) {
            queryRequest.cancel();
            queryRequest = null;
        }
        queryRequest = new MessageCallback<T>(viewRef) {
            @Override
            public void onStart() {
                BreathingLightPresenter.this.showLoading();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean result = (Boolean) msg.obj;
                    viewModel.setOn(result);
                } else {
                    viewModel.setValue(viewRef.get().getContextInfo().getString(R.string.load_failed));
                    viewModel.setEnabled(false);
                }
            }

            @Override
            protected void onEnd() {
                BreathingLightPresenter.this.hideLoading();
            }
        };
        if (TextUtils.isEmpty(channelId)) {
            ServiceProviders.getDhDeviceNetProvider().getDeviceAbilityStatus(deviceId, DHDevice.AbilitysSwitch.breathingLight.name(),
                    queryRequest);
        } else {
            ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(deviceId, channelId, DHDevice.AbilitysSwitch.breathingLight.name(),
                    queryRequest);

        }
    }


    @Override
    public void onDestroy() {
        if (setRequest != null) {
            setRequest.cancel();
            setRequest.removeCallbacksAndMessages(null);
            setRequest = null;
        }
        if (queryRequest != null) {
            queryRequest.cancel();
            queryRequest.removeCallbacksAndMessages(null);
            queryRequest = null;
        }
    }

    /**
     * A hidden row returns early, so deviceId stays null for it and later requests carry no device
     * id.
     */
    protected void applyDeviceState(boolean hasAbility, DHDevice device) {
        if (device == null) {
            return;
        }
        viewModel.setVisible(hasAbility);

        if (!hasAbility) {
            return;
        }
        this.deviceId = device.getDeviceId();
        viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.breathing_light));
    }
}
