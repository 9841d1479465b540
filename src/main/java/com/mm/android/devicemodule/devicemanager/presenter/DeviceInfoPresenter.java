/*
 * Holds the device for a device-status page. restoreState reads a serialized DHDevice from the
 * saved bundle, copies its id into the inherited deviceId and returns whether a device is
 * available; getDevice hands it to the view.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Bundle;

import com.mm.android.devicemodule.contract2.DeviceStatusContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class DeviceInfoPresenter<T extends DeviceStatusContract.DeviceStatusView, F extends DeviceManageModel> extends BaseDevicePresenter<T, F> implements DeviceStatusContract.DeviceStatusPresenter {
    protected DHDevice device;

    public DeviceInfoPresenter(T view) {
        super(view);
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    @Override
    public boolean restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            device = (DHDevice) savedInstanceState.getSerializable("DHDEVICE_INFO");
            // deviceId changes only when the bundle actually carries a device, so a missing entry
            // keeps the previous id.
            if(device!=null)
                deviceId = device.getDeviceId();
        }
        return device != null;
    }
    @Override
    public void unInit() {
        super.unInit();
    }
}
