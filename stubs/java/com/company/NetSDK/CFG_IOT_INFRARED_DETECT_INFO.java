/*
 * Stand-in for the device network SDK's structure CFG_IOT_INFRARED_DETECT_INFO (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class CFG_IOT_INFRARED_DETECT_INFO implements java.io.Serializable {
    public int nDetectRadius;
    public boolean[] bEnable = new boolean[8];
}
