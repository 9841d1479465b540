/*
 * Carries one compressed video record as plain fields that are set one by one. Each setter stores
 * its value unchanged, with no check on null or range. Extending DataInfo gives it a uuid and the
 * extra-attribute table, and makes it serializable and cloneable.
 */
package com.mm.android.mobilecommon.entity;

/**
 * A compressed ("nice day") cloud video of one channel: where it is stored, its length and size,
 * its thumbnail and how it is encrypted.
 */
public class NiceDayVideoInfo extends DataInfo {
    private String deviceId;
    private String channelId;
    private String createTime;
    /**
     * The encryption mode is an int code stored as given; its values are not interpreted here.
     */
    private int encryptMode;
    private long recordId;
    /**
     * Length and size are long values stored as given; no unit conversion happens here.
     */
    private long recordLength;
    private String recordPath;
    private String region;
    private String thumbUrl;
    private long size;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setRecordLength(long recordLength) {
        this.recordLength = recordLength;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
