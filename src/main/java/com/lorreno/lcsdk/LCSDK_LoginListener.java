package com.lorreno.lcsdk;

/**
 * 登录回调: device login (P2P / NetSDK) results forwarded by LoginAdaptListener.
 */
public interface LCSDK_LoginListener {
    void onLoginResult(int handle, String sn, int error);

    void onNetSDKDisconnect(String sn);

    void onP2PLogInfo(String result);
}
