/*
 * Carries a device's serial number, its online flag and the status list of its channels as a plain
 * value object; nothing here is persisted or checked.
 */
package com.mm.android.mobilecommon.entity.device;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.List;

/**
 * 设备在线状态
 */
public class DeviceChannelStatus extends DataInfo {

    /**
     * 设备的sn
     */
    private String deviceSn;

    /**
     * 设备状态
     */
    private boolean deviceStatus;

    /**
     * 通道状态
     */
    private List<DHChannel> channelList;

    public List<DHChannel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<DHChannel> channelList) {
        this.channelList = channelList;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    /**
     * The getter uses the get prefix for a boolean, and it returns false when the status was never
     * set.
     */
    public boolean getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(boolean deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
