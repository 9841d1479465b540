/*
 * Stand-in for the device network SDK's structure NET_OUT_INIT_DEVICE_SET_LOCALITY_CONFIG_INFO (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class NET_OUT_INIT_DEVICE_SET_LOCALITY_CONFIG_INFO implements java.io.Serializable {

}
