/*
 * Carries one page of DHGroup items together with a sync flag, as a plain bean that adds no logic
 * or copying of its own.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHGroup;

import java.util.List;

public class GroupListPageInfo extends DataInfo {
    private List<DHGroup> groupList;
    private boolean  syncFlag;

    public List<DHGroup> getGroupList() {
        return groupList;
    }

    public boolean isSyncFlag() {
        return syncFlag;
    }

    public void setGroupList(List<DHGroup> groupList) {
        this.groupList = groupList;
    }

    public void setSyncFlag(boolean syncFlag) {
        this.syncFlag = syncFlag;
    }
}
