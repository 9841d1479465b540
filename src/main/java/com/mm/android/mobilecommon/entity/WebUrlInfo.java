package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * The address of one web page of the cloud, by its page type.
 */
public class WebUrlInfo implements Serializable {
    private final String type;
    private final String url;

    public WebUrlInfo(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
