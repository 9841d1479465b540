/*
 * Describes a collection point by name and picture URL, with an optional device serial code.
 */
package com.mm.android.mobilecommon.entity;

public class CollectionPointInfo extends DataInfo {

    private String mDeviceSnCode;
    private String mName;
    private String mPicUrl;

    /**
     * Leaves mDeviceSnCode null, so getDeviceSnCode returns null for points built this way.
     */
    public CollectionPointInfo(String name, String picUrl) {
        this.mPicUrl = picUrl;
        this.mName = name;
    }

    public CollectionPointInfo(String name, String picUrl, String sn) {
        this.mPicUrl = picUrl;
        this.mName = name;
        this.mDeviceSnCode = sn;
    }

    public String getDeviceSnCode() {
        return this.mDeviceSnCode;
    }

    public String getName() {
        return this.mName;
    }

    public String getPicUrl() {
        return this.mPicUrl;
    }

    /**
     * The name is the only value that can change after construction.
     */
    public void setName(String name) {
        this.mName = name;
    }
}
