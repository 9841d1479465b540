/*
 * Builds on ProgressContract. The view adds status on/off, snapshot and two add-item calls. The
 * presenter adds only getDevice, which returns a DHDevice.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface DeviceStatusContract {
    interface DeviceStatusView extends ProgressContract.View2 {
        void showStatusOn();
        void showStatusOff();
        void showSnapshot();
        void addTimeZoneItem();
        void addStorageItem();
    }
    interface DeviceStatusPresenter extends ProgressContract.Presenter {
        DHDevice getDevice();
    }
}
