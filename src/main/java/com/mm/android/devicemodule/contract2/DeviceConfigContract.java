/*
 * Describes network setup for a camera. The presenter loads the configuration, connects to and
 * saves a Wi-Fi network by SSID, and renames, reboots, resets and checks firmware. It also answers
 * isConnected and isConfigValid. The view shows the SSID, connection state, device name and reset
 * dialog, and toggles the list and reset controls. Its restoreState and saveState hooks take an
 * android.os.Bundle, the type Android uses to carry instance state across recreation.
 */
package com.mm.android.devicemodule.contract2;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

/**
 * saveState and restoreState share the Bundle type, so whatever the view writes in saveState is
 * what it must read back in restoreState after the page is recreated.
 */
public interface DeviceConfigContract {
    /**
     * 相机配网-视图
     */
    interface DeviceConfigView extends BaseView {
        /**
         * 填充wifi列表
         */
        void showWifiList(String ssid);

        /**
         * 设置wifi列表是否可用
         */
        void setWifiEnabled(boolean enabled);

        /**
         * 设置重置按钮是否可用
         */
        void setResetEnabled(boolean enabled);

        /**
         * 显示配网结果
         */
        void showConfigSuccess();

        /**
         * 填充设备名称
         */
        void showDeviceName(String name);

        /**
         * 显示连接状态
         */
        void showConnectState(boolean isConnected, String ssid);

        /**
         * 显示恢复出厂设置对话框
         */
        void showResetDialog();

        /**
         * 恢复UI状态
         */
        void restoreState(Bundle savedInstanceState);

        /**
         * 保存UI状态
         */
        void saveState(Bundle outState);

        /**
         * 隐藏等待圈
         */
        void hideConfigProgress();
    }

    /**
     * 相机配网-业务
     */
    interface DeviceConfigPresenter extends PresenterContract {
        /**
         * 检查固件
         */
        void checkFirmware();

        /**
         * 重启设备
         */
        void rebootDevice();

        /**
         * 修改设备名称
         */
        void setDeviceName(String name);

        /**
         * 恢复出厂设置
         */
        void resetDevice();

        /**
         * 连接wifi
         */
        void connectDevice(String ssid);

        /**
         * 保存wifi
         */
        void saveWifi(String ssid, String password);

        /**
         * 连接状态
         */
        boolean isConnected();

        /**
         * 配置信息是否齐备
         */
        boolean isConfigValid();

        /**
         * 加载配置信息
         */
        void loadConfig();
    }
}
