package com.mm.android.devicemodule.mvp.contract.devicebind;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * Presenter of a page about one device, named by the "device_id" of its bundle.
 */
public interface IDeviceBindPresenter extends IBasePresenter {
    DHDevice getDevice();

    void initData(Bundle bundle);
}
