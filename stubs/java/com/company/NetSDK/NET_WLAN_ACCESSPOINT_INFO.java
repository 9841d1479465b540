/*
 * Stand-in for the device network SDK's structure NET_WLAN_ACCESSPOINT_INFO (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class NET_WLAN_ACCESSPOINT_INFO implements java.io.Serializable {
    public byte[] szSSID = new byte[36];
    public int nStrength;
    public int nAuthMode;
    public int nEncrAlgr;
}
