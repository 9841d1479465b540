/*
 * Holds the data of a video message on top of the fields inherited from UniMessageInfo, using
 * plain getters and setters with no validation.
 */
package com.mm.android.mobilecommon.entity.message;

import com.mm.android.mobilecommon.entity.RecordInfo;

public class VideoMessageInfo extends UniMessageInfo {

	private String mDeviceSnCode;
    /**
     * Created eagerly, so it is non-null unless a caller reassigns the public field.
     */
    public RecordInfo mRecordInfo = new RecordInfo();
    /**
     * Public with no accessor, so callers read and write it directly.
     */
    public String mChannelName;
    /**
     * Also reachable through getPicUrl and setPicUrl, which read and write this same field.
     */
    public String mPicUrl;
    private String channelIndex;
    /**
     * Stays 0 until setRecordId is called.
     */
    private long recordId;
    private String region;

    public String getDeviceSnCode() {
		return mDeviceSnCode;
	}

	public void setDeviceSnCode(String deviceSnCode) {
		mDeviceSnCode = deviceSnCode;
	}

    /**
     * Returns the channelIndex field, which is null until setChanneIndex runs.
     */
    public String getChanneIndex() {
        return channelIndex;
    }

    public void setChanneIndex(String channelIndex) {
        this.channelIndex = channelIndex;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public void setPicUrl(String picUrl) {
        mPicUrl = picUrl;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
