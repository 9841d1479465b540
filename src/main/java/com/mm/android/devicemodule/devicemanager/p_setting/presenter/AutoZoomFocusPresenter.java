/*
 * Drives the auto zoom focus switch of a channel settings screen. The row is shown only when the
 * channel's device reports the ZoomFocus ability. loadData reads the autoZoomFocus ability state,
 * and onToggle writes its inverse through the device net provider. Each request keeps its
 * MessageCallback in a field so a repeat call or onDestroy can cancel it. Both callbacks show
 * loading while running and ignore replies once the view is inactive.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;
import android.view.View;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.ReservedContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import app.api.config.ServiceProviders;

public class AutoZoomFocusPresenter<T extends ReservedContract.View2> extends BaseSettingPresenter<T> {
    protected DHChannel channel;
    /**
     * Declared as MessageHandler but assigned MessageCallback instances; cancel and
     * removeCallbacksAndMessages are called through these fields.
     */
    protected MessageHandler queryHandler;
    protected MessageHandler switchHandler;

    public AutoZoomFocusPresenter(T view, DHChannel channel) {
        super(view);
        this.channel = channel;
        // A null channel leaves the row's visibility and title unset.
        if (channel == null) {
            return;
        }

        boolean isSupport = channel.hasAbilityInDevice("ZoomFocus");
        this.viewModel.setVisible(isSupport);
        if (!isSupport) {
            return;
        }
        this.viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.auto_zoom_focus_title));
    }


    @Override
    public void onToggle(View v) {
        // Cancels a pending write before a new one starts.
        if (this.switchHandler != null) {
            this.switchHandler.cancel();
            this.switchHandler = null;
        }
        this.switchHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    // On success the switch flips from whatever it shows when the reply arrives,
                    // not from a captured value. For example, an unchecked switch sends true, and
                    // the accepted reply sets it checked.
                    if ((boolean) msg.obj) {
                        viewModel.setChecked(!viewModel.isChecked());
                    } else {
                        viewRef.get().showToastInfo(R.string.set_failed);
                    }
                } else {
                    // Any reply other than what 1 carries a BusinessException, which is shown as a
                    // toast.
                    BusinessException businessException = (BusinessException) msg.obj;

                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage(businessException));
                }
            }

            @Override
            protected void onStart() {
                AutoZoomFocusPresenter.this.showLoading();
            }

            @Override
            public void onFinish() {
                AutoZoomFocusPresenter.this.hideLoading();
            }
        };
        // The requested value is the inverse of the switch state at send time.
        ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(channel.getDeviceId(),channel.getChannelId(), DHDevice.AbilitysSwitch.autoZoomFocus.name(),!viewModel.isChecked(),switchHandler);
    }

    @Override
    public void loadData() {
        if (queryHandler != null) {
            queryHandler.cancel();
            queryHandler.removeCallbacksAndMessages(null);
            queryHandler = null;
        }
        this.queryHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                // On failure the row shows load_failed and is disabled, so it cannot be toggled
                // from an unknown state.
                if (msg.what == 1) {
                    boolean isEnable = (boolean) msg.obj;
                    viewModel.setChecked(isEnable);
                } else {
                    viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.load_failed));
                    viewModel.setEnabled(false);
                }
            }

            @Override
            protected void onStart() {
                AutoZoomFocusPresenter.this.showLoading();
            }

            @Override
            public void onFinish() {
                AutoZoomFocusPresenter.this.hideLoading();
            }
        };
        ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(channel.getDeviceId(),channel.getChannelId(),DHDevice.AbilitysSwitch.autoZoomFocus.name(),queryHandler);
    }

    @Override
    public void onDestroy() {
        // Cancels both requests and drops their queued messages so no reply reaches a destroyed
        // view.
        if (queryHandler != null) {
            queryHandler.cancel();
            queryHandler.removeCallbacksAndMessages(null);
            queryHandler = null;
        }
        if (switchHandler != null) {
            switchHandler.cancel();
            switchHandler.removeCallbacksAndMessages(null);
            switchHandler = null;
        }
    }
}
