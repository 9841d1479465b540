package com.mm.android.devicemodule.talk;

import android.os.Handler;

import com.lorreno.lcsdk.LCSDK_TalkerListener;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

/**
 * Talk and device-control operations. Most calls report asynchronously through the given Handler
 * rather than returning values.
 */
public interface TalkControl {
    void setMuteState(String deviceId, boolean isMute, Handler handler);

    DHDevice getDeviceById(String deviceId);

    void queryDevice(String deviceId, Handler handler);

    void queryChannel(String deviceId, String apId, Handler handler);

    void updateChannels(String deviceId, List<String> channels, boolean enable, Handler handler);

    void closeCamera(String deviceId, String channel, boolean enable, Handler handler);

    void refreshDevice(String deviceId, Handler handler, boolean update);

    void openTalk(String deviceId, String time, Handler handler);

    void closeTalk(String deviceId, String time, Handler handler);

    void renameDevice(String deviceId, String name);

    /**
     * Starts a talk session. Events are delivered to the listener, which stays set until
     * stopAllTalk.
     */
    void startTalk(boolean fromDHDevice, String loginStr, String loginToken, String host, boolean useTls,String key,boolean isLogin, boolean videoEnable, boolean audioEnable, String proxy, LCSDK_TalkerListener listener);

    /**
     * Stops every part of the current talk session and detaches the listener.
     */
    void stopAllTalk();

    void startLiveTalk(String deviceId, String channelId, boolean enable, Handler handler);
}
