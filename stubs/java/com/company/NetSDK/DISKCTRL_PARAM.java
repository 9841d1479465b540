/*
 * Stand-in for the device network SDK's structure DISKCTRL_PARAM (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class DISKCTRL_PARAM implements java.io.Serializable {
    public int nIndex;
    public int ctrlType;
    public NET_DEV_DISKSTATE stuDisk = new NET_DEV_DISKSTATE();
}
