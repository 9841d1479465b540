/*
 * Stand-in for the device network SDK's structure NET_IN_WLAN_CONFIG_INFO (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class NET_IN_WLAN_CONFIG_INFO implements java.io.Serializable {
    public byte[] szSSID = new byte[36];
    public byte[][] szKeys = new byte[4][128];
    public int nChannel;
    public int nKeyID;
    public int emEncryption;
}
