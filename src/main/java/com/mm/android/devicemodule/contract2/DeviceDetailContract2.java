/*
 * Describes the device detail page as a view and presenter pair. The presenter hands out the
 * current DHDevice and DHChannel. It answers support, owner, shared, online, remote-link and
 * local-device questions, loads and refreshes details, renames and deletes the device, and opens
 * settings. attachFragment passes it a Fragment. The view returns its Activity and title text to
 * the presenter. It receives per-control enable and visibility flags plus the device name, model,
 * serial and IP.
 */
package com.mm.android.devicemodule.contract2;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * The nested view and presenter are implicitly public and static, referenced as
 * DeviceDetailContract2.DeviceDetailView and DeviceDetailContract2.DeviceDetailPresenter.
 */
public interface DeviceDetailContract2 {
    /**
     * 设备详情-视图
     */
    interface DeviceDetailView extends BaseView {
        /**
         * Makes the device image entry clickable or not.
         */
        void setMenuVisible(boolean visible);

        /**
         * Takes name and model in one call, while showDeviceTitle and showDeviceModel each set one
         * of them alone.
         */
        void showDeviceInfo(String deviceName, String deviceModel);

        /**
         * 显示设备型号
         */
        void showDeviceModel(String deviceModel);

        /**
         * 设备SN
         */
        void setDeviceSN(String s);

        /**
         * 设备名称
         */
        void showDeviceTitle(String deviceName);

        /**
         * 获取设备名称
         */
        String getDeviceTitle();

        /**
         * 是否可刷新
         */
        void setRefreshEnabled(boolean enable);

        /**
         * 获取详情标题
         */
        String getDetailTitle();

        /**
         * Online flag on its own; showDetailState takes the same flag together with a page title.
         */
        void setOnlineState(boolean isOnline);

        /**
         * 显示设备详情
         * @param isOnline   设备在线状态
         * @param title 页面标题
         */
        void showDetailState(boolean isOnline, String title);

        /**
         * 设置设备编辑(重命名)
         */
        void setEditEnabled(boolean b);

        /**
         * 设置 设备分享
         */
        void setShareEnabled(boolean enabled);

        /**
         * 设置设备删除
         */
        void setDeleteEnabled(boolean b);

        /**
         * 控制设备控制面板的显示
         */
        void setPanelVisible(boolean visible);

        /**
         * 显示设备IP
         */
        void showDeviceIp(String deviceIp);

        /**
         * 展示删除按钮
         */
        void setDeleteVisible(boolean visible);

        /**
         * 当前页面
         */
        Activity getActivity();

        /**
         * 展示设备设置
         */
        void setSettingsEnabled(boolean visiable);
        /**
         * Takes a device type as a plain int; the values are defined by implementations, not by
         * this contract.
         */
        void showDetailTab(int deviceType);


        /**
         * 设置设备加载状态
         */
        void setLoadingState(boolean showLoading);

        /**
         * Separate from setPanelVisible and setSettingsEnabled, so the tab area can be switched
         * independently of those controls.
         */
        void setTabEnabled(boolean enabled);
    }

    /**
     * 设备详情-业务
     */
    interface DeviceDetailPresenter extends PresenterContract {
        /**
         * 获取在展示的fragment
         */
        void attachFragment(Fragment fragment);

        /**
         * 刷新设备状态
         */
        void refreshDevice();

        /**
         * 设备是否存在
         */
        boolean isSupported();


        /**
         * 获取当前设备的SN
         */
        String getDeviceSerial();

        /**
         * 是否有修改权限
         */
        boolean isOwner();

        /**
         * 是否有分享权限
         */
        boolean isShared();

        /**
         * 设备是否在线
         */
        boolean isDeviceOnline();

        /**
         * 是否连接远程
         */
        boolean isRemoteLinked();

        /**
         * 是否为局域网设备
         */
        boolean isLocalDevice();

        /**
         * 获取设备详情
         */
        void loadDeviceDetail();

        /**
         * 更新设备名称
         */
        void updateDeviceName(String deviceSN, String deviceName);

        /**
         * 获取设备名称
         */
        String getDeviceName();

        /**
         * 获取当前设备
         */
        DHDevice getDevice();

        /**
         * 删除设备
         */
        void deleteDevice();

        /**
         * 获取当前通道
         */
        DHChannel getChannel();

        /**
         * 跳转到设备设置页面
         */
        void openDeviceSettings();

        /**
         * Shows or hides the detail entries of the page.
         */
        void setDetailVisible(boolean visible);
    }
}
