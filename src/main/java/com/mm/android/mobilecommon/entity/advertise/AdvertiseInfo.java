package com.mm.android.mobilecommon.entity.advertise;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * An advertisement of the device list: its id, title, picture and the page it opens.
 */
public class AdvertiseInfo extends DataInfo {
    private long id;
    private String title;
    private String picUrl;
    private String url;

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
