/*
 * Holds the parameters of a device recording through setters and getters: device, channel, time
 * range, session, cloud token, stream type and quality. Its onCellWindowUpdate only checks for a
 * play window and logs when none exists; it starts no playback itself.
 */
package com.lorreno.videoview.command;

import com.lorreno.videoview.AbstractPlayerSource;
import com.lorreno.videoview.PlayWindow2;
import com.lorreno.videoview.ViewUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

/**
 * It does not implement Encryptable, so PlayCommand never grants CAN_PLAY for it; the slot must
 * already hold that entry.
 */
public class DhDevRecordCamera extends AbstractPlayerSource {
    private String cloudToken;
    private String deviceId;
    private long startTime;
    private int channelNo;
    private long endTime;
    private String sessionId;
    private int streamType;
    private int quality;

    public DhDevRecordCamera() {

    }

    public int getChannelNo() {
        return channelNo;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getCloudToken() {
        return cloudToken;
    }

    public int getStreamType3() {
        return streamType;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getQuality() {
        return quality;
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

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setCloudToken(String cloudToken) {
        this.cloudToken = cloudToken;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDeviceId3() {
        return deviceId;
    }

    /**
     * When a play window is present the method does nothing, so PlayCommand leaves the slot in
     * LOADING with no stream started.
     */
    @Override
    public void onCellWindowUpdate(PlayWindow2 cellWindow) {
        if(ViewUtils.isNull(cellWindow.getPlayWindow()))
        {
            LogUtils.debug("DHDevRecordCamera","play cellWindow.getPlayWindow() == null");
            return ;
        }
    }
}
