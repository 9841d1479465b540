/*
 * Drives the smart-locate switch row for a channel. loadData asks the device net provider for the
 * channel's smartLocate ability state and sets the switch from the reply. onToggle requests the
 * opposite of the current checked state and flips the switch only when the device reports success.
 * Each request gets its own MessageCallback, held in loadCallback or toggleCallback, and starting
 * a new request cancels the previous one of the same kind. With a null channel, loadData and
 * onToggle do nothing; onDestroy cancels whatever callbacks exist.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;
import android.view.View;

import app.api.config.ServiceProviders;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

public class SmartLocatePresenter<T extends BaseView> extends BaseSettingPresenter<T> {

    /**
     * May be null; it is stored before the null check so loadData and onToggle can test it.
     */
    protected DHChannel channel;
    protected MessageHandler loadCallback;
    protected MessageHandler toggleCallback;

    public SmartLocatePresenter(T view, DHChannel channel) {
        super(view);
        this.channel = channel;
        if(channel == null) {
            return;
        }

        // The result drives setEnabled, so a channel without senior configuration shows a disabled
        // row rather than a hidden one.
        boolean visible = DeviceHelper.hasSeniorConfigure(this.channel);
        viewModel.setEnabled(visible);
        viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.device_setting_function_smartlocate_txt));
    }

    @Override
    public void onToggle(View v) {
        if (channel == null) {
            return;
        }
        // Cancels an in-flight toggle so only the latest request can update the row.
        if(toggleCallback != null) {
            toggleCallback.cancel();
            toggleCallback = null;
        }

        toggleCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void onMessage(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                // On success obj is a Boolean: true means the device accepted the change, so the
                // switch is flipped locally instead of reloaded, and false shows a failure toast.
                // Other what values carry a BusinessException whose message is toasted.
                if (msg.what == 1) {
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        viewModel.setChecked(!viewModel.isChecked());
                    } else {
                        viewRef.get().showToastInfo(R.string.device_setting_smart_locate_set_fail);
                    }
                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void onRequestStart() {
                SmartLocatePresenter.this.showLoading();
            }

            @Override
            public void onRequestEnd() {
                SmartLocatePresenter.this.hideLoading();
            }
        };
        // Sends the inverse of the current state, so an unchecked switch requests true; the switch
        // itself changes only in the callback.
        ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(channel.getDeviceId(),
                channel.getChannelId(), DHDevice.AbilitysSwitch.smartLocate.name(), !viewModel.isChecked(),
                toggleCallback);
    }

    @Override
    public void loadData() {
        if (channel == null) {
            return;
        }
        // Cancels a previous load so a stale reply cannot overwrite a newer one.
        if (loadCallback != null) {
            loadCallback.cancel();
            loadCallback = null;
        }
        loadCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void onMessage(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                // Success sets the switch to the reported state; failure shows the load-failure
                // subtitle and disables the row, which also blocks further toggles from the row.
                if (msg.what == 1) {
                    boolean result = (boolean) msg.obj;
                    viewModel.setChecked(result);
                } else {
                    viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.device_setting_live_video_result_fail));
                    viewModel.setEnabled(false);
                }
            }

            @Override
            protected void onRequestStart() {
                SmartLocatePresenter.this.showLoading();
            }

            @Override
            public void onRequestEnd() {
                SmartLocatePresenter.this.hideLoading();
            }
        };
        ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(channel.getDeviceId(),
                channel.getChannelId(), DHDevice.AbilitysSwitch.smartLocate.name(), loadCallback);
    }

    @Override
    public void onDestroy() {
        // Cancels both callbacks and removes their queued messages so no reply reaches the view
        // after destruction.
        if (loadCallback != null) {
            loadCallback.cancel();
            loadCallback.removeCallbacksAndMessages(null);
            loadCallback = null;
        }
        if (toggleCallback != null) {
            toggleCallback.cancel();
            toggleCallback.removeCallbacksAndMessages(null);
            toggleCallback = null;
        }
    }
}
