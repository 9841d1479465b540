package com.lorreno.common.login;

/**
 * Stand-in for the login callback interface of the native P2P/login library (not rebuilt).
 */
public interface ILoginListener {
    void onLoginResult(int type, String deviceSn, int errorCode);

    void onNetSDKDisconnect(String deviceSn);

    void onP2PLogInfo(String p2pLogInfo);
}
