/*
 * Stand-in for the device network SDK's device-search callback (native SDK, not served): called
 * once for each device a search finds.
 */
package com.company.NetSDK;

public interface CB_fSearchDevicesCB {
    void invoke(DEVICE_NET_INFO_EX info);
}
