package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The channels a batch request is about (cloud storage state, ...). A channel comes also as JSON
 * from the cloud web pages, with the keys "deviceId" and "channelId".
 */
public class ChannelRequest implements Serializable {

    private List<ChannelBean> channels = new ArrayList<>();

    public List<ChannelBean> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelBean> channels) {
        this.channels = channels;
    }

    public static class ChannelBean implements Serializable {
        private String deviceId;
        private String channelId;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }
    }
}
