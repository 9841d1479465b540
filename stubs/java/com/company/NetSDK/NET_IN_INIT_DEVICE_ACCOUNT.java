/*
 * Stand-in for the device network SDK's structure NET_IN_INIT_DEVICE_ACCOUNT (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class NET_IN_INIT_DEVICE_ACCOUNT implements java.io.Serializable {
    public byte[] szMac = new byte[40];
    public byte[] szUserName = new byte[128];
    public byte[] szPwd = new byte[128];
    public byte[] szCellPhone = new byte[32];
    public byte[] szMail = new byte[64];
    public byte byInitStatus;
    public byte byPwdResetWay;
}
