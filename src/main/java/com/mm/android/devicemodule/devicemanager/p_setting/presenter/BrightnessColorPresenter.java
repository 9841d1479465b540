/*
 * Drives the color mode switch of a channel settings screen. The row appears only for an online
 * channel whose device or channel has the VCM ability, starts checked when the camera status is
 * on, and is disabled for shared channels without configure permission. loadData asks the provider
 * for the color mode string and checks the switch only for "Brightness". onToggle sends
 * "Brightness" or "Color" through setDeviceAlias. The two callbacks live in separate fields; each
 * is canceled by a repeat call and in onDestroy.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;
import android.view.View;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import app.api.config.ServiceProviders;

public class BrightnessColorPresenter<T extends ProgressContract.View2> extends BaseSettingPresenter<T> {
    protected DHChannel channel;
    protected MessageHandler brightnessHandler;
    private MessageHandler colorHandler;

    public BrightnessColorPresenter(T view, DHChannel channel) {
        super(view);
        this.channel = channel;
        if (channel == null) {
            return;
        }
        // Offline channels are hidden without checking any ability.
        boolean isSupport = !DeviceHelper.isChannelOffline(channel);
        if (isSupport) {
            isSupport = channel.hasAbilityInDevice("VCM") || channel.hasAbility("VCM");
        }
        this.viewModel.setVisible(isSupport);
        if (!isSupport) {
            return;
        }
        // True here means locked. A shared channel without configure permission gives true, so the
        // row is disabled; a channel that is not shared stays enabled whatever its permissions.
        boolean isConfigEnable = channel.isShared() && !DeviceHelper.isChannelFunctionAllowed(channel, DHDevice.Function.configure.name());

        this.viewModel.setEnabled(!isConfigEnable);
        this.viewModel.setDescription(viewRef.get().getContextInfo().getString(R.string.color_mode_description));
        this.viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.color_mode_title));
        // The switch shows this initial state until loadData's reply replaces it.
        boolean isColor = DHChannel.CameraStatus.on.name().equalsIgnoreCase(this.channel.getCameraStatus());
        this.viewModel.setChecked(isColor);
    }

    @Override
    public void onToggle(View v) {
        if (channel == null) {
            return;
        }

        if (this.brightnessHandler != null) {
            this.brightnessHandler.cancel();
            this.brightnessHandler = null;
        }
        // Turning the switch on requests "Brightness" and turning it off requests "Color". The
        // target is captured so the reply applies exactly that value.
        final boolean isFullColor = !this.viewModel.isChecked();
        String status = isFullColor ? "Brightness" : "Color";
        /**
         * 设置结果处理
         */
        this.brightnessHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                // A rejected value and an error reply both show the same set_failed toast.
                if (msg.what == 1) {
                    if ((Boolean) msg.obj) {
                        viewModel.setChecked(isFullColor);
                    } else {
                        viewRef.get().showToastInfo(R.string.set_failed);
                    }
                } else {
                    viewRef.get().showToastInfo(R.string.set_failed);
                }
            }

            @Override
            protected void onStart() {
                BrightnessColorPresenter.this.showLoading();
            }

            @Override
            public void onFinish() {
                BrightnessColorPresenter.this.hideLoading();
            }
        };
        ServiceProviders.getDhDeviceNetProvider().setDeviceAlias(this.channel.getDeviceId(), this.channel.getChannelId(),
             status, brightnessHandler);
    }

    @Override
    public void loadData() {
        if (this.colorHandler != null) {
            this.colorHandler.cancel();
            this.colorHandler.removeCallbacksAndMessages(null);
            this.colorHandler = null;
        }
        this.colorHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }

                if (msg.what == 1) {
                    String alisa = (String) msg.obj;

                    // True only when the string equals "Brightness", ignoring case. For example,
                    // "brightness" gives true and "Color" gives false. Any other string, such as
                    // "Auto", also gives false, because the negated Brightness check is then true.
                    boolean isFullColor = !(alisa.equalsIgnoreCase("Color") || !alisa.equalsIgnoreCase("Brightness"));
                    viewModel.setChecked(isFullColor);
                } else {
                    // On failure the row shows load_failed and is disabled.
                    viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.load_failed));
                    viewModel.setEnabled(false);
                }
            }

            @Override
            protected void onStart() {
                BrightnessColorPresenter.this.showLoading();
            }

            @Override
            public void onFinish() {
                BrightnessColorPresenter.this.hideLoading();
            }
        };
        ServiceProviders.getDhDeviceNetProvider().getColorMode(channel.getDeviceId(), channel.getChannelId(), colorHandler);
    }

    @Override
    public void onDestroy() {
        // Cancels both requests and drops their queued messages before the presenter goes away.
        if (this.brightnessHandler != null) {
            this.brightnessHandler.cancel();
            this.brightnessHandler.removeCallbacksAndMessages(null);
            this.brightnessHandler = null;
        }
        if (this.colorHandler != null) {
            this.colorHandler.cancel();
            this.colorHandler.removeCallbacksAndMessages(null);
            this.colorHandler = null;
        }
    }
}
