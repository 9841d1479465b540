/*
 * Declares a device detail contract. Its presenter adds nothing to the base PresenterContract, and
 * its view gets one callback per device event (updated, shared, deleted, online, offline,
 * renamed), each carrying the affected DHDevice.
 */
package com.mm.android.devicemodule.contract;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class DeviceDetailContract {

    public interface Presenter extends PresenterContract {}

    public interface View2 extends BaseView {
        void onDeviceUpdated(DHDevice dhDevice);

        void onDeviceShared(DHDevice dhDevice);

        void onDeviceDeleted(DHDevice dhDevice);

        void onDeviceOnline(DHDevice dhDevice);

        void onDeviceOffline(DHDevice dhDevice);

        void onDeviceRenamed(DHDevice dhDevice);
    }

}
