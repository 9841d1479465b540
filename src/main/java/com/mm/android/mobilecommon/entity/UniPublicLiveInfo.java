/*
 * Holds a page, a token, an address and an expiry number, each read and written through a plain
 * getter and setter pair with no checks or conversion.
 */
package com.mm.android.mobilecommon.entity;

public class UniPublicLiveInfo extends DataInfo {
    private String page;
    /**
     * Stays 0 until setPublicExpire is called, and no check limits its range.
     */
    private long publicExpire = 0;
    private String token;
    private String url;

    public String getPage() {
        return this.page;
    }

    public long getPublicExpire() {
        return this.publicExpire;
    }

    public String getToken() {
        return this.token;
    }

    public String getUrl() {
        return this.url;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPublicExpire(long publicExpire) {
        this.publicExpire = publicExpire;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
