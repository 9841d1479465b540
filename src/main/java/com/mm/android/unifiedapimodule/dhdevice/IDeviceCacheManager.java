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

/**
 * Cache of devices, channels and APs. Most writes take String ids and String values, while reads
 * return entity objects or lists of them.
 */
public interface IDeviceCacheManager extends IBaseProvider {
    /**
     * 清除设备缓存
     *
     * @param dId
     */
    void clearDeviceCache(String dId);

    void saveDeviceDetail(String deviceId, String devInfo, String channelId, String pkCode, String ioType, String callback);

    /**
     * Callers set this flag and isCacheReady reads it back. It is not derived from what the cache
     * holds.
     */
    void setCacheReady(boolean ready);

    /**
     * 存储通道
     *
     * @param deviceId 设备Id
     * @param uuid     channelId
     */
    void saveChannelExtra(String deviceId, String uuid, String name, String index, String extraInfo);

    /**
     * 删除设备节点
     *
     * @param dId
     * @param time
     */
    void removeDeviceItem(String dId, String time);

    void saveChannelStatus(String dId, String cId, String state);

    void removeDeviceGroup(String id);

    void loadDeviceList(String from, Handler usehandler);

    DHDevice getDeviceById(String uuid);

    void saveApDetail(String dId, String apId, String detail);

    void saveApExtra(String deviceId, String apId, String name, String index, String extraInfo);

    List<DHDevice> getDevicesByType(String type);

    List<DHAp> getAps(String dId);

    void removeDeviceTime(String dId, String type);

    /**
     * Device lists are stored by a long userId plus an owner flag. getDeviceList, getDeviceIds and
     * getBaseDevices take the same long userId.
     */
    void saveDeviceListForUser(long userId, boolean isOwner, List<DHDevice> devices);

    void saveDisplayWrapper(DHDeviceDisplayWrapper wrapper);

    /**
     * Deprecated. saveDeviceListForUser and saveDevice also store devices.
     */
    @Deprecated
    void saveDevices(List<DHDevice> devices);

    void saveDevice(DHDevice device);

    void saveApStatus(String dId, String apId, String state);

    /**
     * 根据sn查询设备
     *
     * @param sn sn
     */
    DHDevice getDeviceBySn(String sn);

    void removeDeviceFlag(String deviceId, String deviceFlag);

    void removeApCache(String dhId, String apId);

    /**
     * 获取设备列表
     *
     * @param time 时间
     */
    List<DHDevice> getDevicesByTime(long time);

    boolean isCacheReady();

    List<DHDevice> getDevicesByGroup(String groupId);

    void saveChannelInfo(String dId, String cId, String name, String info);

    void removeDeviceRemark(String deviceId, String remark);

    void removeChannelItem(String dId, String cId);

    /**
     * This call takes the device id as a long, while every other channel call takes it as a String
     * dId.
     */
    void saveChannels(List<DHChannel> channels, long deviceId);

    /**
     * 获取所有的设备缓存
     */
    List<DHDevice> getAllDevices();

    void saveApList(String dId, String cId, String apList);

    void saveDeviceSorts(long userId, List<DHDeviceSort> sorts);

    void saveDeviceOwner(String dId, String uuid, String owner);

    void removeChannelExtra(String dhId, String channelId);

    /**
     * This overload of removeDeviceItem has no time argument.
     */
    void removeDeviceItem(String dId);

    void setRefreshing(boolean refreshing);

    void removeChannelCache(String dhId, String channelId);

    List<DHDevice> filterDevices(List<DHDevice> devices);

    /**
     * 获取设备信息
     *
     * @param dId 设备Id
     */
    DHDeviceLite getDeviceLite(String dId);

    void onUploadLocation(String uuid, String longitude, String latitude);

    void setChannelEnabled(String dhId, String channelId, boolean enabled);

    void saveChannelTime(String dId, String cId, long time, String type);

    List<DHDevice> getOnlineDevices();

    void removeApItem(String dhId, String apId);

    DHChannel getChannel(String dId, String cuuid);

    void saveApInfo(String dId, String apId, String apInfo);

    /**
     * The argument order differs from saveChannelTime: type comes first here and last there. Both
     * the type and the id are Strings, so swapping them still compiles.
     */
    void saveDeviceTime(String type, String dId, long time);

    void saveDeviceRemark(String dhId, String channelId, String remark);

    DHDevice getDeviceLocal(String uuid);

    void removeDeviceFromGroup(String groupId, String deviceId);

    void updateDeviceName(String devId, String name);

    List<DHDevice> getDeviceList(long userId);

    void setDeviceOnline(String dId, boolean online, String time);

    void setDeviceStatusCode(String uuid, int type);

    List<DHDevice> getDevicesByCatalog(String catalog);

    List<DHChannel> getChannels(String dId);

    List<DHDevice> sortDevices(List<DHDevice> devices);

    void saveBaseDevices(long userId, List<BaseDeviceLite> devices);

    void saveChannelName(String dId, String cId, String name);

    void saveElectricInfo(String dId, List<DeviceEletricInfo> electricInfos);

    void setDeviceVersion(String deviceId, String version);

    void setDeviceAbility(String deviceId, String ability);

    DHChannelExtra getChannelExtra(String dhId, String channelId);

    void setDeviceStatus(String deviceId, String status);

    DHAp getAp(String dhId, String apId);

    List<DHDeviceDisplayWrapper> toDisplayWrappers(List<? extends DataInfo> dataInfos);

    List<String> getDeviceIds(long userId);

    DHChannel getChannelByIndex(String dhId, String index);

    void setDeviceRemark(String deviceId, String remark);

    void setDeviceModel(String deviceId, String model);

    /**
     * The refresh calls return void and report through the Handler, while the get calls return
     * cached data directly.
     */
    void refreshDevicesByTime(long time, Handler useHandler);

    void saveApName(String dId, String apId, String name);

    void refreshAllDevices(Handler useHandler);

    void saveChannelAbility(String dId, String cId, String ability);

    void removeDevicesByTime(long time, List<String> uuids);

    void saveApAbility(String dId, String apId, String ability);

    /**
     * 是否存在
     */
    boolean isDeviceCached(String id);

    List<BaseDeviceLite> getBaseDevices(long userId);

    List<DHDeviceLite> getDeviceLites();

    void clearLocalDeviceCache(String id);

    void setDeviceType(String deviceId, String type);

    void setDeviceCatalog(String deviceId, String catalog);

    /**
     * 将device存储到缓存中
     *
     * @param device device
     */
    void updateDevice(DHDevice device);

    void saveDeviceMeta(String dId, String key, String nodeId, String value);

    void saveApVersion(String dId, String apId, String version);

    /**
     * Unlike setChannelEnabled, this call also takes a roleId.
     */
    void setChannelStatus(String dhId, String cuuid, boolean enable, String roleId);

    void saveWifiState(String serialNo, List<WifiStateInfo> wifiStates);

    void saveDeviceCount(String dId, String cId, String type, int count);

    void refreshUserDevices(long userId, boolean isOwner, Handler usehandler);

    void setApEnabled(String dhId, String apId, boolean enabled);

    void saveChannelMeta(String dId, String cId, String key, String value);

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

    /**
     * The current user's device list (default group).
     */
    List<DHDevice> getDeviceList();
}
