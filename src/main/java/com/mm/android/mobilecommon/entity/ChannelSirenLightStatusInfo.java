/*
 * Groups per-channel light status entries under one client-side timestamp, as a plain holder with
 * getters and setters.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;

public class ChannelSirenLightStatusInfo extends DataInfo {
    private long clientLocalTime;
    /**
     * Each entry carries its own clientLocalTime, so this outer value and the per-channel ones are
     * set independently.
     */
    private List<ChannelSoundCameraStatusInfo> channelSoundCameraStatusInfos;
    

    public List<ChannelSoundCameraStatusInfo> getChannelSoundCameraStatusInfos() {
        return channelSoundCameraStatusInfos;
    }

    public long getClientLocalTime() {
        return clientLocalTime;
    }

    public void setChannelSoundCameraStatusInfos(List<ChannelSoundCameraStatusInfo> channelSoundCameraStatusInfos) {
        this.channelSoundCameraStatusInfos = channelSoundCameraStatusInfos;
    }

    public void setClientLocalTime(long clientLocalTime) {
        this.clientLocalTime = clientLocalTime;
    }
}
