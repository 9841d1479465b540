/*
 * Stand-in for the device network SDK's structure CFG_WLAN_NETWORK (native SDK, not served): the
 * fields the app reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class CFG_WLAN_NETWORK implements java.io.Serializable {
    public byte[][] szDnsServers = new byte[2][40];
}
