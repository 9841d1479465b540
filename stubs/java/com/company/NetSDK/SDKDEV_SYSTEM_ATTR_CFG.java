/*
 * Stand-in for the device network SDK's structure SDKDEV_SYSTEM_ATTR_CFG (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class SDKDEV_SYSTEM_ATTR_CFG implements java.io.Serializable {
    public byte byVideoCaptureNum;
}
