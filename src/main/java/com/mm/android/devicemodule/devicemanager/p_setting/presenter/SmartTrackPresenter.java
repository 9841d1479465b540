/*
 * Drives the smart-track switch row for a channel and keeps the view's reserved section enabled in
 * step with it. loadData reads the channel's smartTrack ability state through the device net
 * provider, then sets both the switch and setReservedEnabled from the reply. onToggle asks for the
 * opposite state and, on confirmed success, flips the switch and passes the new checked value to
 * the view. Load and toggle each own a MessageCallback, and a new request of either kind cancels
 * its predecessor. onDestroy cancels both callbacks.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;
import android.view.View;

import app.api.config.ServiceProviders;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.ReservedContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

public class SmartTrackPresenter<T extends ReservedContract.View2> extends BaseSettingPresenter<T> {

    protected MessageHandler loadCallback;
    protected MessageHandler toggleCallback;
    /**
     * May be null; loadData and onToggle return early when it is.
     */
    protected DHChannel channel;

    public SmartTrackPresenter(T view, DHChannel channel) {
        super(view);
        this.channel = channel;
        if(channel == null){
            return;
        }

        // Controls enabled state rather than visibility: a channel without senior configuration
        // gets a disabled row.
        boolean visible = DeviceHelper.hasSeniorConfigure(this.channel);
        viewModel.setEnabled(visible);
        viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.device_setting_smart_track_title));
    }

    @Override
    public void onToggle(View v) {
        if (channel == null) {
            return;
        }
        // Only the most recent toggle request may report back; the older callback is cancelled
        // first.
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
                // On success, a true Boolean flips the switch and then enables or disables the
                // reserved section to match the new value, while false shows a failure toast.
                // Other what values carry a BusinessException whose text is toasted.
                if (msg.what == 1) {
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        viewModel.setChecked(!viewModel.isChecked());
                        viewRef.get().setReservedEnabled(viewModel.isChecked());
                    } else {
                        viewRef.get().showToastInfo(R.string.device_setting_smart_locate_set_fail);
                    }
                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void onRequestStart() {
                SmartTrackPresenter.this.showLoading();
            }

            @Override
            public void onRequestEnd() {
                SmartTrackPresenter.this.hideLoading();
            }
        };
        // Requests the inverse of the checked state, so checked true asks for false; nothing
        // changes on screen until the callback confirms.
        ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(channel.getDeviceId(),
                channel.getChannelId(), DHDevice.AbilitysSwitch.smartTrack.name(), !viewModel.isChecked(),
                toggleCallback);
    }

    @Override
    public void loadData() {
        if (channel == null) {
            return;
        }
        // Drops any earlier load so only the newest reply sets the switch.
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
                // The reported state sets the switch and the reserved section together; on failure
                // the row shows the load-failure subtitle and is disabled, leaving the reserved
                // section untouched.
                if (msg.what == 1) {
                    boolean result = (boolean) msg.obj;
                    viewModel.setChecked(result);
                    viewRef.get().setReservedEnabled(result);
                } else {
                    viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.device_setting_live_video_result_fail));
                    viewModel.setEnabled(false);
                }
            }

            @Override
            protected void onRequestStart() {
                SmartTrackPresenter.this.showLoading();
            }

            @Override
            public void onRequestEnd() {
                SmartTrackPresenter.this.hideLoading();
            }
        };
        ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(channel.getDeviceId(),
                channel.getChannelId(), DHDevice.AbilitysSwitch.smartTrack.name(), loadCallback);
    }

    @Override
    public void onDestroy() {
        // Cancels both callbacks and clears their message queues, so results that arrive late are
        // discarded.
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
