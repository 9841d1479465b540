package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;
import android.view.View;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import app.api.config.ServiceProviders;

/**
 * Settings item for smart device display on one channel. It is greyed out while track follow is
 * on, and the two are kept apart through the "trackFollow" event.
 */
public class TrackFollowPresenter<T extends ProgressContract.View2, F extends DeviceManageModel>
        extends BaseSettingPresenter<T> {
    protected DHChannel channel;

    protected F model;

    protected MessageCallback queryCallback;

    protected MessageCallback toggleCallback;

    public TrackFollowPresenter(T viewRef, DHChannel channel) {
        super(viewRef);
        this.channel = channel;
        // With a null channel the item keeps its defaults and model stays null, which onDestroy
        // tolerates.
        if (channel == null) {
            return;
        }
        // Shown only for online channels that have PSFV2, or that have PSF and are not part of a
        // multi-channel device.
        boolean shown = !DeviceHelper.isChannelOffline(channel)
                && ((DeviceAbilityUtils.hasChannelAbility(channel, "PSF")
                && !DeviceAbilityUtils.isChannelOfMultiChannelDevice(channel))
                || DeviceAbilityUtils.hasChannelAbility(channel, "PSFV2"));
        viewModel.setShown(shown);
        if (!shown) {
            return;
        }
        viewModel.setLabel(this.viewRef.get().getContextInfo().getString(
                R.string.smart_device_display_title));
        this.model = (F) new DeviceModelImpl();
        // Editable only when the senior configuration function is allowed and track follow is off.
        boolean enableTrackFollow = DeviceHelper.isChannelFunctionAllowed(this.channel, DHDevice.Function.seniorConfigure.name()) && !this.channel.getTrackFollow();
        viewModel.setEnabled(enableTrackFollow);
        viewModel.setSummary(this.viewRef.get().getContextInfo().getString(
                R.string.smart_device_display_summary));
    }

    @Override
    public void loadData() {
        if (queryCallback != null) {
            queryCallback.cancel();
            queryCallback.removeCallbacksAndMessages(null);
            queryCallback = null;
        }
        queryCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean enable = (Boolean) msg.obj;
                    viewModel.setChecked(enable);
                } else {
                    viewModel.setSubText(viewRef.get().getContextInfo()
                            .getString(R.string.load_failed));

                    // 查询失败，设置不可用
                    viewModel.setEnabled(false);
                }
            }

            @Override
            protected void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        };
        // The query and the set both use the same ability key "smartDeviceDisplay", so the two
        // must be changed together.
        ServiceProviders.getDhDeviceNetProvider()
                .getChannelAbilityStatus(channel.getDeviceId(),
                        channel.getChannelId(),
                        "smartDeviceDisplay",
                        queryCallback);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // An event with this text is assumed to be an ActionEvent whose bundle carries the
        // track-follow status.
        if (event.getText().equals("trackFollow")) {
            boolean status = ((ActionEvent) event).getBundle().getBoolean("TRACK_FOLLOW_STATUS_CHANGE");
            if (!status) {
                getViewModel().setEnabled(true);
            } else {
                // 状态为true时禁用该项，已开启则关闭
                getViewModel().setEnabled(false);
                // toggleSmartDisplay inverts the checked state, so calling it while checked sends
                // a request to switch the display off.
                if (getViewModel().isChecked()) {
                    toggleSmartDisplay();
                }
            }
        }
    }

    private void toggleSmartDisplay() {
        if (toggleCallback != null) {
            toggleCallback.cancel();
            toggleCallback.removeCallbacksAndMessages(null);
            toggleCallback = null;
        }

        final boolean enable = !viewModel.isChecked();
        toggleCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // The cache and the checked state are updated even when the view is no longer
                // active. Only the toasts depend on it.
                if (msg.what == 1) {
                    if ((Boolean) msg.obj) {
                        // The cache stores the state as the string "true" or "false".
                        ServiceProviders.getDeviceCacheManager().updateSmartDisplayStatus(channel.getDeviceId(),channel.getChannelId(),enable?"true":"false");
                        viewModel.setChecked(enable);
                    } else {
                        if (!viewRef.get().isViewActive()) {
                            return;
                        }
                        viewRef.get().showToastInfo(R.string.setting_failed);
                    }
                } else {
                    if (!viewRef.get().isViewActive()) {
                        return;
                    }
                    viewRef.get().showToastInfo(R.string.setting_failed);
                }
            }

            @Override
            protected void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        };
        ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(channel.getDeviceId(),channel.getChannelId(),"smartDeviceDisplay",enable,toggleCallback);
    }

    @Override
    public void onToggle(View view) {
        super.onToggle(view);
        toggleSmartDisplay();
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            model.unInit();
            model = null;
        }

        if (queryCallback != null) {
            queryCallback.cancel();
            queryCallback.removeCallbacksAndMessages(null);
            queryCallback = null;
        }
        if (toggleCallback != null) {
            toggleCallback.cancel();
            toggleCallback.removeCallbacksAndMessages(null);
            toggleCallback = null;
        }
    }
}
