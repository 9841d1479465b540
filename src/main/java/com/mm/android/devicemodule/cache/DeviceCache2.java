/*
 * Declares the device cache contract over several stores: full DHDevice records, DHDeviceLite
 * rows, group device lites, showed devices and device sorts. Members read or upsert those stores
 * and update single device fields, such as passwords, snooze or Wi-Fi info, by device id. They
 * also manage per-group lists addressed by a long group id. initDaos and releaseDaos bound the
 * lifetime of the storage handles.
 */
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

    /**
     * Empties the showed channel id list of a device; clearShowedApIds, clearGroupChannelIds and
     * clearGroupApIds do the same for the other three lists.
     */
    void clearShowedChannelIds(String deviceId);

    void deleteDeviceSortsByGroup(long groupId);

    void updateElectricInfo(String deviceId, String electricType, String electric, String alkElec, String litElec);

    void updateCloudEncryptPassword(String deviceId, String password);

    List<DHDeviceLite> getAllDeviceLites();

    void clearShowedApIds(String deviceId);

    void updateSpeechState(String deviceId, String state);

    void clearGroupChannelIds(String deviceId);

    DHDevice getDevice(String deviceId);

    void updateDeviceStatus(String deviceId, String status);

    void updateEncryptMode(String deviceId, String encryptMode);

    List<DHDevice> getDevicesByModel(String deviceModel);

    void updatePreviewEncryptPassword(String deviceId, String password);

    void updateSceneMode(String deviceId, String sceneMode);

    DHDeviceLite getDeviceLite(String deviceId);

    void updateSdcardStatus(String deviceId, String sdcardStatus);

    /**
     * In DeviceCacheManager this drops every DAO and also clears ChannelCache and DeviceCache;
     * later calls rebuild the DAOs through initDaos.
     */
    void releaseDaos();

    void updateUpgradeInfo(String deviceId, boolean canBeUpgrade, String version);

    List<DHDeviceSort> getDeviceSorts(long groupId);

    void initDaos();

    List<DHDevice> getDevicesByModelName(String deviceModelName);

    /**
     * In DeviceCacheManager this removes one device from every device table, while clearDevices
     * empties only the full device table and deleteAllDevices empties all of them.
     */
    void deleteDevice(String devId);

    void deleteAllDevices();

    void saveDeviceSort(DHDeviceSort sort);

    void saveDevices(long groupId, List<BaseDeviceLite> items);

    void saveGroupDevice(DHGroupDeviceLite lite);

    void updateNetworkSignal(String deviceId, DHNetworkSignal networkSignal);

    void deleteDevicesByGroup(long groupId);

    void saveDeviceLite(DHDeviceLite deviceLite);

    void updateDevicePassword(String deviceId, String password);

    void clearDevices();

    /**
     * In DeviceCacheManager this removes one id from the comma-joined AP id list of the first
     * showed row of the device that holds it; the three similar remove methods work the same way
     * on their own lists.
     */
    void removeApIdFromShowed(String selectedDeviceId, String childDeviceId);

    void removeChannelIdFromGroup(String selectedDeviceId, String selectedChannelId);

    void updateApExpandState(String deviceId, boolean expanded);

    void updateDeviceUsername(String deviceId, String username);

    List<BaseDeviceLite> getShowedDevices(long groupId);

    void deleteShowedDevicesByGroup(long groupId);

    void removeChannelIdFromShowed(String selectedDeviceId, String deletedId);

    BaseDeviceLite getDeviceByGroup(long groupId, String deviceId);

    void updateShareFunctions(String deviceId, String shareFunctions);

    void updateDeviceLite(DHDeviceLite dhDeviceLite);

    boolean hasDevice(String uuid);

    void saveShowedDevices(List<BaseDeviceLite> allDisplayDevices);

    void saveDeviceSorts(List<DHDeviceSort> deviceSorts);

    void updateDeviceName(String deviceId, String name);

    void updateSnooze(String deviceId, String snoozeStatus, int snoozeDuration);

    void saveDevice(DHDevice dev);

    List<BaseDeviceLite> getDeviceLites(long groupId);

    void updateWifiInfo(String deviceId, String wifiLinkEnable, String wifiSsid, String wifiIntensity);

    void markDeviceOnline(String deviceId);

    void clearGroupApIds(String deviceId);

    void saveShowedDevice(DHShowedDevice entity);

    void removeApIdFromGroup(String selectedDeviceId, String childDeviceId);
}
