/*
 * Lists devices by id. Each DeviceItem pairs a deviceId with plain string channel ids rather than
 * channel objects. Lists are held by reference and are null until set.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;

public class RemoteDeviceListBean extends DataInfo {
    private List<DeviceItem> deviceList;

    public List<DeviceItem> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceItem> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * Unlike the outer class, it does not extend DataInfo; its channelIds field is declared after
     * that field's getter.
     */
    public static class DeviceItem {
        private String deviceId;

        public List<String> getChannelIds() {
            return channelIds;
        }

        public String getDeviceId() {
            return deviceId;
        }

        private List<String> channelIds;


        public void setChannelIds(List<String> channelIds) {
            this.channelIds = channelIds;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}
