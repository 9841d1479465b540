package com.mm.android.mobilecommon.entity;

public class VideoMessageInfo extends MessageInfo {

	private String mDeviceSnCode;
    /**
     * Created eagerly, so it is non-null unless a caller reassigns the public field.
     */
    public RecordInfo mRecordInfo = new RecordInfo();
    public String mChannelName;

    public String getDeviceSnCode() {
		return mDeviceSnCode;
	}

	public void setDeviceSnCode(String deviceSnCode) {
		mDeviceSnCode = deviceSnCode;
	}

    public void setChanneIndex(){
    }
}
