package com.mm.android.mobilecommon.entity.webview;

/**
 * The parameter of a web page's "jumpBrowserWithURL" action: the address to open in the phone's
 * browser.
 */
public class JumpBrowserBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
