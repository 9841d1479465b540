/*
 * Declares device control operations: AP alarm and delete, siren start and stop, close-camera
 * switches for one or several channels, refresh, rename, unbind, sound camera status, and intercom
 * start and stop. Most calls take a Handler for the result. getDeviceById returns directly, and
 * startTalk reports through an LCSDK_TalkerListener.
 */
package com.mm.android.devicemodule.talk;

import android.os.Handler;

import com.lorreno.lcsdk.LCSDK_TalkerListener;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

public interface TalkControl {
    void setApAlarmEnable(String deviceId, boolean enable, Handler handler);

    DHDevice getDeviceById(String deviceId);

    void stopSiren(String deviceId, Handler handler);

    void deleteAp(String deviceId, String apId, Handler handler);

    void setChannelsCloseCamera(String deviceId, List<String> channels, boolean enable, Handler handler);

    void setCloseCamera(String deviceId, String channelId, boolean enable, Handler handler);

    void refreshDevice(String deviceId, Handler handler, boolean update);

    void getSoundCameraStatus(String deviceId, String clientLocalTime, Handler handler);

    void startSiren(String deviceId, String clientLocalTime, Handler handler);

    void renameDevice(String deviceId, String name);

    /**
     * Bundles credentials, encryption and codec flags and an optional proxy string into one
     * intercom start call.
     */
    void startTalk(boolean nonPaasDevice, String deviceSn, String userName, String password, boolean encrypt,String psk,boolean forceMts, boolean audioEncode, boolean multiChannel, String proxy, LCSDK_TalkerListener listener);

    void stopAllTalk();

    void unbindRemoteDevice(String deviceId, String channelId, boolean deleteCloudRecords, Handler handler);
}
