package com.lorreno.common.login;

/**
 * Stand-in for the NetSDK login hook interface of the native login library (not rebuilt); the
 * app registers one through LoginManager.SetNetSDKLogin.
 */
public interface INetsdkLogin {
}
