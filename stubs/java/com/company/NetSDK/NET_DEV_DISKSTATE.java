/*
 * Stand-in for the device network SDK's structure NET_DEV_DISKSTATE (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class NET_DEV_DISKSTATE implements java.io.Serializable {
    public int dwVolume;
    public int dwFreeSpace;
    public byte dwStatus;
    public byte bDiskNum;
    public byte bSubareaNum;
    public byte bSignal;
}
