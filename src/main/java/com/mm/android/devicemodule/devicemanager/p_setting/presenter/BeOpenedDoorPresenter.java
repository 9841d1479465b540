/*
 * Presents an on/off switch for a channel's "BeOpenedDoor" ability. The constructor marks the row
 * as supported only for an online channel that has the ability, disables it for shared channels
 * that lack seniorConfigure permission, and sets the title. loadData fetches the current state
 * into the checked flag. onToggle asks the device for the opposite of the current checked state
 * and flips checked only when the server confirms the change. Each request owns a MessageHandler
 * that is cancelled before another of the same kind starts, and again in onDestroy.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;
import android.view.View;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

public class BeOpenedDoorPresenter<T extends ProgressContract.View2> extends BaseSettingPresenter<T> {

    protected DHChannel channel;
    protected MessageHandler statusRequest;
    protected MessageHandler toggleRequest;

    public BeOpenedDoorPresenter(T view, DHChannel channel) {
        super(view);
        this.channel = channel;
        // With no channel, the presenter keeps the default view model: no support flag, no title.
        if (channel == null) {
            return;
        }
        boolean enable;
        if (DeviceHelper.isChannelOffline(channel)) {
            enable = false;
        } else {
            enable = this.channel.hasAbilityInDevice("BeOpenedDoor");
        }
        viewModel.setSupported(enable);
        if (!enable) {
            return;
        }
        // Only shared channels can be disabled here; an owner's channel is always enabled once
        // supported.
        boolean isNotEnable = this.channel.isShared() && !DeviceHelper.isChannelFunctionAllowed(this.channel, DHDevice.Function.seniorConfigure.name());
        viewModel.setEnabled(!isNotEnable);
        viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.be_opened_door_title));
    }


    @Override
    public void onToggle(View view) {
        // Cancelling the previous toggle stops a late reply from an earlier tap from flipping
        // checked a second time.
        if (toggleRequest != null) {
            toggleRequest.cancel();
            toggleRequest = null;
        }
        toggleRequest = new MessageCallback<T>(viewRef) {
            @Override
            protected void onStart() {
                BeOpenedDoorPresenter.this.showLoading();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) return;
                // what 1 carries a Boolean in obj telling whether the device accepted the change;
                // any other value carries a BusinessException shown as a toast.
                if (msg.what == 1) {
                    boolean isOpen = (boolean) msg.obj;
                    if (isOpen) {
                        // Flips rather than sets, because the request asked for the opposite of
                        // checked: checked false sends true, and success makes checked true.
                        viewModel.setChecked(!viewModel.isChecked());
                    } else {
                        viewRef.get().showToastInfo(R.string.be_opened_door_switch_failed);
                    }
                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            public void onFinish() {
                BeOpenedDoorPresenter.this.hideLoading();
            }
        };
        // The target state is computed when the request is sent, so the checked flag must not
        // change until the reply arrives.
        ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.beOpenedDoor.name(), !viewModel.isChecked(), toggleRequest);
    }

    @Override
    public void loadData() {
        if (statusRequest != null) {
            statusRequest.cancel();
            statusRequest = null;
        }
        statusRequest = new MessageCallback<T>(viewRef) {

            @Override
            protected void onStart() {
                BeOpenedDoorPresenter.this.showLoading();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) return;
                if (msg.what == 1) {
                    boolean isOpen = (boolean) msg.obj;
                    viewModel.setChecked(isOpen);
                } else {
                    // A failed read shows a load-failed description and disables the row, so the
                    // user cannot toggle from an unknown state.
                    viewModel.setDescription(viewRef.get().getContextInfo().getString(R.string.setting_load_failed));
                    viewModel.setEnabled(false);
                }
            }

            @Override
            public void onFinish() {
                BeOpenedDoorPresenter.this.hideLoading();
            }
        };
        ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.beOpenedDoor.name(), statusRequest);
    }

    @Override
    public void onDestroy() {
        // Cancels both pending requests and clears their queued messages so no reply reaches a
        // destroyed view.
        if (statusRequest != null) {
            statusRequest.cancel();
            statusRequest.removeCallbacksAndMessages(null);
            statusRequest = null;
        }
        if (toggleRequest != null) {
            toggleRequest.cancel();
            toggleRequest.removeCallbacksAndMessages(null);
            toggleRequest = null;
        }
    }
}
