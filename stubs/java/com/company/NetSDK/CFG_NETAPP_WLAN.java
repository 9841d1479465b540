/*
 * Stand-in for the device network SDK's structure CFG_NETAPP_WLAN (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class CFG_NETAPP_WLAN implements java.io.Serializable {
    public CFG_WLAN_INFO[] stuWlanInfo = { new CFG_WLAN_INFO() };
}
