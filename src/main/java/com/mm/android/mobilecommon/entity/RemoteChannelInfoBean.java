package com.mm.android.mobilecommon.entity;

/**
 * One channel of a remote device as the cloud reports it (filled from the reply's JSON).
 */
public class RemoteChannelInfoBean extends DataInfo {
    private String channelId;
    private String deviceModel;
    private String channelCode;
    private String deviceIp;
    private String mac;

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public String getMac() {
        return mac;
    }
}
