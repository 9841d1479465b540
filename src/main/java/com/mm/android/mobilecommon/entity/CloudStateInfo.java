/*
 * Holds a list of per-channel storage records. Each DeviceStoragesBean names a device and channel
 * and carries the recording switch status, the storage strategy status and its expiry, all kept as
 * strings.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;

public class CloudStateInfo extends DataInfo {
    /**
     * Null until setDeviceStorages is called; the list is stored and returned by reference, so
     * changes made through either side are seen by both.
     */
    private List<DeviceStoragesBean> deviceStorages;

    public List<DeviceStoragesBean> getDeviceStorages() {
        return deviceStorages;
    }

    public void setDeviceStorages(List<DeviceStoragesBean> deviceStorages) {
        this.deviceStorages = deviceStorages;
    }
    /**
     * Unlike CloudStorageInfo, which keeps expiry as a long and status as an int, this bean keeps
     * both as strings, so callers must parse them before comparing.
     */
    public static class DeviceStoragesBean extends DataInfo {

        private String channelId;
        private String recordSwitchStatus;
        /**
         * Kept as text; no format is enforced here.
         */
        private String storageStrategyExpireTime;
        private String storageStrategyStatus;
        private String deviceId;

        public String getChannelId() {
            return channelId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getRecordSwitchStatus() {
            return recordSwitchStatus;
        }

        public String getStorageStrategyExpireTime() {
            return storageStrategyExpireTime;
        }

        public String getStorageStrategyStatus() {
            return storageStrategyStatus;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setRecordSwitchStatus(String recordSwitchStatus) {
            this.recordSwitchStatus = recordSwitchStatus;
        }

        public void setStorageStrategyExpireTime(String storageStrategyExpireTime) {
            this.storageStrategyExpireTime = storageStrategyExpireTime;
        }

        public void setStorageStrategyStatus(String storageStrategyStatus) {
            this.storageStrategyStatus = storageStrategyStatus;
        }
    }
}
