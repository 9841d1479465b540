/*
 * Stand-in for the device network SDK's structure DEVICE_IP_SEARCH_INFO (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class DEVICE_IP_SEARCH_INFO implements java.io.Serializable {
    public int nIpNum;
    public byte[][] szIP = new byte[256][64];
}
