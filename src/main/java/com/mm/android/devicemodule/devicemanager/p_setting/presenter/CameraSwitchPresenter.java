/*
 * Drives the on/off switch row that opens or closes one channel's camera. The constructor shows
 * the row only for channels that support camera closing. It enables the switch when video
 * monitoring is allowed and the channel is configurable, and sets the initial check from the
 * camera status. onCreate may override that check from saved state. onToggle sends the change
 * through the device net provider, asking for confirmation first when closing, and the shared
 * callback updates the switch, shows a toast and posts an event.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;

import org.greenrobot.eventbus.EventBus;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

public class CameraSwitchPresenter<T extends ProgressContract.View2> extends BaseSettingPresenter<T> {

    protected DHChannel channel;

    protected MessageHandler requestCallback;

    public CameraSwitchPresenter(T view, DHChannel channel) {
        super(view);
        this.channel = channel;
        // A null channel leaves the view model untouched, and onToggle also returns early in that
        // case.
        if (this.channel == null) {
            return;
        }

        boolean visible = DeviceAbilityUtils.isCloseCameraChannel(channel);
        viewModel.setVisible(visible);
        if (!visible) {
            return;
        }

        boolean enable = DeviceHelper.areChannelFunctionsAllowed(this.channel, new String[]{DHDevice.Function.videoMonitor.name()}) && DeviceHelper.isChannelConfigurable(channel);

        viewModel.setEnabled(enable);

        viewModel.setTitle(this.viewRef.get().getContextInfo().getString(R.string.cameraSwitchTitle));

        viewModel.setDescription(this.viewRef.get().getContextInfo().getString(R.string.cameraSwitchDescription));
        // The switch starts checked only when the camera status equals "on", ignoring case.
        viewModel.setChecked(DHChannel.CameraStatus.on.name().equalsIgnoreCase(this.channel.getCameraStatus()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state is applied only when all three keys are present and a channel exists.
        if (!(savedInstanceState != null
                && savedInstanceState.containsKey("DEVICE_SETTING_RESPONSE_DATA")
                && savedInstanceState.containsKey("channel_id")
                && savedInstanceState.containsKey("device_id")
                && this.channel != null)) {
            return;
        }
        String channelId = savedInstanceState.getString("channel_id");
        String deviceId = savedInstanceState.getString("device_id");

        // The saved ids must match this channel's device and channel ids, ignoring case. Otherwise
        // a bundle saved for another channel would set this switch.
        if (this.channel.getDeviceId().equalsIgnoreCase(deviceId) && this.channel.getChannelId().equalsIgnoreCase(channelId)) {
            boolean isUnCheckAbility = savedInstanceState.getBoolean("DEVICE_SETTING_RESPONSE_DATA");
            viewModel.setChecked(isUnCheckAbility);
        }
    }

    @Override
    public void onToggle(View v) {
        if (this.channel == null) {
            return;
        }

        // Any earlier request callback is cancelled and dropped, so only the callback made here
        // stays in requestCallback.
        if (this.requestCallback != null) {
            this.requestCallback.cancel();
            this.requestCallback = null;
        }

        // closing is computed from the switch state before the request and captured by the
        // callback. On success the switch is set to this same value.
        final boolean closing = !viewModel.isChecked();
        this.requestCallback = new MessageCallback<T>(viewRef) {

            @Override
            public void handleMessage(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    // On success msg.obj is a Boolean, and false means the device refused the
                    // change, which shows the generic failure toast.
                    boolean resultData = (Boolean) msg.obj;
                    if (resultData) {
                        viewModel.setChecked(closing);
                        viewRef.get().showToastInfo(closing ?
                                R.string.closeCameraSuccess :
                                R.string.openCameraSuccess);
                        // A successful change posts "close_camera_state" on the default EventBus.
                        EventBus.getDefault().post(new ActionEvent("close_camera_state"));
                    } else {
                        viewRef.get().showToastInfo(R.string.operationFailed);
                    }
                } else {
                    // Any other message carries a BusinessException, whose text is shown as a
                    // toast.
                    BusinessException businessException = (BusinessException) msg.obj;
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage(businessException));
                }
            }

            @Override
            protected void onStart() {
                CameraSwitchPresenter.this.showLoading();
            }

            @Override
            public void onFinish() {
                CameraSwitchPresenter.this.hideLoading();
            }
        };

        if (closing) {
            // When closing, the request is sent only from the dialog's button listener, so nothing
            // goes out until the user answers the confirmation.
            showAlertDialog(viewRef.get().getContextInfo().getString(R.string.cameraSwitchTitle),
                    viewRef.get().getContextInfo().getString(R.string.cameraSwitchConfirmMessage),
                    new LCAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dlg, int which, boolean fromLongClick) {
                            ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(channel.getDeviceId(),
                                    channel.getChannelId(), DHDevice.AbilitysSwitch.closeCamera.name(), true, requestCallback);
                        }
                    });
        } else {
            // When opening, the closeCamera ability is set to false at once, with no dialog.
            ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(channel.getDeviceId(),
                    channel.getChannelId(), DHDevice.AbilitysSwitch.closeCamera.name(), false, requestCallback);
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onDestroy() {
        if (this.requestCallback != null) {
            this.requestCallback.cancel();
            this.requestCallback.removeCallbacksAndMessages(null);
            this.requestCallback = null;
        }
    }
}
