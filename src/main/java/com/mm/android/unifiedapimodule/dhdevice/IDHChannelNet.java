package com.mm.android.unifiedapimodule.dhdevice;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;

/**
 * Channel requests to the cloud. Each call returns void and answers only through the Handler,
 * with message 1 carrying the result.
 */
public interface IDHChannelNet extends IBaseProvider {
    /**
     * Share info of a channel (message 1: DeviceShareInfo); the cached share state follows it.
     */
    void getDeviceShareInfo(String deviceId, String channelId, Handler handler);

    /**
     * Verifies the device password (message 1: VerifyEncryptInfo).
     */
    void loadDeviceData(String deviceId, String password, Handler handler);

    /**
     * Sound camera status of a channel (message 1: SoundCameraStatusInfo).
     */
    void getSoundCameraStatus(String deviceId, String channelId, Handler handler);

    /**
     * 添加通道
     */
    void addChannel(String deviceId, String channelId, Handler handler);

    /**
     * 加载所有通道
     */
    void loadChannelList(String deviceId, Handler handler);

    void userLogout();
}
