/*
 * Keeps the device for a device-bind screen. initData resolves it from the device cache by the
 * "device_id" bundle extra, and getDevice hands the same reference back to the view.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Context;
import android.os.Bundle;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.mvp.contract.devicebind.IDeviceBindPresenter;
import com.mm.android.devicemodule.mvp.contract.devicebind.IDeviceBindView;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class LightBasePresenter<T extends IDeviceBindView> extends BasePresenter<T>
        implements IDeviceBindPresenter {

    protected Context context;
    protected DHDevice device;

    public LightBasePresenter(T view) {
        super(view);
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    @Override
    public void initData(Bundle bundle) {
        // A null bundle leaves device as it was, which is null on a new presenter. Otherwise
        // getDevice returns whatever the cache lookup produced for the id.
        if (bundle != null) {
            final String deviceId = bundle.getString("device_id");
            device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
        }
    }

    @Override
    public void unInit() {

    }
}
