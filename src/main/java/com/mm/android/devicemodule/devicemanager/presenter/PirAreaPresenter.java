/*
 * Loads and saves the PIR detection area for a device or for one of its channels. onNewIntent
 * looks up the device in the cache and, only for a multi-channel device, the channel id and
 * channel. An empty channelId then routes both loading and saving to the device-level model calls,
 * and a set one to the channel-level calls. Load results go through handlePirAreaResult, which
 * hands the area's boolean array and radius to the view. Save results go through handleSaveResult,
 * which disables editing, toasts and closes the page after a delay. Both routes share the two
 * handler fields, and unInit releases them along with the model.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.SnapshotSelectContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

public class PirAreaPresenter<T extends SnapshotSelectContract.SnapshotSelectView, F extends DeviceManageModel> extends BasePresenter<T> implements SnapshotSelectContract.SnapshotSelectPresenter {
    String channelId;
    DHChannel channel;
    String deviceId;
    DHDevice device;
    F model;
    MessageHandler channelLoadCallback;
    MessageHandler channelSaveCallback;

    public PirAreaPresenter(T view) {
        super(view);
        model = (F) new DeviceModelImpl();
    }

    private void loadChannelPirArea() {
        channelLoadCallback = new MessageCallback(viewRef) {

            @Override
            protected void handleBusiness(Message msg) {
                handlePirAreaResult(msg);

            }

            @Override
            protected void hideLoading() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void showLoading() {
                viewRef.get().showProgressDialog();
            }
        };
        // Runs only when channelId is non-empty, and Integer.valueOf requires it to be a numeric
        // string.
        model.getPirAreaInfo(deviceId, Integer.valueOf(channelId), channelLoadCallback);
    }

    private void handlePirAreaResult(Message msg) {
        if (!viewRef.get().isViewActive())
            return;

        if (msg.what == 1) {
            // On success obj is a PIRAreaInfo; its array and radius go to the view in one call.
            PIRAreaInfo result = (PIRAreaInfo) msg.obj;
            viewRef.get().showSnapshotSelection(result.getBoolArray(), result.getRadius());
        } else {
            viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException)msg.obj));
        }
    }

    private void handleSaveResult(Message msg) {
        if (!viewRef.get().isViewActive())
            return;

        if (msg.what == 1) {
            // A false result shows nothing and leaves the page open.
            if((Boolean)msg.obj){
                // Editing is disabled at once, so nothing can be changed during the delay before
                // the page closes.
                viewRef.get().setSnapshotEnabled(false);
                viewRef.get().showToastInfo(R.string.device_module_save_success);
                // Close the page shortly after the success toast
                channelSaveCallback.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!viewRef.get().isViewActive()){
                            return;
                        }
                        viewRef.get().viewFinish();
                    }
                }, 1000);
            }
        } else {
            viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException)msg.obj));
        }
    }

    private void saveChannelPirArea(int type, SparseBooleanArray array) {
        channelSaveCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                handleSaveResult(msg);
            }

            @Override
            protected void hideLoading() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void showLoading() {
                viewRef.get().showProgressDialog();
            }
        };
        // type and array are passed unchanged; the same handleSaveResult path serves the
        // device-level save.
        model.setChannelSwitches(deviceId, Integer.valueOf(channelId), type, array, channelSaveCallback);
    }

    private void loadDevicePirArea() {
        channelLoadCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                handlePirAreaResult(msg);
            }

            @Override
            protected void hideLoading() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void showLoading() {
                viewRef.get().showProgressDialog();
            }
        };
        // The device-level read needs only the device id.
        model.getPirAreaStatus(deviceId, channelLoadCallback);
    }

    private void saveDevicePirArea(int type, SparseBooleanArray array) {
        channelSaveCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                handleSaveResult(msg);
            }

            @Override
            protected void hideLoading() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void showLoading() {
                viewRef.get().showProgressDialog();
            }
        };
        model.setDeviceSwitches(deviceId, type, array, channelSaveCallback);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null ||intent.getExtras()==null)
            return;

        deviceId = intent.getStringExtra("device_id");
        // A missing id becomes "" so the cache lookup gets a non-null key; device can still be
        // null.
        if (deviceId == null)
            deviceId = "";
        device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
        // Single devices leave channelId null, which sends loading and saving to the device-level
        // paths.
        if (device != null && device.isMultiDevice()) {
            channelId = intent.getStringExtra("channel_id");
            channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId, channelId);
        }
    }

    @Override
    public DHDevice getSnapshotDevice() {
        return device;
    }

    @Override
    public void setSnapshotSelection(int type, SparseBooleanArray array) {
        // Null or empty channelId selects the device-level save.
        if (TextUtils.isEmpty(channelId)) {
            saveDevicePirArea(type, array);
        } else {
            saveChannelPirArea(type, array);
        }
    }

    // Allowed when the device or its channel is one of the supported models
    @Override
    public boolean isSnapshotAllowed() {
        // The checks stop at the first true one. device.getDeviceModel() is called whenever the
        // first two checks fail, so device must be set before this runs.
        return DeviceHelper.isLnwdb1Device(device) ||
                (channel != null && DeviceHelper.isLnwdb1Model(channel.getChannelDevModel())) ||
                DeviceHelper.isIpcL26Model(device.getDeviceModel()) ||
                (channel != null &&
                DeviceHelper.isIpcL26Model(channel.getChannelDevModel())) ||
                DeviceHelper.isW452adModel(device.getDeviceModel()) ||
                (channel != null &&
                DeviceHelper.isW452adModel(channel.getChannelDevModel()));
    }

    // Loads the PIR area from the channel when a channel id is set, otherwise from the device
    @Override
    public void saveSnapshotSelection() {
        if (TextUtils.isEmpty(channelId)) {
            loadDevicePirArea();
        } else {
            loadChannelPirArea();
        }
    }

    @Override
    public void unInit() {
        // model becomes null here, so no load or save may start after unInit.
        if(model != null) {
            model.unInit();
            model = null;
        }
        if(channelLoadCallback!=null){
            channelLoadCallback.release();
            channelLoadCallback = null;
        }
        if(channelSaveCallback!=null){
            channelSaveCallback.release();
            channelSaveCallback = null;
        }
    }
}
