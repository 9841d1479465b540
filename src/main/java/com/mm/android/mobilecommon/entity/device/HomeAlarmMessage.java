/*
 * Groups alarm ids for one device into channel entries and AP entries, each a list of
 * HomeAlarmMessageIds.
 */
package com.mm.android.mobilecommon.entity.device;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.List;

/**
 * 告警消息三级
 */
public class HomeAlarmMessage extends DataInfo{

    private String deviceId;
    private List<HomeAlarmMessageIds> channelIds;
    private List<HomeAlarmMessageIds> apIds;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<HomeAlarmMessageIds> getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(List<HomeAlarmMessageIds> channelIds) {
        this.channelIds = channelIds;
    }

    public List<HomeAlarmMessageIds> getApIds() {
        return apIds;
    }

    public void setApIds(List<HomeAlarmMessageIds> apIds) {
        this.apIds = apIds;
    }

    /**
     * Only the superclass copy is made here, and neither list is copied by this method. On
     * CloneNotSupportedException the trace is printed and null is returned, so callers must handle
     * null.
     */
    @Override
    public Object clone() {
        Object obj= null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

}
