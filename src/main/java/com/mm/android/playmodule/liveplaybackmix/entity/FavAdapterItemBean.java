/*
 * Carries a display name, picture URL and optional device serial for one adapter item, extending
 * DataInfo. The two-argument constructor leaves the serial null, and only the name can change
 * after construction.
 */
package com.mm.android.playmodule.liveplaybackmix.entity;

import com.mm.android.mobilecommon.entity.DataInfo;

public class FavAdapterItemBean extends DataInfo {
    private String mName;
    private String mPicUrl;
    private String mDeviceSnCode;

    public FavAdapterItemBean(String name, String picUrl) {
        mPicUrl = picUrl;
        mName = name;
    }

    public FavAdapterItemBean(String name, String picUrl,String deviceSnCode) {
        mPicUrl = picUrl;
        mName = name;
        mDeviceSnCode=deviceSnCode;
    }

    public String getDeviceSnCode() {
        return mDeviceSnCode;
    }

    public String getName() {
        return mName;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public void setName(String name) {
        this.mName = name;
    }


}
