/*
 * Groups a friend's shared devices: a list of MyFriendDeviceDetailInfo, a separately stored count
 * and two flags.
 */
package com.mm.android.mobilecommon.entity.share;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.List;

public class MyFriendDeviceInfo extends DataInfo{

    private boolean isBeShare;
    /**
     * Set on its own rather than computed from deviceDetailList, so it can differ from the list's
     * size.
     */
    private int deviceCount;
    private List<MyFriendDeviceDetailInfo> deviceDetailList;
    private boolean isShareType;

    public int getDeviceCount() {
        return deviceCount;
    }

    public List<MyFriendDeviceDetailInfo> getDeviceDetailList() {
        return deviceDetailList;
    }

    public boolean isBeShare() {
        return isBeShare;
    }

    public boolean isShareType() {
        return isShareType;
    }

    public void setBeShare(boolean beShare) {
        isBeShare = beShare;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getDeviceDetailList.
     */
    public void setDeviceDetailList(List<MyFriendDeviceDetailInfo> deviceDetailList) {
        this.deviceDetailList = deviceDetailList;
    }

    public void setShareType(boolean shareType) {
        isShareType = shareType;
    }


}
