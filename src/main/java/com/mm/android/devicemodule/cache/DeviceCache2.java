package com.mm.android.devicemodule.cache;

import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDeviceSort;
import com.mm.android.mobilecommon.entity.device.DHGroupDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.device.DHShowedDevice;

import java.util.List;

/**
 * Contract implemented by DeviceCacheManager. There, a long group id equal to
 * DeviceAbilityUtils.DEFAULT_GROUP_ID stands for the whole device lite table, not a group row.
 */
public interface DeviceCache2 {

    void clearShowedDeviceId(String deviceId);

    void deleteGroupDevices(long dataValue);

    void updateDeviceInfo(String deviceId, String macAddress, String dhcp, String dns1, String dns2);

    void updateDeviceSecret(String deviceId, String secret);

    List<DHDeviceLite> getAllDeviceLites();

    void clearShowedDeviceFlag(String selectedDeviceId);

    void updateDeviceExtra(String deviceId, String periodicIp);

    void clearGroupDeviceId(String selectedDeviceId);

    DHDevice getDevice(String deviceId);

    void updateDeviceField(String deviceId, String alarmReceivers);

    void updateDeviceProperty(String deviceId, String apRootPassword);

    List<DHDevice> listDevices(String groupId);

    void updateDeviceExtraInfo(String deviceId, String password);

    void updateDeviceAddress(String deviceId, String address);

    DHDeviceLite getDeviceLite(String deviceId);

    void updateDeviceIp(String deviceId, String uuid);

    /**
     * Pairs with initDaos. In DeviceCacheManager, initDaos or any call that runs ensureDaos
     * rebuilds the released DAOs.
     */
    void releaseDaos();

    void updateDeviceOnline(String deviceId, boolean isOnline, String time);

    List<DHDeviceSort> getDeviceSorts(long groupId);

    void initDaos();

    List<DHDevice> getDevicesByChannel(String apName);

    /**
     * In DeviceCacheManager this clears the device from every device table, but not from the
     * channel or AP caches.
     */
    void deleteDevice(String devId);

    void deleteAllDevices();

    void saveDeviceSort(DHDeviceSort sort);

    /**
     * Items are filtered by runtime type: DHDeviceLite for the all-devices group,
     * DHGroupDeviceLite for other groups. Other types are skipped.
     */
    void saveDevices(long groupId, List<BaseDeviceLite> items);

    void saveGroupDevice(DHGroupDeviceLite lite);

    void updateNetworkSignal(String deviceId, DHNetworkSignal dataValue);

    void deleteDevicesByGroup(long groupId);

    void saveDeviceLite(DHDeviceLite dataValue);

    void updateDeviceName(String deviceId, String ipv6);

    void clearDevices();

    void removeApIdFromShowed(String selectedDeviceId, String childDeviceId);

    void removeChannelIdFromGroup(String selectedDeviceId, String selectedChannelId);

    void updateDeviceFlag(String deviceId, boolean isDhDevice);

    void updateDeviceUuid(String currentDeviceId, String dataValue);

    /**
     * DeviceCacheManager never returns null here.
     */
    List<BaseDeviceLite> getShowedDevices(long groupId);

    void deleteShowedDevicesByGroup(long groupId);

    void removeChannelIdFromShowed(String selectedDeviceId, String deletedId);

    BaseDeviceLite getDeviceByGroup(long groupId, String deviceId);

    void updateDeviceLocation(String deviceId, String recordMode);

    void updateDeviceLite(DHDeviceLite dhDeviceLite);

    boolean hasDevice(String uuid);

    void saveShowedDevices(List<BaseDeviceLite> allDisplayDevices);

    void saveDeviceSorts(List<DHDeviceSort> deviceSorts);

    void updateDeviceModel(String deviceId, String model);

    void updateDeviceInt(String id, String currentDeviceId, int i);

    void saveDevice(DHDevice dev);

    List<BaseDeviceLite> getDeviceLites(long groupId);

    void updateDeviceCredentials(String usageId, String newUsageId, String password, String dhcp);

    void deleteDeviceRecord(String deviceId);

    void clearGroupDeviceFlag(String selectedDeviceId);

    void saveShowedDevice(DHShowedDevice entity);

    void removeApIdFromGroup(String selectedDeviceId, String childDeviceId);
}
