/*
 * Defines the data-layer contract for adding a device: cloud binding and device checks, plus SDK
 * login, Wi-Fi configuration, access point scanning and stopping a device search. The Observable
 * methods are untyped; the implementation emits LoginResult, ConnectWifiResultInfo,
 * SDKDEV_WLAN_DEVICE_LIST_EX2 and WlanInfo from loginDevice, connectWifi, getWlanDeviceList and
 * scanWlanAccessPoints.
 */
package com.mm.android.adddevices.model;

import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;

import rx.Observable;

/**
 * 添加设备的数据层
 */
public interface DeviceAddModel {

    Observable observeNothing();

    BaseResponse<Device> bindDevice(double[] location, Device params);

    /**
     * 停止搜索设备
     *
     * @param searchHandle 搜索设备句柄
     */
    void stopSearchDevices(long searchHandle);

    /**
     * 登录设备
     *
     * @param ipAddress 设备ip
     * @param device    设备信息，包括用户名，密码，端口
     */
    Observable loginDevice(String ipAddress, Device device);

    Observable connectWifi(String ip, WlanInfo wlanInfo, Device params, String config);

    Observable getWlanDeviceList(String ip, Device params, int deviceConfig);

    /**
     * Blocks the caller and returns an encryption code directly instead of through an Observable.
     */
    int getWlanEncryption(String ip, String config, Device params, WlanInfo wlanInfo);

    Observable scanWlanAccessPoints(String ip, String config, Device params);

    BaseResponse<AddDeviceInfo> checkDeviceInfo(String serial, String sn);

}
