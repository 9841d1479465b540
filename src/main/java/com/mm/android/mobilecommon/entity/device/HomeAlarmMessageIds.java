/*
 * Pairs one id, either a device or a channel id, with the alarm ids under it, forming the entries
 * inside HomeAlarmMessage.
 */
package com.mm.android.mobilecommon.entity.device;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.List;

/**
 * 告警消息二级
 */
public class HomeAlarmMessageIds extends DataInfo{

    private String id;// 设备Id或则是通道Id
    private List<String> alarmId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(List<String> alarmId) {
        this.alarmId = alarmId;
    }

    /**
     * alarmId is not copied by this method, and a CloneNotSupportedException is printed and yields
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
