/*
 * Renames either a device channel or an access point through the device model and reports the
 * outcome to the view. onNewIntent must run first: it reads the device id, looks up the cached
 * device, and stores a channel id or an AP id. requestDeviceInfo later uses those ids to choose
 * between modifyApName and modifyDeviceName. Each rename builds a MessageCallback bound to the
 * view reference, keeps it in a field and hands it to the model. On a confirmed success the view
 * is refreshed and a refresh event is posted on the default EventBus, and unInit releases the
 * model and cancels whichever handlers were created.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.DeviceInfoContract2;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import org.greenrobot.eventbus.EventBus;

public class DeviceNamePresenter<T extends DeviceInfoContract2.DeviceInfoView, F extends DeviceManageModel> extends BasePresenter<T> implements DeviceInfoContract2.DeviceInfoPresenter {
    /**
     * Taken from the device cache in onNewIntent; isOnline hands it to
     * DeviceHelper.isMultiChannelDevice and getDevice returns it as is.
     */
    DHDevice device;
    String deviceId;
    String channelId;
    String apId;
    protected F model;
    /**
     * Handlers are kept in fields rather than locals so that unInit can cancel them.
     */
    MessageHandler deviceNameQueryHandler;
    MessageHandler apNameHandler;

    /**
     * The model is created here, so it exists before onNewIntent or any rename runs.
     */
    public DeviceNamePresenter(T view) {
        super(view);
        initModel();
    }

    private void modifyDeviceName(String deviceName) {
        this.deviceNameQueryHandler = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg != null) {
                    // Only a what of 1 with a true payload counts as success. A what of 1 with a
                    // false payload shows nothing, and any other what is read as carrying a
                    // BusinessException whose name-specific tip is toasted.
                    if (msg.what == 1) {
                        boolean bResult = (Boolean)msg.obj;
                        if (bResult) {
                            DeviceNamePresenter.this.viewRef.get().showToastInfo(R.string.modify_name_success);
                            DeviceNamePresenter.this.viewRef.get().showDeviceInfo();
                            // Posted after the view refresh so that subscribers to this event
                            // string can reload.
                            EventBus.getDefault().post(new MessageEvent("event_message_alarm_message_refresh"));
                        }
                    } else {
                        DeviceNamePresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getNameErrorTip((BusinessException)msg.obj));
                    }
                }

            }

            @Override
            protected void onRequestFinish() {
                DeviceNamePresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onRequestStart() {
                DeviceNamePresenter.this.viewRef.get().showProgressDialog();
            }
        };
        // channelId is null here when the intent carried only device_id, and the model then
        // receives a null channel.
        this.model.modifyDeviceName(this.deviceId, this.channelId, deviceName, this.deviceNameQueryHandler);
    }

    private void initModel() {
        // Always a DeviceModelImpl whatever F is. The cast is unchecked, so a subclass declaring F
        // as another type fails only where it uses model as that type.
        this.model = (F) new DeviceModelImpl();
    }

    private void modifyApName(String apName) {
        this.apNameHandler = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg != null) {
                    if (msg.what == 1) {
                        boolean bResult = (Boolean)msg.obj;
                        if (bResult) {
                            DeviceNamePresenter.this.viewRef.get().showToastInfo(R.string.modify_name_success);
                            DeviceNamePresenter.this.viewRef.get().showDeviceInfo();
                            EventBus.getDefault().post(new MessageEvent("event_message_alarm_message_refresh"));
                        }
                    } else {
                        DeviceNamePresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getNameErrorTip((BusinessException)msg.obj));
                    }
                }

            }

            @Override
            protected void onRequestFinish() {
                DeviceNamePresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onRequestStart() {
                DeviceNamePresenter.this.viewRef.get().showProgressDialog();
            }
        };
        DHAp dhAp = ServiceProviders.getDeviceCacheManager().getAp(this.deviceId, this.apId);
        // bSupport is true only when the cached AP exists and its capacity contains ModifyName;
        // otherwise false is passed to setChannelProperty.
        boolean bSupport = false;
        if (dhAp != null && dhAp.getApCapacity().contains("ModifyName")) {
            bSupport = true;
        }

        this.model.setChannelProperty(this.deviceId, this.apId, apName, bSupport, this.apNameHandler);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A null intent, an intent without extras, or an empty device_id leaves every field as it
        // was.
        if (intent != null && intent.getExtras() != null) {
            this.deviceId = intent.getStringExtra("device_id");
            if (TextUtils.isEmpty(this.deviceId)) {
                return;
            }

            this.device = ServiceProviders.getDeviceCacheManager().getDevice(this.deviceId);
            // channel_id takes precedence: when both extras are present apId is not set, so
            // requestDeviceInfo renames the channel.
            if (intent.hasExtra("channel_id")) {
                this.channelId = intent.getStringExtra("channel_id");
            } else if (intent.hasExtra("ap_id")) {
                this.apId = intent.getStringExtra("ap_id");
            }

            if (intent.hasExtra("DEVICE_NAME")) {
                String deviceName = intent.getStringExtra("DEVICE_NAME");
                // The passed name goes to the view through showDeviceError.
                this.viewRef.get().showDeviceError(deviceName);
            }
        }

    }

    @Override
    public boolean isOnline() {
        // In senior mode any non-empty channelId gives true; otherwise the cached device must also
        // be multi-channel. For example, channelId 0 on a single-channel device gives false
        // outside senior mode and true inside it.
        return DeviceAbilityUtils.isSeniorMode() ? !TextUtils.isEmpty(this.channelId) : !TextUtils.isEmpty(this.channelId) && DeviceHelper.isMultiChannelDevice(this.device);
    }

    @Override
    public void requestDeviceInfo(String name) {
        // A non-empty apId routes to the AP rename, otherwise to the device or channel rename.
        if (!TextUtils.isEmpty(this.apId)) {
            this.modifyApName(name);
        } else {
            this.modifyDeviceName(name);
        }

    }

    @Override
    public DHDevice getDevice() {
        return this.device;
    }

    @Override
    public void unInit() {
        // The model is released and set to null first, then each handler is cancelled and dropped.
        // A null check guards each handler because it exists only after its rename was requested.
        if (this.model != null) {
            this.model.unInit();
            this.model = null;
        }

        if (this.deviceNameQueryHandler != null) {
            this.deviceNameQueryHandler.cancel();
            this.deviceNameQueryHandler = null;
        }

        if (this.apNameHandler != null) {
            this.apNameHandler.cancel();
            this.apNameHandler = null;
        }

    }
}
