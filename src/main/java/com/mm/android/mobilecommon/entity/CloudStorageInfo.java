/*
 * Plain holder for one channel's cloud storage state: device and channel ids, an expiry time as a
 * long and a numeric status.
 */
package com.mm.android.mobilecommon.entity;

public class CloudStorageInfo extends DataInfo {
    private String channelId;
    private String deviceId;
    /**
     * expireTime and status default to 0 until set, so an unset object cannot be told apart from
     * one set to zero.
     */
    private long expireTime;
    private int status;

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getStatus() {
        return status;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
