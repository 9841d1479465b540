/*
 * A plain holder for one alarm's time, thumbnail, picture URL list, type text, channel name,
 * location, remark, device serial, name and status. It has no ORMLite annotations and does not
 * implement Serializable, unlike the dbEntity classes, so it is not stored in a table and cannot
 * be passed as a serialized value on its own.
 */
package com.mm.android.mobilecommon.entity.r;

import java.util.List;

public class AlarmPicInfo {
    long time;
    String thumbUrl;
    String alarmTypeStr;
    String channelName;
    String location;
    String remark;
    String deviceSn;
    String name;
    /**
     * The getter and setter pass the list reference through, so a caller that changes the returned
     * list also changes this object's list.
     */
    List<String> picUrls;
    int status;

    public long getTime() {
        return time;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getLocation() {
        return location;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public String getAlarmTypeStr() {
        return alarmTypeStr;
    }

    public String getRemark() {
        return remark;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public int getStatus() {
        return status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public void setAlarmTypeStr(String alarmTypeStr) {
        this.alarmTypeStr = alarmTypeStr;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
