/*
 * Groups child entries of a single child type. The type is fixed at construction, and the list is
 * attached later.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.model;

import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;

import java.util.List;

public class ChildInfoGroup {
    DeviceMainPageHelper.ChildType childType;
    /**
     * These fields are package-private, so other classes in this package can read and write them
     * directly.
     */
    List<ChildInfo> children;

    public ChildInfoGroup(DeviceMainPageHelper.ChildType childType) {
        this.childType = childType;
    }

    public int size() {
        // A null or empty list both give 0, so callers need no null check, while a list of three
        // gives 3.
        return children != null && children.size() > 0 ? children.size() : 0;
    }

    public List<ChildInfo> getChildren() {
        // Returns null, not an empty list, until setChildren is called.
        return children;
    }

    public DeviceMainPageHelper.ChildType getChildType() {
        return childType;
    }

    public void setChildren(List<ChildInfo> children) {
        this.children = children;
    }

    public void setChildType(DeviceMainPageHelper.ChildType childType) {
        this.childType = childType;
    }
}
