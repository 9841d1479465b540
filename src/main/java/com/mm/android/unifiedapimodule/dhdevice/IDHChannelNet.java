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
    void verifySecretKey(String deviceId, String secretKey, Handler handler);

    /**
     * Sound camera status of a channel (message 1: SoundCameraStatusInfo).
     */
    void getSoundCameraStatus(String deviceId, String clientLocalTime, Handler handler);

    /**
     * Starts the siren (message 1: SoundCameraStatusInfo).
     */
    void startSiren(String deviceId, String clientLocalTime, Handler handler);

    /**
     * Stops the siren (message 1: Boolean).
     */
    void stopSiren(String deviceId, Handler handler);

    void userLogout();
}
