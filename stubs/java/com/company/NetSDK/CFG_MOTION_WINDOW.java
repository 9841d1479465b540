/*
 * Stand-in for the device network SDK's structure CFG_MOTION_WINDOW (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class CFG_MOTION_WINDOW implements java.io.Serializable {
    public int nMotionRow = 18;
    public int nMotionCol = 22;
    public byte[][] byRegion = new byte[32][32];
}
