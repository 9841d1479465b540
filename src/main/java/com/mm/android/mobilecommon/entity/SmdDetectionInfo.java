/*
 * Carries a device id and a channel id with a human setting and a list of sensitivity strings.
 * Every value is held as given, and the list reference is stored and returned without copying.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;

public class SmdDetectionInfo extends DataInfo{
    private String deviceId;
    private String channelId;
    private String human;
    private List<String> sensitivity;

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getHuman() {
        return human;
    }

    public List<String> getSensitivity() {
        return sensitivity;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHuman(String human) {
        this.human = human;
    }

    public void setSensitivity(List<String> sensitivity) {
        this.sensitivity = sensitivity;
    }
}
