/*
 * Holds an RTSP URL, session, stream type, channel and device ID for one stream, through setters
 * and getters. Its onCellWindowUpdate only logs when no play window exists and otherwise does
 * nothing.
 */
package com.lorreno.videoview.command;

import com.lorreno.videoview.AbstractPlayerSource;
import com.lorreno.videoview.PlayWindow2;
import com.lorreno.videoview.ViewUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

public class DhRtpCamera extends AbstractPlayerSource {
    private String rtspUrl;
    private String sessionId;
    private int streamType;
    private int channelNo;
    private String deviceId;

    public DhRtpCamera() {
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getRtspUrl() {
        return rtspUrl;
    }

    public int getStreamType4() {
        return streamType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRtspUrl(String rtspUrl) {
        this.rtspUrl = rtspUrl;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDeviceId4() {
        return deviceId;
    }

    /**
     * Returns without calling the play window even when one exists, so the stored URL is not
     * passed to playback here.
     */
    @Override
    public void onCellWindowUpdate(PlayWindow2 cellWindow) {
        if(ViewUtils.isNull(cellWindow.getPlayWindow()))
        {
            LogUtils.debug("DHRTPCamare","play cellWindow.getPlayWindow() == null");
            return ;
        }

    }
}
