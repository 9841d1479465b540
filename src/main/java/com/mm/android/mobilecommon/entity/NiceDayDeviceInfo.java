/*
 * Holds a channel's ids and thumbnail address as three private strings. Each setter stores its
 * argument unchanged, null included, and the object is serializable as a whole.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A channel that holds a compressed-video strategy, with its thumbnail.
 */
public class NiceDayDeviceInfo implements Serializable {
    private String deviceId;
    private String channelId;
    private String thumbUrl;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
