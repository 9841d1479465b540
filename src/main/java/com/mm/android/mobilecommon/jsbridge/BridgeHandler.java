package com.mm.android.mobilecommon.jsbridge;

/**
 * A Java handler that a page calls by name through window.WebViewJavascriptBridge.callHandler.
 */
public interface BridgeHandler {

    /**
     * @param data     the data the page sent (a string, JSON for objects)
     * @param callback answers the page; its data reaches the page's response callback
     */
    void handle(String data, CallBackFunction callback);
}
