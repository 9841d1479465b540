/*
 * Stand-in for the device network SDK's structure NET_DEV_CHN_COUNT_INFO (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class NET_DEV_CHN_COUNT_INFO implements java.io.Serializable {
    public NET_CHN_COUNT_INFO stuVideoIn = new NET_CHN_COUNT_INFO();
}
