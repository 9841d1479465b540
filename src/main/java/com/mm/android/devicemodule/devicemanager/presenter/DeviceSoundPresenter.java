/*
 * Drives a device detail screen for one device channel's alarm sound switch and sound volume.
 * onNewIntent takes device_id and channel_id from the intent extras and looks up the cached device
 * and channel. loadSettings and setPushEnabled read and write the alarm sound ability switch.
 * saveSettings fetches the decibel sound volume and shows it as a band label. Each request gets
 * its own MessageCallback stored in a field, and starting a request cancels the previous one of
 * that kind. unInit cancels all callbacks and releases the model. loadSettings and setPushEnabled
 * call channel.hasAbility, so onNewIntent must have found a channel before either runs.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.DeviceDetailContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

public class DeviceSoundPresenter<T extends DeviceDetailContract.DeviceDetailView, F extends DeviceManageModel>
        extends BasePresenter<T> implements DeviceDetailContract.DeviceDetailPresenter {
    protected String deviceId;
    protected String channelId;
    /**
     * Unchecked cast: the concrete model is always DeviceModelImpl whatever F is declared as.
     */
    protected F model = (F) new DeviceModelImpl();
    MessageHandler volumeCallback;
    MessageHandler switchReadCallback;
    MessageHandler switchWriteCallback;
    private DHChannel channel;
    private DHDevice device;

    public DeviceSoundPresenter(T view) {
        super(view);
    }

    /**
     * Maps a volume to a band label; for example, 65 gives the "up to 70" text, and any value
     * below 0 or above 100 gives the "above 80" text.
     */
    private String volumeText(int volume) {

        String content = "";
        if (volume < 0 || volume > 100) {
            content = viewRef.get().getContextInfo().getString(R.string.volumeAbove80);
        } else if (volume > 0 && volume <= 50) {
            content = viewRef.get().getContextInfo().getString(R.string.volumeUpTo50);
        } else if (volume > 50 && volume <= 60) {
            content = viewRef.get().getContextInfo().getString(R.string.volumeUpTo60);
        } else if (volume > 60 && volume <= 70) {
            content = viewRef.get().getContextInfo().getString(R.string.volumeUpTo70);
        } else if (volume > 70 && volume <= 80) {
            content = viewRef.get().getContextInfo().getString(R.string.volumeUpTo80);
        } else {
            content = viewRef.get().getContextInfo().getString(R.string.volumeAbove80);
        }

        return content;
    }

    /**
     * 开关实现
     */
    @Override
    public void setPushEnabled(boolean enabled) {
        // Cancelling the previous write callback means only the newest toggle updates the switch.
        if (switchWriteCallback != null) {
            switchWriteCallback.cancel();
            switchWriteCallback = null;
        }
        switchWriteCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {

                switch (msg.what) {
                    // what == 1 marks success, so the switch is confirmed in the requested state.
                    case 1:
                        DeviceSoundPresenter.this.viewRef.get().setSwitchState(enabled, true);
                        break;
                    default:
                        // On failure, msg.obj is expected to be a BusinessException; the error is
                        // shown and the switch reverts to the previous state.
                        DeviceSoundPresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                        DeviceSoundPresenter.this.viewRef.get().setSwitchState(!enabled, false);
                        break;
                }
            }

            @Override
            protected void onRequestStart() {
                DeviceSoundPresenter.this.viewRef.get().showAlarmOn();
            }

            @Override
            public void onRequestEnd() {
                DeviceSoundPresenter.this.viewRef.get().hideOptions();
            }
        };
        // Channels with the "CAAS" ability keep the switch per channel; otherwise it is set at
        // device level and channelId is not sent.
        if (channel.hasAbility("CAAS")) {
            ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(deviceId, channelId, DHDevice.AbilitysSwitch.abAlarmSound.name(), enabled, switchWriteCallback);
        } else {
            ServiceProviders.getDhDeviceNetProvider().setDeviceAbilityStatus(deviceId, DHDevice.AbilitysSwitch.abAlarmSound.name(), enabled, switchWriteCallback);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Ids are updated only when present, so an intent without extras keeps the previous device
        // and channel.
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle.containsKey("device_id")) {
                deviceId = bundle.getString("device_id");
            }
            if (bundle.containsKey("channel_id")) {
                channelId = bundle.getString("channel_id");
            }
            device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
            channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId, channelId);
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isChecked() {
        // Reports checked when the channel is not allowed the seniorConfigure function.
        return !DeviceHelper.isChannelFunctionAllowed(channel, DHDevice.Function.seniorConfigure.name());
    }

    /**
     * Despite its name, this only reads the decibel volume and displays its band text; it writes
     * nothing.
     */
    @Override
    public void saveSettings() {
        if (volumeCallback != null) {
            volumeCallback.cancel();
            volumeCallback = null;
        }
        volumeCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {

                switch (msg.what) {
                    case 1:
                        // On success, msg.obj carries the volume as an Integer.
                        int volume = (int) msg.obj;
                        DeviceSoundPresenter.this.viewRef.get().showDeviceName(volumeText(volume));
                        break;
                    default:
                        DeviceSoundPresenter.this.viewRef.get().refreshView();
                        break;
                }
            }

            @Override
            protected void onRequestStart() {
                DeviceSoundPresenter.this.viewRef.get().showEmptyState();
            }

            @Override
            public void onRequestEnd() {
                DeviceSoundPresenter.this.viewRef.get().showAlarmOff();
            }
        };
        // Single-channel devices are queried with an empty channel id, so the volume is read for
        // the whole device.
        if (device != null && device.getChannelNum() == 1) {
            model.getSoundVolume(deviceId, "", DHDevice.SoundVolumeType.decible, volumeCallback);
        } else {
            model.getSoundVolume(deviceId, channelId, DHDevice.SoundVolumeType.decible, volumeCallback);
        }
    }

    @Override
    public void unInit() {
        // Setting model to null ends this presenter's use of it; saveSettings called afterwards
        // would dereference null.
        if (model != null) {
            model.unInit();
            model = null;
        }
        if (switchReadCallback != null) {
            switchReadCallback.cancel();
            // Besides cancelling, queued messages are removed so no late response reaches the view
            // after teardown.
            switchReadCallback.removeCallbacksAndMessages(null);
            switchReadCallback = null;
        }
        if (switchWriteCallback != null) {
            switchWriteCallback.cancel();
            switchWriteCallback.removeCallbacksAndMessages(null);
            switchWriteCallback = null;
        }
        if (volumeCallback != null) {
            volumeCallback.cancel();
            volumeCallback.removeCallbacksAndMessages(null);
            volumeCallback = null;
        }
    }

    @Override
    public void loadSettings() {
        if (switchReadCallback != null) {
            switchReadCallback.cancel();
            switchReadCallback = null;
        }
        switchReadCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                switch (msg.what) {
                    case 1:
                        // On success, msg.obj carries the switch state as a Boolean; on failure a
                        // settings dialog is shown instead.
                        boolean state = (boolean) msg.obj;
                        DeviceSoundPresenter.this.viewRef.get().setSwitchState(state, true);
                        break;
                    default:
                        DeviceSoundPresenter.this.viewRef.get().showSettingsDialog();
                        break;
                }
            }

            @Override
            protected void onRequestStart() {
                DeviceSoundPresenter.this.viewRef.get().showAlarmOn();
            }

            @Override
            public void onRequestEnd() {
                DeviceSoundPresenter.this.viewRef.get().hideOptions();
            }
        };
        // Uses the same channel-or-device choice as setPushEnabled so reads and writes target the
        // same switch.
        if (channel.hasAbility("CAAS")) {
            ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(deviceId, channelId, DHDevice.AbilitysSwitch.abAlarmSound.name(), switchReadCallback);
        } else {
            ServiceProviders.getDhDeviceNetProvider().getDeviceAbilityStatus(deviceId, DHDevice.AbilitysSwitch.abAlarmSound.name(), switchReadCallback);
        }
    }


}
