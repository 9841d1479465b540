package com.lorreno.lcsdk.listener;

import com.lorreno.common.login.INetsdkLogin;
import com.lorreno.lcsdk.LCSDK_NetsdkLogin;

/**
 * LCSDK_NetsdkLogin适配器: registers the app's NetSDK login hook with the login library.
 */
public class NetsdkLoginAdapt implements INetsdkLogin {

    private final LCSDK_NetsdkLogin mNetsdkLogin;

    public NetsdkLoginAdapt(LCSDK_NetsdkLogin netsdkLogin) {
        mNetsdkLogin = netsdkLogin;
    }
}
