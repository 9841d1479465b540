/*
 * Stand-in for the device network SDK's download-progress callback (native SDK, not served).
 */
package com.company.NetSDK;

public interface CB_fDownLoadPosCallBack {
    void invoke(long downloadHandle, int totalSize, int downloadSize);
}
