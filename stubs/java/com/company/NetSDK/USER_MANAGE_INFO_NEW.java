/*
 * Stand-in for the device network SDK's structure USER_MANAGE_INFO_NEW (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class USER_MANAGE_INFO_NEW implements java.io.Serializable {
    public USER_INFO_NEW[] userList = new USER_INFO_NEW[0];
    public OPR_RIGHT_NEW[] rightList = new OPR_RIGHT_NEW[0];
}
