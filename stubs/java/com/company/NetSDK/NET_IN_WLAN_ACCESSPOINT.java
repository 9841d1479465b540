/*
 * Stand-in for the device network SDK's structure NET_IN_WLAN_ACCESSPOINT (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class NET_IN_WLAN_ACCESSPOINT implements java.io.Serializable {
    public byte[] szSSID = new byte[36];
}
