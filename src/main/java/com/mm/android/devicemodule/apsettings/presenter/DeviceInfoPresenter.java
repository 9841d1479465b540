/*
 * Resolves the device a screen is about and hands it to exactly one view callback. On each new
 * intent, onNewIntent loads the device from the intent or, if that is missing, from the device
 * cache. dispatchDeviceView then picks the callback. The device field is shared between these
 * methods and cleared by unInit.
 */
package com.mm.android.devicemodule.apsettings.presenter;

import android.content.Intent;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.contract.DeviceDetailContract;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;

public class DeviceInfoPresenter<T extends DeviceDetailContract.View2> extends BasePresenter<T> implements DeviceDetailContract.Presenter {

    DHDevice device;

    public DeviceInfoPresenter(T view) {
        super(view);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The DEVICE_INFO extra holds a DHDevice; a fitting comes by its uuid, found in the device cache.
        device = (DHDevice) intent.getSerializableExtra("DEVICE_INFO");
        if (device == null) {
            device = ServiceProviders.getDeviceCacheManager().getDeviceByUuid(intent.getStringExtra(LCConfiguration.FITTING_UUID));
            // Neither the extra nor the cache gave a device, so no view callback is made and the
            // field stays null.
            if (device == null) {
                return;
            }
        }
        dispatchDeviceView();
    }

    protected void dispatchDeviceView() {
        // The checks run in this order and the first match wins, so a device that passes both
        // isH8xxDevice and isL871Device goes to onDeviceRenamed only. device must be non-null
        // here, because the last branch reads its model.
        if (DeviceHelper.isH8xxDevice(device)) {
            viewRef.get().onDeviceRenamed(device);
        } else if (DeviceHelper.isL871Device(device) || DeviceHelper.isRecorderDevice(device)) {
            viewRef.get().onDeviceOffline(device);
        } else if (DeviceHelper.isAy41trOrAm41tkModel(device.getDeviceModel())) {
            viewRef.get().onDeviceDeleted(device);
        } else {
            viewRef.get().onDeviceShared(device);
        }
    }

    @Override
    public void unInit() {
        device = null;
    }
}
