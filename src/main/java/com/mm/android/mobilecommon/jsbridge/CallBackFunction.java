package com.mm.android.mobilecommon.jsbridge;

/**
 * Sends a handler's answer back to the page that called it.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
