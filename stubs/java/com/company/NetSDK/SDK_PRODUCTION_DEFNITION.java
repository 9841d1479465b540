/*
 * Stand-in for the device network SDK's structure SDK_PRODUCTION_DEFNITION (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class SDK_PRODUCTION_DEFNITION implements java.io.Serializable {
    public int nVideoInChannel;
    public int nMaxRemoteInputChannels;
    public int emWlanScanAndConfig;
}
