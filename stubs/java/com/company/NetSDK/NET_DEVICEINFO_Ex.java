/*
 * Stand-in for the device network SDK's structure NET_DEVICEINFO_Ex (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class NET_DEVICEINFO_Ex implements java.io.Serializable {

}
