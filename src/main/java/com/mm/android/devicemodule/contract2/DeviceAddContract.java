/*
 * Declares the add-device flow. The view is told which step to show and when to close. The
 * presenter starts a scan from a given Activity and adds a device from an account, camera id and
 * password. It also reports whether scanning is on and whether adding is allowed.
 */
package com.mm.android.devicemodule.contract2;

import android.app.Activity;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

/**
 * Steps passed to showAddStep are plain ints; their meaning is set by implementations, not by this
 * contract.
 */
public interface DeviceAddContract {
    /**
     * 添加设备-视图
     */
    interface DeviceAddView extends BaseView {
        /**
         * 设置添加设备的步骤
         * @param step 步骤
         */
        void showAddStep(int step);

        /**
         * 关闭页面
         */
        void viewFinish();
    }

    /**
     * 添加设备-业务
     */
    interface DeviceAddPresenter extends PresenterContract {
        /**
         * 打开扫描设备
         *
         * @param activity 扫描页面被调用的Activity
         */
        void startScan(Activity activity);

        /**
         * 添加相机
         */
        void addDevice(String account, String cameraId, String cameraPassword);

        /**
         * 己打开扫描
         */
        boolean isScanning();

        /**
         * 添加按钮是否可用
         */
        boolean isAddEnabled();
    }
}
