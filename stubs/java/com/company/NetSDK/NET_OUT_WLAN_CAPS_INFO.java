/*
 * Stand-in for the device network SDK's structure NET_OUT_WLAN_CAPS_INFO (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class NET_OUT_WLAN_CAPS_INFO implements java.io.Serializable {
    public boolean bIgnoreNetCardToConn;
}
