package com.mm.android.unifiedapimodule.dhdevice;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;

import java.util.List;

/**
 * AP (accessory) requests to the cloud. Each call returns void and answers through the Handler,
 * with message 1 carrying the result.
 */
public interface IDHApNet extends IBaseProvider {
    void unbindRemoteDevice(String deviceId, String channelId, boolean deleteCloudRecords, Handler handler);

    /**
     * Devices attached to the AP (message 1: List of ApDeviceInfo).
     */
    void getApDeviceList(String deviceId, String apId, Handler handler);

    void activateAp(String deviceId, String apId, Handler handler);

    /**
     * Linkage targets built from the user's linkages; linkageIndex marks the current one, or -1.
     */
    void getLinkageDevices(List<LinkageInfo> linkageInfos, int linkageIndex, Handler handler);

    /**
     * Linkage list of the AP (message 1: List of LinkageInfo).
     */
    void getLinkageList(String deviceId, String apId, Handler handler);

    /**
     * Linkage list of a shared AP; the results travel in the message Bundle under "linkageList"
     * and "linkageDeviceInfos".
     */
    void getSharedLinkageList(String deviceId, String apId, Handler handler);

    void deleteLinkageDevices(String deviceId, String apId, List<LinkageDeviceInfo> devices, Handler handler);

    /**
     * Deletes the AP; on success it also leaves the cache.
     */
    void deleteAp(String deviceId, String apId, Handler handler);

    void userLogout();

    void setApAlarmEnable(String deviceId, String apId, boolean enable, Handler handler);
}
