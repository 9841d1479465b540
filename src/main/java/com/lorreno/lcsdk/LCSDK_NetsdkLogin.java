package com.lorreno.lcsdk;

/**
 * NetSDK login hook the app can hand to LCSDK_Login.SetNetSDKLogin.
 */
public interface LCSDK_NetsdkLogin {
}
