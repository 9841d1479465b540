/*
 * Declares the channel operations a provider offers: record queries, playback seeking and
 * position, channel configuration, sirens, sound camera status, zoom, PTZ, channel images and
 * panorama building. Every method returns void and takes an android.os.Handler as its last
 * argument, so any result reaches the caller through that Handler rather than as a return value.
 * The panorama calls form a sequence: buildPanorama starts the scan, queryPanoramaProgress reports
 * its percentage, and queryPanoramaUrl gives the picture once it is built.
 */
package com.mm.android.unifiedapimodule.channel;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.ChannelRequest2;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.UniChannelInfo;

import java.util.List;

public interface IChannel<T extends UniChannelInfo> extends IBaseProvider {
    void queryChannelRecords(String deviceSn, String channelName, int channel, long clip, Handler mHandle);

    void loadChannelList(String deviceId, String type, Handler mHandle);

    void seekChannelPlayback(String deviceSn, int channel, long date, Handler mHandle);

    void setChannelPosition(String deviceSn, int channel, int playTimeMils, Handler mHandle);

    /**
     * ChannelRequest2 is also the argument of turnToPanoramaPosition, so a change to that class
     * affects both calls.
     */
    void setChannelConfig(String deviceSn, ChannelRequest2 req, Handler mHandle);

    void queryChannelDetail(String channelId, Handler handler);

    void queryChannelStatus(String channelId, Handler handler);

    void refreshChannel(String channelId, Handler handler);

    void syncChannels(String channelId, Handler handler);

    void zoomCamera(String deviceId, String channelId, double volume, Handler handler);

    void queryAlarmMessageBitmap(String deviceId, String channelId, String alarmType, boolean isEnable, Handler handler);

    void setChannelStreamType(String deviceSn, int channel, Handler handler);

    /** Starts the siren on the listed channels; clientLocalTime is the phone time, yyyyMMddTHHmmss. */
    void startChannelSiren(String deviceSn, String clientLocalTime, List channels, Handler mHandle);

    /** Whether the picture is mounted reversed (what 1, Boolean). */
    void queryOverturnStatus(String deviceSn, Handler mHandle);

    void unbindChannel(String deviceSn, String channelId, Handler handler);

    void querySoundCameraStatus(String deviceSn, String clientLocalTime, Handler mHandle);

    /**
     * Device-wide counterpart of startChannelSiren: it takes the same serial and clientLocalTime,
     * but no channel list.
     */
    void startSiren(String deviceSn, String clientLocalTime, Handler mHandle);

    void setChannelSwitch(String deviceSn, String channelId, boolean isOpen, Handler mHandle);

    void setChannelCover(String deviceSn, String channelCover, Handler mHandle);

    void renameChannel(String deviceSn, String channelId, Handler mHandle);

    void updateChannelOption(String deviceSn, String channelId, boolean mirror, Handler mHandle);

    void fetchChannelImage(String deviceSn, String channelId, Handler handler);

    void queryChannelSoundCameraStatus(String deviceSn, String clientLocalTime, List channels, Handler mHandle);

    /**
     * channels is a raw List here and in the other list-taking methods, so the compiler checks
     * nothing about its elements; a wrong element type shows up only at run time, if at all.
     */
    void queryZoomFocus(String deviceSn, List channels, Handler mHandle);

    void deleteChannels(String deviceSn, List channels, Handler mHandle);

    void controlPtz(String deviceSn, PtzReqParams ptzParams, Handler mHandle);

    /**
     * Device-wide counterpart of stopChannelSiren, which takes a channel list.
     */
    void stopSiren(String deviceSn, Handler mHandle);

    void stopChannelSiren(String deviceSn, List channels, Handler mHandle);

    /** Starts the panorama scan; password is the device password, sent encrypted with the serial. */
    void buildPanorama(String deviceSn, String password, Handler mHandle);

    /** The URL of the built panorama picture (what 1, String). */
    void queryPanoramaUrl(String deviceSn, Handler mHandle);

    /** The panorama scan progress in percent (what 1, Integer). */
    void queryPanoramaProgress(String deviceSn, Handler mHandle);

    void stopBuildPanorama(String deviceSn, Handler mHandle);

    /** Turns the camera to the point (x, y) of the panorama picture. */
    void turnToPanoramaPosition(String deviceSn, ChannelRequest2 req, Handler mHandle);
}
