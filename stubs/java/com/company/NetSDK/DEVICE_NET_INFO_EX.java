/*
 * Stand-in for the device network SDK's structure DEVICE_NET_INFO_EX (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class DEVICE_NET_INFO_EX implements java.io.Serializable {
    public int iIPVersion = 4;
    public byte[] szIP = new byte[64];
    public int nPort;
    public byte[] szMac = new byte[40];
    public byte[] szSerialNo = new byte[48];
    public byte[] szDeviceID = new byte[128];
    public byte byInitStatus;
    public byte byPwdResetWay;
}
