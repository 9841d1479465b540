/*
 * Holds a list of SmartLockSnapKeyInfo entries together with a count of unused keys.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;

public class SmartLockSnapKeyInfos extends DataInfo {

    private List<SmartLockSnapKeyInfo> smartLockSnapKeyList;
    private int unUsedKeyCount;

    /**
     * The accessors for smartLockSnapKeyList are named getK5SnapKeyList and setK5SnapKeyList, and
     * the unused count is stored separately rather than derived from the list.
     */
    public List<SmartLockSnapKeyInfo> getK5SnapKeyList() {
        return this.smartLockSnapKeyList;
    }

    public int getUnUsedKeyCount() {
        return this.unUsedKeyCount;
    }

    public void setK5SnapKeyList(List<SmartLockSnapKeyInfo> smartLockSnapKeyList) {
        this.smartLockSnapKeyList = smartLockSnapKeyList;
    }

    public void setUnUsedKeyCount(int unUsedKeyCount) {
        this.unUsedKeyCount = unUsedKeyCount;
    }
}
