/*
 * Observer that acts only on NetSDK disconnects, posting the device Sn to its Handler; it ignores
 * login results and P2P log text.
 */
package com.lorreno.lcsdk.login;

import android.os.Handler;

public class LoginObserver implements LoginListener.ILoginObserver{

    private Handler mHandler;

    /**
     * The handler must be non-null, or a disconnect callback throws.
     */
    public LoginObserver(Handler handler) {
     mHandler = handler;
    }

    @Override
    public void onLoginResult(int handle, String deviceSn, int errorCode) {

    }

    @Override
    public void onNetSDKDisconnect(String deviceSn) {
        // 以消息 0 把断开的设备Sn交给Handler处理
        mHandler.obtainMessage(0, deviceSn).sendToTarget();
    }

    @Override
    public void onP2PLogInfo(String s) {

    }

}
