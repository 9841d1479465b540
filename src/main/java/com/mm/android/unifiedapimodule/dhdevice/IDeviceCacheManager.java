/*
 * Declares a cache of DHDevice records and their DHChannel, DHAp and display-wrapper parts,
 * addressed by device id plus a channel id or an AP id. Readers return entities or lists, and many
 * of the other members overwrite a single field of a cached device, channel or AP. Group-level
 * calls take a long groupId to save or read pages, orderings and lite devices. refreshDeviceCache,
 * queryDeviceList, loadAllDevices and loadDevicePage return void and take a Handler, and
 * setCacheReady pairs with isCacheReady.
 */
package com.mm.android.unifiedapimodule.dhdevice;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDeviceSort;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;

import java.util.List;

public interface IDeviceCacheManager extends IBaseProvider {

    /**
     * Takes only a device id, whereas removeChannelCache (String and int overloads) and
     * removeChannelItem also take a channel id.
     */
    void removeDeviceChannels(String deviceId);

    /**
     * One of three updateElectricInfo overloads: this one adds a channelId, the next is
     * device-level, and a third takes a list of DeviceEletricInfo.
     */
    void updateElectricInfo(String deviceId, String channelId, String electricType, String electric, String alkElec, String litElec);

    /**
     * Pairs with isCacheReady; its boolean parameter is named enabled.
     */
    void setCacheReady(boolean enabled);

    void updateElectricInfo(String deviceId, String electricType, String electric, String alkElec, String litElec);

    void updateEncryptKey(String deviceId, String encryptKey);

    void updateChannelName(String deviceId, String channelId, String channelName);

    /**
     * Removal is keyed by a componentId string, while saveDisplayWrapper takes a whole
     * DHDeviceDisplayWrapper.
     */
    void removeDisplayWrapper(String componentId);

    void refreshDeviceCache(String deviceId, Handler handler);

    DHDevice getDeviceById(String deviceId);

    void updateChannelStatus(String deviceId, String channelId, String status);

    /**
     * Channel-level wifi update taking wifiEnable, wifiSsid and wifiStrength; the device-level
     * overload and updateWifiStates take the other shapes.
     */
    void updateWifiState(String deviceId, String channelId, String wifiEnable, String wifiSsid, String wifiStrength);

    List<DHDevice> searchDevices(String keyword);

    List<DHAp> getApList(String deviceId);

    void removeChannelCache(String deviceId, String channelId);

    /**
     * Takes the same groupId and clear pair as loadDevicePage, plus the devices to store.
     */
    void saveDevicePage(long groupId, boolean clear, List<DHDevice> devices);

    void saveDisplayWrapper(DHDeviceDisplayWrapper displayDevice);

    /**
     * Deprecated. saveDevicePage and updateDevice also store devices.
     */
    @Deprecated
    void saveDevices(List<DHDevice> devices);

    /**
     * 将device存储到缓存中
     *
     * @param device device
     */
    void updateDevice(DHDevice device);

    /**
     * Share state is a String keyed by channel here, whereas updateShareState takes an AP id and a
     * boolean.
     */
    void setShareToOthers(String deviceId, String channelId, String shareToOthers);

    /**
     * 根据sn查询设备
     *
     * @param deviceId sn
     */
    DHDevice getDeviceBySn(String deviceId);

    void updateDeviceStatus(String deviceId, String status);

    void updateEncryptMode(String deviceId, String encryptMode);

    /**
     * One of several reads keyed by a long groupId, alongside getDevicesInSavedOrder, getDeviceIds
     * and getBaseDevices.
     */
    List<DHDevice> getDevicesByGroup(long groupId);

    boolean isCacheReady();

    List<DHDevice> getDevicesByModel(String deviceModel);

    void saveChannelOption(String deviceId, String channelId, String key, String value);

    void removeApNet(String deviceId, String apId);

    void updateStreamKey(String deviceId, String streamKey);

    /**
     * Takes one livePublicExpire value for a whole list of channels; updateChannelLivePublicExpire
     * is the single-channel form.
     */
    void updateChannelsLivePublicExpire(List<DHChannel> channels, long livePublicExpire);

    /**
     * 获取所有的设备缓存
     */
    List<DHDevice> getAllDevices();

    void updateChannelFunctions(String deviceId, String channelId, String functions);

    /**
     * saveDeviceSort takes DHDeviceSort entries, while saveDeviceOrder takes plain device id
     * strings, both under a groupId.
     */
    void saveDeviceSort(long groupId, List<DHDeviceSort> deviceSorts);

    void updateOverturnStatus(String deviceId, String channelId, String status);

    void updateSceneMode(String deviceId, String sceneMode);

    void removeDevice(String deviceId);

    /**
     * Takes a clearStores flag, unlike clearCache, which takes no arguments.
     */
    void clearDeviceCaches(boolean clearStores);

    void removeAlarmCover(String deviceId, String channelId);

    void updateAlarmCover(String deviceId, String channelId, String alarmId, String picUrl);

    /**
     * Takes a device list as input, as getNonChimeDevices does, instead of a device id or group
     * id.
     */
    List<DHDevice> getChimeDevices(List<DHDevice> deviceList);

    /**
     * 获取设备信息
     *
     * @param deviceId 设备Id
     */
    DHDeviceLite getDeviceLite(String deviceId);

    void updateApName(String deviceId, String apId, String apName);

    void updateShareState(String deviceId, String apId, boolean shared);

    /**
     * Sets the live token together with a publicExpire value; updateChannelLivePublicExpire takes
     * publicExpire alone.
     */
    void updateLiveToken(String deviceId, String channelId, long publicExpire, String liveToken);

    List<DHDevice> getDevices();

    /**
     * The current user's device list (default group).
     */
    List<DHDevice> getDeviceList();

    /**
     * The cached device with this id, loaded from the store on a cache miss; a copy, or null.
     */
    DHDevice getDevice(String deviceId);

    /**
     * The device with this id from the memory cache only (no store lookup); a copy, or null.
     */
    DHDevice findDevice(String deviceId);

    /**
     * The channels of the device with this serial number.
     */
    List<DHChannel> getChannelInfos(String sn);

    void removeChannelItem(String deviceId, String channelId);

    DHChannel getChannel(String deviceId, String channelId);

    void updateApElectric(String deviceId, String apId, String electric);

    void updateChannelLivePublicExpire(String deviceId, String channelId, long publicExpire);

    /**
     * Overloaded: the second form adds an int snoozeDuration.
     */
    void updateSnoozeStatus(String deviceId, String channelId, String snoozeStatus);

    DHDevice getDeviceByUuid(String deviceId);

    void removeApCache(String deviceId, String apId);

    void updateSdcardStatus(String deviceId, String sdcardStatus);

    /**
     * 获取设备列表
     *
     * @param groupId 分组
     */
    List<DHDevice> getDevicesInSavedOrder(long groupId);

    void clearCache();

    void updateDeviceUpgradeFlag(String deviceId, boolean canBeUpgrade, String version);

    /**
     * int-channel overload of removeChannelCache; both forms take the device id first.
     */
    void removeChannelCache(String deviceId, int channelId);

    List<DHDevice> getDevicesByModelName(String deviceModelName);

    List<DHChannel> getChannels(String deviceId);

    List<DHDevice> getNonChimeDevices(List<DHDevice> deviceList);

    void saveLiteDevices(long groupId, List<BaseDeviceLite> deviceLites);

    void updateSmartDisplayStatus(String deviceId, String channelId, String smartDisplayStatus);

    void updateElectricInfo(String deviceId, List<DeviceEletricInfo> electricInfos);

    void updateDeviceFunctions(String deviceId, String functions);

    void updateChannelsState(String deviceId, String status);

    DHChannelExtra getChannelExtra(String deviceId, String channelId);

    void updateDevicePassword(String deviceId, String password);

    DHAp getAp(String deviceId, String apId);

    /**
     * Accepts a list of any DataInfo subtype and returns display wrappers.
     */
    List<DHDeviceDisplayWrapper> toDisplayList(List<? extends DataInfo> groupDevices);

    List<String> getDeviceIds(long groupId);

    /**
     * channelIndex is a String here, separate from the channelId that getChannel takes.
     */
    DHChannel getChannelByIndex(String deviceId, String channelIndex);

    void updateDeviceUsername(String deviceId, String deviceUsername);

    void updateApsState(String deviceId, String status);

    /**
     * queryDeviceList, loadAllDevices and loadDevicePage all return void and take a Handler as
     * their last argument.
     */
    void queryDeviceList(long groupId, Handler handler);

    void updateApStatus(String deviceId, String apId, String apStatus);

    void loadAllDevices(Handler handler);

    void updateApSignal(String deviceId, String apId, String sigIntensity);

    void saveDeviceOrder(long groupId, List<String> deviceIds);

    void updateApEnable(String deviceId, String apId, String status);

    /**
     * 是否存在
     */
    boolean isDeviceCached(String deviceId);

    List<BaseDeviceLite> getBaseDevices(long groupId);

    List<DHDeviceLite> getDeviceLites();

    void removeDeviceAps(String deviceId);

    void updateApFunctions(String deviceId, String functions);

    void updateDeviceName(String deviceId, String deviceName);

    void updateDeviceCache(DHDevice device);

    void updateWifiState(String deviceId, String wifiLinkEnable, String wifiSsId, String wifiIntensity);

    void updateChannelCameraStatus(String deviceId, String channelId, String cameraStatus);

    /**
     * AP counterpart of updateDeviceUpgradeFlag, with the same canBeUpgrade and version pair plus
     * an apId.
     */
    void updateApUpgradeFlag(String deviceId, String apId, boolean canBeUpgrade, String version);

    void updateWifiStates(String deviceId, List<WifiStateInfo> wifiState);

    void updateSnoozeStatus(String deviceId, String channelId, String snoozeStatus, int snoozeDuration);

    void loadDevicePage(long groupId, boolean clear, Handler handler);

    void updateTrackAndFollow(String deviceId, String channelId, boolean trackFollow);

    /**
     * Takes a picType and picUrl per channel, where updateAlarmCover takes an alarmId instead of a
     * picType.
     */
    void updateDeviceCover(String deviceId, String channelId, String picType, String picUrl);
}
