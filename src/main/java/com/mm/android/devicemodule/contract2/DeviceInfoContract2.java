/*
 * Pairs a device information view with a presenter. The presenter requests details for a device
 * serial, then exposes the DHDevice and an online flag. The view's showDeviceInfo takes no data,
 * so whatever it renders comes from elsewhere, such as the presenter's getDevice.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface DeviceInfoContract2 {
    /**
     * 设备信息-视图
     */
    interface DeviceInfoView extends BaseView {
        /**
         * 展示设备信息
         */
        void showDeviceInfo();

        /**
         * 获取设备详情失败
         */
        void showDeviceError(String msg);
    }

    /**
     * 设备信息-业务
     */
    interface DeviceInfoPresenter extends PresenterContract {
        /**
         * 加载设备详情
         */
        void requestDeviceInfo(String deviceSN);

        /**
         * 设备是否在线
         */
        boolean isOnline();

        /**
         * 获取设备对象
         */
        DHDevice getDevice();
    }
}
