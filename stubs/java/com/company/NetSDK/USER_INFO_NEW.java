/*
 * Stand-in for the device network SDK's structure USER_INFO_NEW (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class USER_INFO_NEW implements java.io.Serializable {
    public int dwID;
    public char[] name = new char[128];
    public char[] passWord = new char[128];
    public int[] rights = new int[1024];
    public int dwRightNum;
}
