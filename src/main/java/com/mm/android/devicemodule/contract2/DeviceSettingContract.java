package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;
import com.mm.android.mobilecommon.entity.DeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * View and presenter pair for editing, saving and deleting one device.
 */
public interface DeviceSettingContract {
    interface View2 extends IBaseView {
        void showDeviceInfo(DeviceInfo deviceInfo);

        void showDeleteConfirm();

        void viewFinish();

        void showSaveSuccess();
    }
    interface Presenter extends IBasePresenter {
        void saveDevice(DeviceInfo deviceInfo);

        void updateDevice(DeviceInfo deviceInfo);

        /**
         * Takes the old and new passwords together and returns a boolean result.
         */
        boolean checkPassword(String oldPassword, String newPassword);

        DHDevice getDevice();

        String getDeviceId();

        void onDelete();
    }
}
