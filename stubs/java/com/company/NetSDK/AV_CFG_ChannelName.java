/*
 * Stand-in for the device network SDK's structure AV_CFG_ChannelName (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class AV_CFG_ChannelName implements java.io.Serializable {
    public int nSerial;
    public byte[] szName = new byte[256];
}
