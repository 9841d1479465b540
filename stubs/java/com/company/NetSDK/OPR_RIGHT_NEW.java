/*
 * Stand-in for the device network SDK's structure OPR_RIGHT_NEW (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class OPR_RIGHT_NEW implements java.io.Serializable {
    public int dwID;
    public char[] name = new char[32];
}
