/*
 * Holds one alarm message's fields beyond those of UniMessageInfo: the device and channel it came
 * from, a name, an alarm type string and picture URLs, each with a plain getter and setter.
 */
package com.mm.android.mobilecommon.entity.message;

import java.util.ArrayList;
import java.util.List;

/**
 * A linkage message of an AP device: the alarm of one channel with its pictures.
 */
public class UniLinkageMessageInfo extends UniMessageInfo {
    private String deviceId;
    private String channelId;
    private String name;
    private String alarmMessageType;
    /**
     * Starts as an empty list, so reading it before any set gives no null; setPicurlArray(null)
     * does make getPicurlArray return null.
     */
    private List<String> picurlArray = new ArrayList<>();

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlarmMessageType() {
        return alarmMessageType;
    }

    public void setAlarmMessageType(String alarmMessageType) {
        this.alarmMessageType = alarmMessageType;
    }

    /**
     * Returns the stored list itself, so callers that add to it change this message.
     */
    public List<String> getPicurlArray() {
        return picurlArray;
    }

    public void setPicurlArray(List<String> picurlArray) {
        this.picurlArray = picurlArray;
    }
}
