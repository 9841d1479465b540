/*
 * Drives a device settings screen for alarm linkage and ringtones. It resolves the device and
 * channel from intent ids through the device cache, offers ability checks, and issues asynchronous
 * requests whose results go to the view. Each request method cancels and drops the previous
 * handler in its own field. It then builds a MessageCallback whose start, result and finish hooks
 * update the view, and passes it to the net provider or the model. Two methods read and two write
 * the linkDevAlarm and linkAccDevAlarm switches, and two load ringtone configs. unInit cancels
 * every pending handler.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.DeviceFeatureContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import java.util.List;

/**
 * 设备关联告警同步
 */
public class LinkAlarmPresenter<T extends DeviceFeatureContract.DeviceFeatureView, F extends DeviceManageModel> extends BasePresenter<T> implements DeviceFeatureContract.DeviceFeaturePresenter {
    /**
     * Created in the constructor as a DeviceModelImpl cast to F, and released and set to null in
     * unInit. Because of that, the ringtone loaders must not run after unInit.
     */
    protected F model;
    protected String deviceId;
    protected String channelId;
    private DHDevice device;
    private DHChannel channel;

    public LinkAlarmPresenter(T view) {
        super(view);
        this.model = (F) new DeviceModelImpl();
    }

    @Override
    public boolean isFeatureOn() {
        // Either object may be null when the cache had no entry, and a null side simply counts as
        // false. Example: a null device with a channel whose device has CALR gives true.
        return (device != null && device.hasAbility("CustomRing"))
                || (channel != null && (channel.hasAbilityInDevice("CALRV2") || channel.hasAbilityInDevice("CALR")));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With no extras, the ids and cached objects keep their earlier values, which are null on
        // the first call. Otherwise each id is replaced only when its key is present, and both
        // cache lookups run even if an id is still null.
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle.containsKey("device_id")) {
                this.deviceId = bundle.getString("device_id");
            }
            if (bundle.containsKey("channel_id")) {
                this.channelId = bundle.getString("channel_id");
            }
            this.device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
            this.channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId, channelId);
        }
    }

    /**
     * Holds the pending linkDevAlarm read, so a repeated call can cancel it and unInit can clear
     * its queued messages.
     */
    MessageHandler linkDevAlarmCallback;
    @Override
    public void toggleFeature() {
        // The previous handler is cancelled and dropped before a new one is made, so only one
        // linkDevAlarm read is tracked at a time.
        if (this.linkDevAlarmCallback != null) {
            this.linkDevAlarmCallback.cancel();
            this.linkDevAlarmCallback = null;
        }
        linkDevAlarmCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleResult(Message msg) {
                // A what value of 1 is the success path, with the switch state as a Boolean in
                // obj. Any other value hides the feature.
                if (msg.what == 1) {
                    boolean isOpen = (boolean) msg.obj;
                    viewRef.get().setFeatureVisible(isOpen);
                } else {
                    viewRef.get().hideFeature();
                }
            }

            @Override
            protected void onRequestFinish() {
                viewRef.get().showFeatureOn();
            }

            @Override
            public void onRequestStart() {
                viewRef.get().hideFeatureList();
            }
        };
        // The ability is named by the enum constant's name() string, so renaming the constant
        // changes the request.
        ServiceProviders.getDhDeviceNetProvider().getDeviceAbilityStatus(deviceId, DHDevice.AbilitysSwitch.linkDevAlarm.name(), linkDevAlarmCallback);
    }

    MessageHandler linkAccDevAlarmCallback;
    @Override
    public void saveFeature() {
        //配件联动告警
        if (this.linkAccDevAlarmCallback != null) {
            this.linkAccDevAlarmCallback.cancel();
            this.linkAccDevAlarmCallback = null;
        }
        this.linkAccDevAlarmCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleResult(Message msg) {
                // Success passes the accessory linkage state to setFeatureEnabled, and failure
                // shows the off state.
                if (msg.what == 1) {
                    boolean status = (boolean) msg.obj;
                    viewRef.get().setFeatureEnabled(status);
                } else {
                    viewRef.get().showFeatureOff();
                }
            }

            @Override
            protected void onRequestFinish() {
                viewRef.get().showFeatureEmpty();
            }

            @Override
            public void onRequestStart() {
                viewRef.get().showFeatureList();
            }
        };
        ServiceProviders.getDhDeviceNetProvider().getDeviceAbilityStatus(deviceId, DHDevice.AbilitysSwitch.linkAccDevAlarm.name(), linkAccDevAlarmCallback);
    }

    @Override
    public boolean isFeatureSupported() {
        // The result is inverted: it is true when the channel is not allowed the seniorConfigure
        // function.
        return !DeviceHelper.isChannelFunctionAllowed(this.channel, DHDevice.Function.seniorConfigure.name());
    }

    @Override
    public void resetFeature() {
        //自定义铃声
        if (this.accessoryRingCallback != null) {
            this.accessoryRingCallback.cancel();
            this.accessoryRingCallback = null;
        }
        accessoryRingCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    // Only a RingstoneConfig payload updates the view, so a success carrying any
                    // other object changes nothing here.
                    if (msg.obj instanceof RingstoneConfig) {
                        RingstoneConfig config = (RingstoneConfig) msg.obj;
                        viewRef.get().showFeatureValue(getRingtoneName(config));
                    }
                } else {
                    viewRef.get().showFeatureWarning();
                }
            }

            @Override
            protected void onRequestFinish() {
                viewRef.get().showFeatureSaved();
            }

            @Override
            public void onRequestStart() {
                viewRef.get().showFeatureLoading();
            }
        };
        // resetFeature requests the device relate type and shows the name with showFeatureValue,
        // while loadFeature requests the accessory type.
        model.loadRingtone(deviceId, DHDevice.RelateType.device, accessoryRingCallback);
    }

    /**
     * Guards against a null list and an index outside its range. Example: with three ringtones,
     * index 1 returns the second name, while index 3 or -1 returns "".
     */
    private String getRingtoneName(RingstoneConfig config) {
        List<RingstoneConfig.RingBean> ringstones = config.getList();
        int ringIndex = config.getRingIndex();
        if (ringstones == null || ringstones.size() <= ringIndex || ringIndex < 0) {
            return "";
        }
        return ringstones.get(ringIndex).getName();
    }

    @Override
    public void loadFeature() {
        if (this.deviceRingCallback != null) {
            this.deviceRingCallback.cancel();
            this.deviceRingCallback = null;
        }
        this.deviceRingCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    if (msg.obj instanceof RingstoneConfig) {
                        RingstoneConfig config = (RingstoneConfig) msg.obj;
                        viewRef.get().showFeatureName(getRingtoneName(config));
                    }
                } else {
                    viewRef.get().showFeatureError();
                }
            }

            @Override
            protected void onRequestFinish() {
                viewRef.get().showFeatureTip();
            }

            @Override
            public void onRequestStart() {
                viewRef.get().showFeatureDialog();
            }
        };
        // This is the accessory relate type, and success shows the name through showFeatureName.
        model.loadRingtone(deviceId, DHDevice.RelateType.accessory, deviceRingCallback);
    }

    MessageHandler accessoryRingCallback;
    MessageHandler deviceRingCallback;


    @Override
    public void setFeatureState(final boolean status) {
        if (this.accDevAlarmCallback != null) {
            this.accDevAlarmCallback.cancel();
            this.accDevAlarmCallback = null;
        }
        accDevAlarmCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        viewRef.get().setFeatureEnabled(status);
                    }
                } else {
                    viewRef.get().setFeatureEnabled(!status);
                    viewRef.get().showToastInfo(R.string.switchSetFailed);
                }
            }

            @Override
            protected void onRequestFinish() {
                viewRef.get().showFeatureEmpty();
            }

            @Override
            public void onRequestStart() {
                viewRef.get().showFeatureList();
            }
        };
        // Writes the accessory linkage switch, the same one saveFeature reads.
        ServiceProviders.getDhDeviceNetProvider().setDeviceAbilityStatus(deviceId, DHDevice.AbilitysSwitch.linkAccDevAlarm.name(), status, accDevAlarmCallback);
    }

    MessageHandler accDevAlarmCallback;

    @Override
    public void setFeatureVisibility(final boolean visible) {
        if (this.devAlarmCallback != null) {
            this.devAlarmCallback.cancel();
            this.devAlarmCallback = null;
        }
        devAlarmCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        viewRef.get().setFeatureVisible(visible);
                    }
                } else {
                    viewRef.get().setFeatureVisible(!visible);
                    // On the failure path, msg.obj is cast to BusinessException to build the toast
                    // text.
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void onRequestFinish() {
                viewRef.get().showFeatureOn();
            }

            @Override
            public void onRequestStart() {
                viewRef.get().hideFeatureList();
            }
        };
        ServiceProviders.getDhDeviceNetProvider().setDeviceAbilityStatus(deviceId, DHDevice.AbilitysSwitch.linkDevAlarm.name(), visible, devAlarmCallback);
    }

    MessageHandler devAlarmCallback;

    @Override
    public boolean isFeatureReady() {
        // In senior mode this is the same test as isFeatureSupported. Otherwise it reads
        // channel.isShared(); a channel missing from the cache counts as true, as in senior mode.
        return DeviceAbilityUtils.isSeniorMode() ? !DeviceHelper.isChannelFunctionAllowed(this.channel, DHDevice.Function.seniorConfigure.name()) : channel == null || channel.isShared();
    }

    @Override
    public boolean isFeatureLocked() {
        // True only when the device was found in the cache and has the LinkDevAlarm ability.
        return this.device != null && this.device.hasAbility("LinkDevAlarm");
    }

    @Override
    public boolean isFeatureAvailable() {
        // True only when the device was found in the cache and has the LinkAccDevAlarm ability.
        return this.device != null && this.device.hasAbility("LinkAccDevAlarm");
    }

    @Override
    public void unInit() {
        // The model is released first. Each of the six handlers is then cancelled, emptied of
        // queued work and set to null, so no later reply reaches the view.
        if (model != null) {
            model.unInit();
            model = null;
        }
        if(linkDevAlarmCallback != null){
            linkDevAlarmCallback.cancel();
            // With a null token, removeCallbacksAndMessages clears every queued callback and
            // message on that handler.
            linkDevAlarmCallback.removeCallbacksAndMessages(null);
            linkDevAlarmCallback = null;
        }
        if(linkAccDevAlarmCallback != null){
            linkAccDevAlarmCallback.cancel();
            linkAccDevAlarmCallback.removeCallbacksAndMessages(null);
            linkAccDevAlarmCallback = null;
        }
        if(devAlarmCallback != null){
            devAlarmCallback.cancel();
            devAlarmCallback.removeCallbacksAndMessages(null);
            devAlarmCallback = null;
        }
        if(accDevAlarmCallback != null){
            accDevAlarmCallback.cancel();
            accDevAlarmCallback.removeCallbacksAndMessages(null);
            accDevAlarmCallback = null;
        }
        if(accessoryRingCallback != null){
            accessoryRingCallback.cancel();
            accessoryRingCallback.removeCallbacksAndMessages(null);
            accessoryRingCallback = null;
        }
        if(deviceRingCallback != null){
            deviceRingCallback.cancel();
            deviceRingCallback.removeCallbacksAndMessages(null);
            deviceRingCallback = null;
        }
    }
}
