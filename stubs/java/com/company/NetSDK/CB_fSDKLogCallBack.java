/*
 * Stand-in for the device network SDK's log callback (native SDK, not served): receives the SDK's
 * log text.
 */
package com.company.NetSDK;

public interface CB_fSDKLogCallBack {
    int invoke(byte[] szLogBuffer, int nLogSize);
}
