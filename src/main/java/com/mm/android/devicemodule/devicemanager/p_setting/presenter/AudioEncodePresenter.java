/*
 * Drives the audio recording switch row of a channel settings screen. The constructor sets the
 * row's visibility, title and enabled state from the channel's audio ability and configure
 * permission. loadData reads the current switch state from the device net provider, and onToggle
 * writes the flipped value back. Both read and write use the aecv3 ability key for AEC channels
 * and audioEncodeControl otherwise, so the two paths must agree on the key. Each request keeps its
 * MessageCallback in a field: loading shows while it runs, a new request cancels the older one of
 * its kind, and onDestroy cancels both and releases the model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import org.greenrobot.eventbus.EventBus;

import app.api.config.ServiceProviders;

/**
 * @Description:录音功能开关设置
 */
public class AudioEncodePresenter<T extends ProgressContract.View2, F extends DeviceManageModel> extends BaseSettingPresenter<T> {
    protected DHChannel channel;
    /**
     * Callbacks for the latest read and write, kept so that a newer request or onDestroy can
     * cancel them and drop their pending messages.
     */
    protected MessageCallback queryHandler;
    protected MessageCallback switchHandler;
    /**
     * Created only for supported channels, so it stays null otherwise; onDestroy checks for that
     * before releasing it.
     */
    protected F model;


    public AudioEncodePresenter(T view, DHChannel channel) {
        super(view);
        this.channel = channel;
        // With a null channel, no visibility, title or enabled state is set on the row.
        if (channel == null) {
            return;
        }
        boolean isSupport = DeviceAbilityUtils.isAudioChannel(channel);
        viewModel.setVisible(isSupport);
        if (!isSupport) {
            return;
        }
        viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.audio_record_title));
        model = (F) new DeviceModelImpl();
        // A supported row stays visible but is disabled when the channel lacks configure
        // permission.
        boolean configEnable = DeviceHelper.isChannelFunctionAllowed(channel, DHDevice.Function.configure.name());
        viewModel.setEnabled(configEnable);
    }


    private void toggleAudioRecord() {
        // Cancels an unfinished write so its late reply cannot overwrite the result of this one.
        if (switchHandler != null) {
            switchHandler.cancel();
            switchHandler.removeCallbacksAndMessages(null);
            switchHandler = null;
        }
        // The target value is captured before any dialog or reply, so the handler applies what the
        // user asked for. For example, an unchecked switch gives true.
        final boolean isEnabled = !this.viewModel.isChecked();
        switchHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // The change event is posted before the view-active check, so EventBus subscribers
                // hear of an accepted write even after this screen is gone. The bundle carries the
                // new state, the device id and the channel index.
                if (msg.what == 1 && Boolean.TRUE.equals(msg.obj)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("audioRecordChanged", isEnabled);
                    bundle.putString("sncode", channel.getDeviceId());
                    bundle.putInt("channel_index", channel.getChannelIdIntValue());
                    EventBus.getDefault().post(new ActionEvent("audioRecordChanged", bundle));
                }
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                // what 1 carries a Boolean saying whether the device accepted the value; any other
                // what carries a BusinessException, whose message is shown as a toast.
                if (msg.what == 1) {
                    if ((Boolean) msg.obj) {
                        viewModel.setChecked(isEnabled);
                    } else {
                        viewRef.get().showToastInfo(R.string.audio_record_set_failed);
                    }
                } else {
                    BusinessException businessException = (BusinessException) msg.obj;
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage(businessException));
                }
            }

            @Override
            protected void onStart() {
                AudioEncodePresenter.this.showLoading();
            }

            @Override
            public void onFinish() {
                AudioEncodePresenter.this.hideLoading();
            }
        };
        // Enabling is sent at once. Disabling first shows a confirmation dialog, and the request
        // is sent only when that dialog's button listener fires.
        if (isEnabled) {
            if (DeviceAbilityUtils.isAecChannel(channel)) {
                ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId(),
                        DHDevice.AbilitysSwitch.aecv3.name(), true, switchHandler);
            } else {
                ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId()
                        , DHDevice.AbilitysSwitch.audioEncodeControl.name(), true, switchHandler);
            }

        } else {
            this.showAlertDialogWithButton(viewRef.get().getContextInfo().getString(R.string.close_audio_record_dialog_title),
                    viewRef.get().getContextInfo().getString(R.string.close_audio_record_dialog_message),
                    viewRef.get().getContextInfo().getString(R.string.close_audio_record_dialog_confirm),
                    new LCAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int buttonIndex, boolean setCheckedReminded) {
                            // Uses the same ability key choice as loadData, so the value written
                            // is the one read back.
                            if (DeviceAbilityUtils.isAecChannel(channel)) {
                                ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId(),
                                        DHDevice.AbilitysSwitch.aecv3.name(), false, switchHandler);
                            } else {
                                ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId(),
                                        DHDevice.AbilitysSwitch.audioEncodeControl.name(), false, switchHandler);
                            }

                        }
                    });

        }

    }


    @Override
    public void onToggle(View v) {
        super.onToggle(v);
        // The base class handling runs first, then the write starts.
        toggleAudioRecord();
    }

    @Override
    public void loadData() {
        // Cancels an earlier read so only the latest reply sets the switch.
        if (queryHandler != null) {
            queryHandler.cancel();
            queryHandler.removeCallbacksAndMessages(null);
            queryHandler = null;
        }

        queryHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                // On success the reply is the switch state. On failure the row shows load_failed
                // and is disabled, so the user cannot toggle an unknown state.
                if (msg.what == 1) {
                    boolean isEnabled = (boolean) msg.obj;

                    viewModel.setChecked(isEnabled);

                } else {
                    viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.load_failed));
                    viewModel.setEnabled(false);
                }
            }

            @Override
            protected void onStart() {
                AudioEncodePresenter.this.showLoading();
            }

            @Override
            public void onFinish() {
                AudioEncodePresenter.this.hideLoading();
            }
        };
        // An AEC channel reads aecv3; every other channel reads audioEncodeControl.
        if (DeviceAbilityUtils.isAecChannel(channel)) {
            ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.aecv3.name(), queryHandler);
        } else {
            ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.audioEncodeControl.name(), queryHandler);
        }


    }


    @Override
    public void onDestroy() {
        // Releases the model and cancels both requests, so no callback touches the view after
        // destruction.
        if (model != null) {
            model.unInit();
            model = null;
        }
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
