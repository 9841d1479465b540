package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;
import com.mm.android.mobilecommon.entity.DeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * View and presenter pair of a device's time settings.
 */
public interface DeviceSettingContract {
    interface View2 extends IBaseView {
        void showDeviceInfo(DeviceInfo deviceInfo);

        void onLoadFailed();

        void viewFinish();
    }
    /**
     * Summer time of one device: loaded, applied as summer or standard time, and checked for an
     * overlapping range.
     */
    interface Presenter extends IBasePresenter {
        void loadSummerTime();

        void applySummerTime(DeviceInfo info);

        void applyStandardTime(DeviceInfo info);

        boolean isTimeRangeOverlap(String startDateTime, String endDateTime);

        DHDevice getDevice();

        String getDeviceId();
    }
}
