/*
 * Stand-in for the device network SDK's structure NET_CFG_WIFI_INSTALL_PARAM (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class NET_CFG_WIFI_INSTALL_PARAM implements java.io.Serializable {
    public int emMountMode;
    public byte[] szCountry = new byte[32];
}
