/*
 * Stand-in for the device network SDK's structure LOG_SET_PRINT_INFO (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class LOG_SET_PRINT_INFO implements java.io.Serializable {
    public boolean bSetFilePath;
    public byte[] szLogFilePath = new byte[260];
    public boolean bSetPrintStrategy;
    public int nPrintStrategy;
    public CB_fSDKLogCallBack cbSDKLogCallBack;
}
