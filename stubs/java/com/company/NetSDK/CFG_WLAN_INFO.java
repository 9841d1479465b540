/*
 * Stand-in for the device network SDK's structure CFG_WLAN_INFO (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class CFG_WLAN_INFO implements java.io.Serializable {
    public byte[] szSSID = new byte[36];
    public byte[][] szKeys = new byte[4][128];
    public int nEncryption;
    public boolean bEnable;
    public boolean bConnectEnable;
    public boolean bLinkEnable;
    public boolean bKeyFlag;
    public int nKeyID;
    public CFG_WLAN_NETWORK stuNetwork = new CFG_WLAN_NETWORK();
}
