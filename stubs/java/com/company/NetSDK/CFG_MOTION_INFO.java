/*
 * Stand-in for the device network SDK's structure CFG_MOTION_INFO (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class CFG_MOTION_INFO implements java.io.Serializable {
    public boolean abDetectRegion;
    public int nMotionRow = 18;
    public int nMotionCol = 22;
    public byte[][] byRegion = new byte[32][32];
    public CFG_MOTION_WINDOW[] stuRegion = { new CFG_MOTION_WINDOW() };
}
