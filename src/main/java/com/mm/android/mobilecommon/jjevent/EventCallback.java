/*
 * Single-method callback that EventSdk.Builder.start stores in EventDispatcher.listener.
 */
package com.mm.android.mobilecommon.jjevent;

/**
 * 回调接口
 */
public interface EventCallback {
    void onFinished();
}
