/*
 * Stand-in for the device network SDK's structure SDKDEV_WLAN_DEVICE_LIST_EX2 (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class SDKDEV_WLAN_DEVICE_LIST_EX2 implements java.io.Serializable {
    public byte bWlanDevCount;
    public SDKDEV_WLAN_DEVICE_EX2[] lstWlanDev = new SDKDEV_WLAN_DEVICE_EX2[0];
}
