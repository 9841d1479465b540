/*
 * Nests devices inside a list: each RemoteDeviceInfo pairs a deviceId with its list of
 * RemoteChannelInfoBean entries. Both lists are stored and returned by reference and are null
 * until set.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;

public class RemoteChannelInfo extends DataInfo {

    private List<RemoteDeviceInfo> deviceList;

    public List<RemoteDeviceInfo> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<RemoteDeviceInfo> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * Extends DataInfo, as the outer class does.
     */
    public static class RemoteDeviceInfo extends DataInfo {

        private String deviceId;
        private List<RemoteChannelInfoBean> channels;

        public List<RemoteChannelInfoBean> getChannels() {
            return channels;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setChannels(List<RemoteChannelInfoBean> channels) {
            this.channels = channels;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

    }
}
