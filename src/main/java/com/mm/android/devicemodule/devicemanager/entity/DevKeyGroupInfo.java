/*
 * Plain data holder for one named group of device keys, carrying the group's type and its key
 * list. The getters return the stored values exactly as set, so a list that was never set comes
 * back as null.
 */
package com.mm.android.devicemodule.devicemanager.entity;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;

import java.util.List;

public class DevKeyGroupInfo extends DataInfo{

    private String groupName;

    private DevKeyInfo.DevKeyType groupType;

    /**
     * Holds the caller's list itself, not a copy, so changes made through either reference are
     * shared.
     */
    private List<DevKeyInfo> devKeyInfos;

    public DevKeyInfo.DevKeyType getGroupType() {
        return groupType;
    }

    public void setGroupType(DevKeyInfo.DevKeyType groupType) {
        this.groupType = groupType;
    }

    public List<DevKeyInfo> getDevKeyInfos() {
        return devKeyInfos;
    }

    public void setDevKeyInfos(List<DevKeyInfo> devKeyInfos) {
        this.devKeyInfos = devKeyInfos;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
