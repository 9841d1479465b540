/*
 * Keeps device data in two layers and answers device, channel and AP lookups from them. The memory
 * layer is a per-group lite cache, a device cache keyed by device id, a per-group cache of shown
 * devices and a display-wrapper cache. The persistent layer is a set of stores for devices,
 * channels, APs, groups and display wrappers. Lookups such as getDeviceBySn, getChannels and
 * getApList try memory first, fall back to the store, often put the store result back in memory,
 * and hand callers clones. Most update methods write the store, patch the cached device, channel
 * or AP in place and then post an ActionEvent carrying the device id on the default EventBus. The
 * cache and store fields stay null until init assigns them, and page loads and id lookups are
 * serialized on syncLock.
 */
package com.mm.android.devicemodule.cache;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.devicemodule.base.cache.DeviceDisplayWrapperMemoryCache;
import com.mm.android.devicemodule.base.cache.DeviceLiteMemoryCache;
import com.mm.android.devicemodule.base.cache.DeviceMemoryCache;
import com.mm.android.devicemodule.base.cache.GroupDeviceLiteCache;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.device.model.DeviceListManager;
import com.mm.android.devicemodule.device.model.DeviceListModel;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.mobilecommon.task.SubscriptionManager;
import com.mm.android.mobilecommon.base.ModuleLock;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHApLite;
import com.mm.android.mobilecommon.entity.device.DHApState;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.device.DHChannelLite;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDeviceSort;
import com.mm.android.mobilecommon.entity.device.DHGroupDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHShowedDevice;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.MediaFileUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.unifiedapimodule.dhdevice.IDeviceCacheManager;

import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with ARouter under this path as an IDeviceCacheManager provider, so the routing
 * framework creates the instance; init must still be called to bind the caches and stores.
 */
@Route(path = "/DHDeviceModule/provider/DeviceCacheManager")
public class DeviceCacheManagerImpl implements IDeviceCacheManager {

    // dev lite
    private GroupDeviceLiteCache liteCache;

    /**
     * Full DHDevice objects keyed by device id. getDeviceByUuid returns these shared instances, so
     * the update methods below change them in place, while public getters return clones.
     */
    private DeviceMemoryCache deviceCache;

    // showed dev lite
    private DeviceLiteMemoryCache showedCache;

    /**
     * Display wrappers keyed by component id; toDisplayList and saveDisplayWrapper use it ahead of
     * the display-wrapper store.
     */
    private DeviceDisplayWrapperMemoryCache componentCache;

    /**
     * Persistent device rows, device lites, shown devices, group membership and sort order; device
     * lookups fall back to it when memory misses.
     */
    private DeviceCache2 deviceStore;
    /**
     * Persistent channel and channel-lite rows, addressed by device id and channel id.
     */
    private ChannelCache2 channelStore;
    /**
     * Persistent AP and AP-lite rows, addressed by device id and AP id.
     */
    private ApCache apStore;
    /**
     * Used here only by updateGroupName and by clearCache.
     */
    private GroupCache groupStore;
    /**
     * Persistent display wrappers keyed by component id.
     */
    private DeviceDisplayWrapperCache displayWrapperStore;
    /**
     * Does the list queries and paging behind queryDeviceList, loadAllDevices and loadDevicePage;
     * clearCache calls its unInit.
     */
    private DeviceListModel deviceListModel;

    /**
     * Volatile because getAsyncExecutor reads it without a lock in its first check.
     */
    private volatile RxSubscriptionManager asyncExecutor;

    /**
     * Guards only the device-cache writes done in saveDevices and updateDeviceUsername.
     */
    private final Object deviceUserLock = new Object();

    /**
     * Serializes loadDevicesForGroup, saveDevicePage, getDeviceById and getChannel, so a page
     * rewrite cannot interleave with a read of the shown-device cache. Its package-private access
     * lets other classes in this package lock on it too.
     */
    final Object syncLock = new Object();


    /**
     * Builds a full device for one lite entry. It takes the cached device, loading it from the
     * store into memory on a miss, clones it, and removes from the clone every channel whose id is
     * not in the lite's channel id list. A null lite, or a device known to neither layer, gives
     * null. Example: lite ids [0, 2] against device channels 0, 1 and 2 gives a device with
     * channels 0 and 2.
     */
    private DHDevice buildDeviceFromLite(BaseDeviceLite baseDeviceLite) {
        if (baseDeviceLite != null) {
            DHDevice dhDevice = getDeviceByUuid(baseDeviceLite.getDeviceId());
            if (dhDevice == null) {
                dhDevice = deviceStore.getDevice(baseDeviceLite.getDeviceId());
                // Caches the store result so the next lookup for this id hits memory.
                deviceCache.putDevice(dhDevice);
            }

            if (dhDevice != null) {
                // The filtering works on this clone; the caller receives the copy, not the cached
                // instance.
                DHDevice returnDevice = dhDevice.clone();
                List<String> channelIdsStored = baseDeviceLite.getChannelIdList();
                List<DHChannel> dhChannels = returnDevice.getChannels();
                if (dhChannels != null) {
                    List<DHChannel> removeList = new ArrayList<>();
                    for (DHChannel channel : dhChannels) {
                        if (channel == null) {
                            continue;
                        }

                        // A channel survives only if its id is in the lite's stored list; each
                        // dropped channel is logged together with the whole list.
                        if (!channelIdsStored.contains(channel.getChannelId())) {
                            LogUtils.debug("EmptyChannelTag", channel.getChannelName() + "is removed,"
                                            + "it's id is" + channel.getChannelId()
                                            + ".Because of channelIds which stored in database is abnormal:"
                                            + channelIdsStored);
                            removeList.add(channel);
                        }
                    }
                    // Removal happens after the loop because removing inside the for-each would
                    // throw ConcurrentModificationException.
                    dhChannels.removeAll(removeList);
                }
                return returnDevice;
            }
        }
        return null;
    }

    private BaseDeviceLite getLiteDevice(long groupId, String deviceId) {
        return this.liteCache.getDevice(groupId, deviceId);
    }

    /**
     * Returns a new list of the group's lites from memory, or from the store when memory has none.
     * A non-empty store result is also cached for the group. An empty result means neither layer
     * had lites for the group. The elements are the cached lite instances themselves.
     */
    private List<BaseDeviceLite> getLiteDevices(long groupId) {
        List<BaseDeviceLite> returnList = new ArrayList<>();
        List<BaseDeviceLite> liteDevices = this.liteCache.getDevices(groupId);
        if (liteDevices != null) {
            returnList.addAll(liteDevices);
        }

        if (returnList.isEmpty()) {
            List<BaseDeviceLite> dbLiteDevices = this.deviceStore.getDeviceLites(groupId);
            returnList.addAll(dbLiteDevices);
            if (!returnList.isEmpty()) {
                this.liteCache.put(groupId, returnList);
            }
        }
        return returnList;
    }

    /**
     * Converts lites to full devices through buildDeviceFromLite and skips lites whose device
     * cannot be found; the input list must not be null.
     */
    private List<DHDevice> toDeviceList(List<BaseDeviceLite> deviceLites) {
        List<DHDevice> deviceList = new ArrayList<>();
        for (int i = 0; i < deviceLites.size(); i++) {
            DHDevice dhDevice = buildDeviceFromLite(deviceLites.get(i));
            if (dhDevice != null) {
                deviceList.add(dhDevice);
            }
        }
        return deviceList;
    }

    /**
     * Same conversion as toDeviceList, except that a null input gives an empty list instead of
     * failing.
     */
    private List<DHDevice> toDeviceListNullable(List<BaseDeviceLite> deviceLites) {
        List<DHDevice> deviceList = new ArrayList<>();
        if (deviceLites != null) {
            for (int i = 0; i < deviceLites.size(); i++) {
                DHDevice dhDevice = buildDeviceFromLite(deviceLites.get(i));
                if (dhDevice != null) {
                    deviceList.add(dhDevice);
                }
            }
        }
        return deviceList;
    }

    /**
     * Reads only the shown-device memory cache for the group, with no store fallback. An empty
     * list tells loadDevicesForGroup and getLastBindId that no page of the group is cached.
     */
    private List<DHDevice> getCachedDevices(long groupId) {
        List<DHDevice> results = new ArrayList<>();

        List<BaseDeviceLite> deviceLites = this.showedCache.getDevices(groupId);
        if (deviceLites != null && !deviceLites.isEmpty()) {
            results.addAll(toDeviceListNullable(deviceLites));
        }
        return results;
    }

    private void updateGroupName(long groupId, String groupName) {
        groupStore.updateGroupName(groupId, groupName);
    }

    /**
     * Wraps the device id in a Bundle under "device_id" on an ActionEvent of the given action. The
     * update methods call it last, after both layers hold the new value.
     */
    private void postDeviceChanged(String action, String deviceId) {
        ActionEvent actionEvent = new ActionEvent(action);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        actionEvent.setBundle(bundle);
        EventBus.getDefault().post(actionEvent);
    }

    /**
     * Replaces the lite's AP-lite list in place with lites projected from the device's APs, then
     * saves those same new lites to the AP store.
     */
    private void updateApLites(DHDeviceLite deviceLite, DHDevice device) {
        List<DHApLite> newApLites = toApLites(device);
        List<DHApLite> storedApLites = deviceLite.getApLites();
        storedApLites.clear();
        storedApLites.addAll(newApLites);
        this.apStore.saveApLites(newApLites);
    }

    /**
     * Replaces the lite's channel-lite list in place with lites projected from the device's
     * channels, then saves them to the channel store.
     */
    private void updateChannelLites(DHDeviceLite deviceLite, DHDevice device) {
        List<DHChannelLite> newChannelLites = toChannelLites(device);
        List<DHChannelLite> storedChannelLites = deviceLite.getChannelLites();
        storedChannelLites.clear();
        storedChannelLites.addAll(newChannelLites);
        this.channelStore.saveChannelLites(newChannelLites);
    }

    /**
     * Merges only when both devices exist; mergeAps and mergeChannels each rewrite the device's
     * rows in their store.
     */
    private void mergeNetInfo(DHDevice newDevice, DHDevice oldDevice) {
        if (newDevice != null && oldDevice != null) {
            mergeAps(newDevice, oldDevice);
            mergeChannels(newDevice, oldDevice);
        }
    }

    /**
     * Persists one device. A device the store does not know is saved together with its net
     * channels and APs as given. For a known device, the stored copy is cloned before the device
     * row is overwritten, and mergeNetInfo unions the old channels and APs with the new net ones.
     * Devices with the "TCM" ability also get their stream key decrypted from the password and
     * device id and saved.
     */
    private void saveDeviceToStores(DHDevice device) {
        DHDevice dbDevice = this.deviceStore.getDevice(device.getDeviceId());
        if (dbDevice == null) {
            this.deviceStore.saveDevice(device);
            this.channelStore.saveChannels(device.getNetChannels());
            this.apStore.saveAps(device.getNetAps());
        } else {
            // The copy is taken before saveDevice so the merge works from the stored state as it
            // was before this save.
            DHDevice newDevice = dbDevice.clone();
            this.deviceStore.saveDevice(device);
            mergeNetInfo(device, newDevice);
        }
        // Only for the "TCM" ability: the key comes from StringCryptoUtils.decryptRtspAuth over
        // the device password with the device id and is written through updateStreamKey.
        if (device.hasAbility("TCM")) {
            String streamKey = StringCryptoUtils.decryptRtspAuth(device.getDevicePassword(),
                device.getDeviceId());
            updateStreamKey(device.getDeviceId(), streamKey);
        }
    }

    /**
     * Copies the identifying fields onto the lite and persists the lite. Channel and AP lites are
     * refreshed separately by updateChannelLites and updateApLites.
     */
    private void copyBasicInfo(DHDeviceLite deviceLite, DHDevice device) {
        deviceLite.setDeviceName(device.getName());
        deviceLite.setDeviceId(device.getDeviceId());
        deviceLite.setCatalog(device.getCatalog());
        deviceLite.setDeviceModelName(device.getDeviceModelName());
        deviceLite.setDeviceModel(device.getDeviceModel());
        deviceLite.setChannelNum(device.getChannelNum());
        this.deviceStore.saveDeviceLite(deviceLite);
    }

    /**
     * Brings every cached view of one device's APs in line after the AP store changed. In each
     * lite-cache group, a plain device lite takes the AP lites re-read from the store, and a group
     * lite takes the comma-joined id string from the third argument when the store still lists the
     * device in that group. Shown devices in each group take the same string when the lite cache
     * has the device there. Finally the given AP list becomes the net APs of both the store-read
     * device and the cached device.
     */
    private void updateNetApsForDevice(String deviceId, List<DHAp> netApList,
        String shareFunctionsStr) {
        for (Map.Entry<Long, List<BaseDeviceLite>> entry : this.liteCache.getCache().entrySet()) {
            if (entry == null) {
                continue;
            }
            long groupId = entry.getKey();
            BaseDeviceLite baseDeviceLite = this.liteCache.findDevice(groupId, deviceId);
            if (baseDeviceLite instanceof DHDeviceLite) {
                DHDeviceLite dhDeviceLite = (DHDeviceLite) baseDeviceLite;
                DHDeviceLite cachedDeviceLite = this.deviceStore.getDeviceLite(deviceId);
                if (cachedDeviceLite != null) {
                    // The lite's net AP lites come from the store row, not from the netApList
                    // argument.
                    dhDeviceLite.setNetApLites(cachedDeviceLite.getApLites());
                }
            } else if (baseDeviceLite instanceof DHGroupDeviceLite) {
                DHGroupDeviceLite groupDeviceLite = (DHGroupDeviceLite) baseDeviceLite;
                BaseDeviceLite cachedDeviceInGroupLite = this.deviceStore.getDeviceByGroup(groupId, deviceId);
                if (cachedDeviceInGroupLite != null) {
                    groupDeviceLite.setApIds(shareFunctionsStr);
                    // The list form is split from the same string, so the string and list fields
                    // hold the same ids.
                    groupDeviceLite.setApIdList(CommonUtils.splitCommaList(shareFunctionsStr));
                }
            }

        }

        for (Map.Entry<Long, List<BaseDeviceLite>> entry : this.showedCache.getCache().entrySet()) {
            if (entry == null) {
                continue;
            }
            long groupId = entry.getKey();
            BaseDeviceLite shownBaseDeviceLite = this.showedCache.getDevice(groupId, deviceId);
            if (shownBaseDeviceLite instanceof DHShowedDevice) {
                DHShowedDevice showedDevice = (DHShowedDevice) shownBaseDeviceLite;
                // A shown entry is updated only when the lite cache also holds the device in that
                // group.
                BaseDeviceLite privLite = this.liteCache.findDevice(groupId, deviceId);
                if (privLite != null) {
                    showedDevice.setApIds(shareFunctionsStr);
                    showedDevice.setApIdList(CommonUtils.splitCommaList(shareFunctionsStr));
                }
            }
        }
        DHDevice dhDevice = this.deviceStore.getDevice(deviceId);
        DHDevice device = getDeviceByUuid(deviceId);
        // Both objects must exist; if either is missing, neither net AP list changes.
        if (device != null && dhDevice != null) {
            dhDevice.setNetAps(netApList);
            device.setNetAps(netApList);
        }
    }

    /**
     * Same walk as updateNetApsForDevice, but for channels, with every value re-read rather than
     * passed in. Device lites take channel lites from the store, and group lites take the store's
     * channel id list joined with commas. Shown devices copy the channel ids from the lite-cache
     * entry. The cached device then takes the stored device's channels as its net channels.
     */
    private void updateNetChannelsForDevice(String deviceId) {
        for (Map.Entry<Long, List<BaseDeviceLite>> entry : this.liteCache.getCache().entrySet()) {
            if (entry == null) {
                continue;
            }
            long groupId = entry.getKey();
            BaseDeviceLite baseDeviceLite = this.liteCache.findDevice(groupId, deviceId);
            if (baseDeviceLite instanceof DHDeviceLite) {
                DHDeviceLite dhDeviceLite = (DHDeviceLite) baseDeviceLite;
                DHDeviceLite cachedDeviceLite = this.deviceStore.getDeviceLite(deviceId);
                if (cachedDeviceLite != null) {
                    dhDeviceLite.setNetChannelLites(cachedDeviceLite.getChannelLites());
                }
            } else if (baseDeviceLite instanceof DHGroupDeviceLite) {
                DHGroupDeviceLite groupDeviceLite = (DHGroupDeviceLite) baseDeviceLite;
                BaseDeviceLite cachedGroupDevice = this.deviceStore.getDeviceByGroup(groupId,
                    deviceId);
                if (cachedGroupDevice != null) {
                    List<String> channelIds = cachedGroupDevice.getChannelIdList();
                    groupDeviceLite.setChannelIds(DeviceAbilityUtils.joinWithComma(channelIds));
                }
            }
        }

        for (Map.Entry<Long, List<BaseDeviceLite>> entry : this.showedCache.getCache().entrySet()) {
            if (entry == null) {
                continue;
            }
            long groupId = entry.getKey();
            BaseDeviceLite shownBaseDeviceLite = this.showedCache.getDevice(groupId, deviceId);
            if (shownBaseDeviceLite instanceof DHShowedDevice) {
                DHShowedDevice showedDevice = (DHShowedDevice) shownBaseDeviceLite;
                BaseDeviceLite dbBaseDeviceLite = this.liteCache.getDevice(groupId, deviceId);
                if (dbBaseDeviceLite != null) {
                    // The string and list fields are both set from the same id list, so they
                    // agree.
                    showedDevice.setChannelIds(DeviceAbilityUtils.joinWithComma(dbBaseDeviceLite.getChannelIdList()));
                    showedDevice.setChannelIdList(dbBaseDeviceLite.getChannelIdList());
                }
            }
        }
        DHDevice device = getDeviceByUuid(deviceId);
        DHDevice dhDevice = this.deviceStore.getDevice(deviceId);
        if (device != null && dhDevice != null) {
            // Only the cached device changes here; the device read from the store is not modified.
            device.setNetChannels(dhDevice.getChannels());
        }
    }

    /**
     * Unions stored and new APs by AP id in a LinkedHashMap. Old APs go in first, so a new AP with
     * the same id replaces the old value but keeps the old position, and new ids are appended.
     * Example: old [a1, a2] and new [a2', a3] give [a1, a2', a3]. The device's AP rows are then
     * deleted and the union saved, so the store ends up holding exactly the merged set. Null
     * entries are skipped on both sides.
     */
    private void mergeAps(DHDevice newDevice, DHDevice oldDevice) {
        List<DHAp> oldAps = oldDevice.getAps();
        List<DHAp> newAps = newDevice.getNetAps();
        LinkedHashMap<String, DHAp> mergeApMap = new LinkedHashMap<>();
        for (DHAp aP : oldAps) {
            if (aP == null) {
                continue;
            }
            mergeApMap.put(aP.getApId(), aP);
        }
        for (DHAp aP : newAps) {
            if (aP == null) {
                continue;
            }
            mergeApMap.put(aP.getApId(), aP);
        }
        List<DHAp> mergeAps = new ArrayList<>(mergeApMap.values());
        // Deleting before saving keeps the store from holding both the old and the merged rows for
        // the same AP.
        this.apStore.deleteApsByDevice(newDevice.getDeviceId());
        this.apStore.saveAps(mergeAps);
    }

    /**
     * Same union for channels, keyed by channel id. A new channel wins on an equal id, and the
     * device's channel rows are replaced by the merged list.
     */
    private void mergeChannels(DHDevice newDevice, DHDevice oldDevice) {
        List<DHChannel> oldChannels = oldDevice.getChannels();
        List<DHChannel> newChannels = newDevice.getNetChannels();
        LinkedHashMap<String, DHChannel> mergedChannelMap = new LinkedHashMap<>();
        for (DHChannel channel : oldChannels) {
            if (channel == null) {
                continue;
            }
            mergedChannelMap.put(channel.getChannelId(), channel);
        }

        for (DHChannel channel : newChannels) {
            if (channel == null) {
                continue;
            }
            mergedChannelMap.put(channel.getChannelId(), channel);
        }

        List<DHChannel> mergedChannels = new ArrayList<>(mergedChannelMap.values());
        this.channelStore.deleteChannelTableRows(newDevice.getDeviceId());
        this.channelStore.saveChannels(mergedChannels);
    }

    /**
     * Puts a clone into the memory cache right away and passes it to the network provider's
     * syncDevices. The store write is handed to TaskExecutor.execute as a Runnable. A read right
     * after this call finds the clone in memory, while the store write happens whenever that
     * Runnable runs.
     */
    private void persistDeviceAsync(DHDevice copiedDevice) {
        // Cloned so that the caller's object and the instance shared by memory, sync and the store
        // task are separate objects.
        final DHDevice toStoreDevice = copiedDevice.clone();
        this.deviceCache.putDevice(toStoreDevice);
        List<DHDevice> datas = new ArrayList<>();
        datas.add(toStoreDevice);
        ServiceProviders.getDhDeviceNetProvider().syncDevices(datas);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                saveDeviceToStores(toStoreDevice);
            }
        });
    }

    /**
     * Refreshes the default group's lite for the device. When the cached entry is missing, or is
     * not a DHDeviceLite, a new DHDeviceLite is created and added to the lite cache, and any other
     * entry stays. The lite then gets its basic fields, channel lites and AP lites from the
     * device, and each of those steps also writes its store.
     */
    private void updateLiteDevice(DHDevice copiedDevice) {
        BaseDeviceLite deviceLite = getLiteDevice(DeviceAbilityUtils.DEFAULT_GROUP_ID,
            copiedDevice.getDeviceId());
        DHDeviceLite dhDeviceLite;
        if (deviceLite instanceof DHDeviceLite) {
            dhDeviceLite = (DHDeviceLite) deviceLite;
        } else {
            dhDeviceLite = new DHDeviceLite();
            this.liteCache.addDevice(DeviceAbilityUtils.DEFAULT_GROUP_ID, dhDeviceLite);
        }
        copyBasicInfo(dhDeviceLite, copiedDevice);
        updateChannelLites(dhDeviceLite, copiedDevice);
        updateApLites(dhDeviceLite, copiedDevice);
    }

    /**
     * Converts the device to a shown-device entry for the default group. If no entry is cached,
     * the new one is added. If a DHShowedDevice is cached, only its AP and channel id lists are
     * refreshed, and its other fields stay as they were. The converted entry is saved to the store
     * in every case, so the store gets every field even when memory keeps older ones.
     */
    private void updateShowedDevice(DHDevice device) {
        DHShowedDevice dhShowedDevice = DeviceAbilityUtils.toShowedDevice(device);
        BaseDeviceLite baseDeviceLite = this.showedCache.getDevice(
            DeviceAbilityUtils.DEFAULT_GROUP_ID, device.getDeviceId());
        if (baseDeviceLite == null) {
            this.showedCache.addDevice(DeviceAbilityUtils.DEFAULT_GROUP_ID, dhShowedDevice);
        } else if (baseDeviceLite instanceof DHShowedDevice) {
            DHShowedDevice cachedDeviceLite = (DHShowedDevice) baseDeviceLite;
            cachedDeviceLite.setApIdList(dhShowedDevice.getApIdList());
            cachedDeviceLite.setChannelIdList(dhShowedDevice.getChannelIdList());
        }
        this.deviceStore.saveShowedDevice(dhShowedDevice);
    }

    /**
     * Drops the group's lites from memory and its group rows from the store; saveLiteDevices calls
     * it before writing the replacement list.
     */
    private void clearLiteGroup(long groupId) {
        this.liteCache.evict(groupId);
        this.deviceStore.deleteDevicesByGroup(groupId);
    }

    /**
     * Element-wise clones, so callers can change the returned list and its items without touching
     * the cached ones; every element must be non-null.
     */
    private List<DHAp> cloneAps(List<DHAp> aps) {
        List<DHAp> clonedAps = new ArrayList<>();
        for (DHAp ap : aps) {
            clonedAps.add((DHAp) ap.clone());
        }
        return clonedAps;
    }

    /**
     * Same element-wise cloning as cloneAps, used for channels by getChannels.
     */
    private List<DHChannel> cloneChannels(List<DHChannel> channels) {
        List<DHChannel> clonedChannels = new ArrayList<>();
        for (DHChannel channel : channels) {
            clonedChannels.add((DHChannel) channel.clone());
        }
        return clonedChannels;
    }

    /**
     * Same element-wise cloning, used for devices by loadDevicesForGroup.
     */
    private List<DHDevice> cloneDevices(List<DHDevice> devices) {
        List<DHDevice> clonedDevices = new ArrayList<>();
        for (DHDevice device : devices) {
            clonedDevices.add(device.clone());
        }
        return clonedDevices;
    }

    /**
     * Projects each AP to a lite holding only its name, id and device id. A device with a null AP
     * list gives an empty list, and updateApLites then clears the lite's stored AP lites.
     */
    private  List<DHApLite> toApLites(DHDevice device) {
        List<DHAp> dhAps = device.getAps();
        List<DHApLite> list = new ArrayList<>();
        if (dhAps != null) {
            for (int i = 0; i < dhAps.size(); i++) {
                DHAp dHAp = dhAps.get(i);

                DHApLite lite = new DHApLite();

                lite.setApName(dHAp.getApName());
                lite.setApId(dHAp.getApId());
                lite.setDeviceId(dHAp.getDeviceId());

                list.add(lite);
            }
        }
        return list;
    }

    /**
     * Projects each channel to a lite with name, id and device id; a null channel list gives an
     * empty list.
     */
    private  List<DHChannelLite> toChannelLites(DHDevice device) {
        List<DHChannel> dhChannels = device.getChannels();
        List<DHChannelLite> list = new ArrayList<>();
        if (dhChannels != null) {
            for (int i = 0; i < dhChannels.size(); i++) {
                DHChannel dHChannel = dhChannels.get(i);

                DHChannelLite lite = new DHChannelLite();

                lite.setChannelName(dHChannel.getChannelName());
                lite.setChannelId(dHChannel.getChannelId());
                lite.setDeviceId(dHChannel.getDeviceId());

                list.add(lite);
            }
        }
        return list;
    }

    /**
     * Removes the AP row and its id from the group and shown rows. It then reads the AP store
     * again for the device's remaining APs and their ids, and refreshes the cached views with
     * them. Example: stored APs a1, a2 and a3 with apId a2 give the list [a1, a3] and the
     * comma-joined id string of a1 and a3.
     */
    private void removeApFromDevice(String deviceId, String apId) {
        this.apStore.removeApFromDevice(deviceId, apId);
        this.deviceStore.removeApIdFromGroup(deviceId, apId);
        this.deviceStore.removeApIdFromShowed(deviceId, apId);

        // These store reads come after the delete above, so the lists describe the APs that
        // remain.
        updateNetApsForDevice(deviceId, listOtherAps(deviceId, apId),
            DeviceAbilityUtils.joinWithComma(listOtherApIds(deviceId, apId)));
    }

    /**
     * Removes the device from all three memory caches and from the device store, clears its latest
     * messages and posts the device-deleted MessageEvent. Callers pair it with
     * removeDeviceChannels or removeDeviceAps for channel and AP data.
     */
    private void removeDeviceData(String deviceId) {
        this.liteCache.removeDeviceFromAll(deviceId);
        this.deviceCache.evict(deviceId);
        this.showedCache.removeDeviceFromAll(deviceId);
        this.deviceStore.deleteDevice(deviceId);

        // The latest messages of the device's channels and APs go with it.
        ServiceProviders.getMessageProvider().removeDeviceLatestMessages(Collections.singletonList(deviceId));

        EventBus.getDefault().post(new MessageEvent("event_message_device_deleted"));
    }

    /**
     * Returns the AP object held inside the cached device, not a copy, so setters on the result
     * change the cache. The id match ignores case. A null apId, an uncached device or a null AP
     * list gives null without a store lookup.
     */
    private DHAp findAp(String deviceId, String apId) {
        DHDevice device = getDeviceByUuid(deviceId);
        if (device == null || device.getAps() == null) {
            return null;
        }
        for (DHAp aP : device.getAps()) {
            if (aP == null) {
                continue;
            }

            if (apId != null && apId.equalsIgnoreCase(aP.getApId())) {
                return aP;
            }
        }
        return null;
    }

    /**
     * Scans every stored AP and keeps the ids that belong to deviceId but differ from apId,
     * comparing both without regard to case.
     */
    private List<String> listOtherApIds(String deviceId, String apId) {
        List<String> results = new ArrayList<>();
        List<DHAp> apList = this.apStore.getAllAps();
        for (DHAp ap : apList) {
            if (ap.getDeviceId().equalsIgnoreCase(deviceId) && !ap.getApId().equalsIgnoreCase(apId)) {
                results.add(ap.getApId());
            }
        }
        return results;
    }

    /**
     * Same filter as listOtherApIds, but keeps the AP objects instead of their ids.
     */
    private List<DHAp> listOtherAps(String deviceId, String apId) {
        List<DHAp> results = new ArrayList<>();
        List<DHAp> apList = this.apStore.getAllAps();
        for (DHAp ap : apList) {
            if (ap.getDeviceId().equalsIgnoreCase(deviceId) && !ap.getApId().equalsIgnoreCase(apId)) {
                results.add(ap);
            }
        }
        return results;
    }

    /**
     * Returns the cached device's live AP list. Null means the device or its list is not in
     * memory, and callers then fall back to the store.
     */
    private List<DHAp> getAps(String deviceId) {
        DHDevice cached = getDeviceByUuid(deviceId);
        if (cached != null && cached.getAps() != null) {
            return cached.getAps();
        }
        return null;
    }

    /**
     * Gives loadDevicePage its paging cursor. It returns -1 on a clearing load or when no shown
     * devices are cached; otherwise it returns the bind id of the last cached shown device.
     * Example: if the last cached device has bind id 57, 57 is passed on as lastBindId; with an
     * empty cache, -1 is passed.
     */
    private long getLastBindId(long groupId, boolean clear) {
        if (clear) {
            return -1;
        }
        List<DHDevice> cachedList = getCachedDevices(groupId);
        if (cachedList.size() == 0) {
            return -1;
        }

        DHDevice lastDevice = cachedList.get(cachedList.size() - 1);
        return lastDevice != null ? lastDevice.getBindId() : -1;
    }

    /**
     * Returns the live channel inside the cached device, matched by id without regard to case. It
     * returns null without a store lookup when the device or its channel list is not in memory or
     * channelId is null.
     */
    private DHChannel findChannel(String deviceId, String channelId) {
        DHDevice dhDevice = getDeviceByUuid(deviceId);
        if (dhDevice == null || dhDevice.getChannels() == null) {
            return null;
        }

        for (DHChannel channel : dhDevice.getChannels()) {
            if (channel == null) {
                continue;
            }

            if (channelId != null && channelId.equalsIgnoreCase(channel.getChannelId())) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Returns the cached device's live channel list, or null so callers can fall back to the
     * store.
     */
    private List<DHChannel> getCachedChannels(String deviceId) {
        DHDevice cached = getDeviceByUuid(deviceId);
        if (cached != null && cached.getChannels() != null) {
            return cached.getChannels();
        }
        return null;
    }

    /**
     * Under syncLock, returns clones of the group's shown devices. It uses the shown-device memory
     * cache first. When that yields nothing, it loads the shown lites from the store, caches
     * clones of them for the group, and builds the devices from the store lites. An empty store
     * result leaves the memory cache unset for the group.
     */
    private List<DHDevice> loadDevicesForGroup(long groupId) {
        synchronized (this.syncLock) {
            List<DHDevice> resultDevices = new ArrayList<>();
            List<DHDevice> cachedDevices = getCachedDevices(groupId);
            resultDevices.addAll(cachedDevices);

            if (resultDevices.isEmpty()) {
                List<BaseDeviceLite> dbLiteDevices = this.deviceStore.getShowedDevices(
                    groupId);
                if (!dbLiteDevices.isEmpty()) {
                    List<BaseDeviceLite> shouldCacheLites = new ArrayList<>();
                    Iterator<BaseDeviceLite> iterator = dbLiteDevices.iterator();
                    while (iterator.hasNext()) {
                        // The cache receives clones while the store lites are used to build the
                        // devices, so the two lists hold separate objects.
                        shouldCacheLites.add((BaseDeviceLite) iterator.next().clone());
                    }
                    this.showedCache.put(groupId, shouldCacheLites);

                    LogUtils.debug("28140", "requestParams : " + dbLiteDevices);
                    List<DHDevice> deviceList = toDeviceList(dbLiteDevices);
                    LogUtils.debug("28140", "nextPageDevices : " + deviceList);
                    resultDevices.addAll(deviceList);
                }
            }
            // Cloning here keeps callers from changing the devices that getCachedDevices built.
            return cloneDevices(resultDevices);
        }
    }

    /**
     * Looks the lite up in the lite memory cache only. buildDeviceFromLite already returns a
     * clone, and that clone is cloned once more here.
     */
    private DHDevice getDeviceFromLite(long groupId, String deviceId) {
        BaseDeviceLite deviceLite = getLiteDevice(groupId, deviceId);
        if (deviceLite != null) {
            DHDevice dhDevice = buildDeviceFromLite(deviceLite);
            if (dhDevice != null) {
                return dhDevice.clone();
            }
        }
        return null;
    }

    /**
     * Deletes every channel row of the device and clears its channel ids in the group and shown
     * rows. It then lets updateNetChannelsForDevice copy the emptied store state into the cached
     * views.
     */
    @Override
    public void removeDeviceChannels(String deviceId) {
        this.channelStore.deleteChannelsByDevice(deviceId);
        this.deviceStore.clearGroupChannelIds(deviceId);
        this.deviceStore.clearShowedChannelIds(deviceId);
        this.updateNetChannelsForDevice(deviceId);
    }

    /**
     * Writes the store first, then patches the cached channel if memory has it, and posts the
     * change event in either case.
     */
    @Override
    public void updateElectricInfo(String deviceId, String channelId, String electricType, String electric, String alkElec, String litElec) {
        this.channelStore.updateChannelElectric(deviceId, channelId, electricType, electric,
            alkElec, litElec);
        DHChannel dhChannel = findChannel(deviceId, channelId);
        if (dhChannel != null) {
            dhChannel.setElectricType(electricType);
            dhChannel.setElectric(electric);
            dhChannel.setAlkElec(alkElec);
            dhChannel.setLitElec(litElec);
        }
        postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
    }

    /**
     * Sets the initialized flag on the device memory cache, which isCacheReady reports.
     */
    @Override
    public void setCacheReady(boolean enabled) {
        deviceCache.setInitialized(enabled);
    }

    /**
     * Device-level battery values. The cached device is patched before the store write, the
     * reverse of the channel variant above, and both end with the change event.
     */
    @Override
    public void updateElectricInfo(String deviceId, String electricType, String electric, String alkElec, String litElec) {
        DHDevice cachedDevice = getDeviceByUuid(deviceId);
        if (cachedDevice != null) {
            cachedDevice.setElectric(electric);
            cachedDevice.setElectricType(electricType);
            cachedDevice.setAlkElec(alkElec);
            cachedDevice.setLitElec(litElec);
        }
        this.deviceStore.updateElectricInfo(deviceId, electricType,
            electric, alkElec, litElec);
        postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
    }

    /**
     * Store only; the cached device object is not changed here, and no event is posted.
     */
    @Override
    public void updateEncryptKey(String deviceId, String secret) {
        this.deviceStore.updateCloudEncryptPassword(deviceId, secret);
    }

    /**
     * Renames the channel in the store, in the cached device and in the default group's device
     * lite. Only the first matching channel lite is changed and saved. The lite match uses exact
     * equals, while findChannel ignores case.
     */
    @Override
    public void updateChannelName(String deviceId, String channelId, String channelName) {
        this.channelStore.updateChannelName(deviceId, channelId, channelName);
        DHChannel dhChannel = findChannel(deviceId, channelId);
        if (dhChannel != null) {
            dhChannel.setChannelName(channelName);
        }

        BaseDeviceLite baseDeviceLite = getLiteDevice(DeviceAbilityUtils.DEFAULT_GROUP_ID, deviceId);
        if (baseDeviceLite instanceof DHDeviceLite) {
            DHDeviceLite deviceLite = (DHDeviceLite) baseDeviceLite;
            List<DHChannelLite> channelLiteList = deviceLite.getChannelLites();
            for (DHChannelLite channelLite : channelLiteList) {
                if (channelLite == null) {
                    continue;
                }
                if (channelId != null && channelId.equals(channelLite.getChannelId())) {
                    channelLite.setChannelName(channelName);
                    this.channelStore.insertChannelLite(channelLite);
                    break;
                }
            }
        }
    }

    /**
     * Drops the wrapper from both memory and the store, by component id.
     */
    @Override
    public void removeDisplayWrapper(String componentId) {
        this.componentCache.evict(componentId);
        this.displayWrapperStore.deleteDisplayWrapper(componentId);
    }

    /**
     * Runs a task through getAsyncExecutor().subscribeInBackgroundAndGet. The task fetches fresh
     * device info from the network provider and refreshes its wifi and battery data. It then
     * stores the device through updateDeviceCache, posts the change event and sends message what 1
     * to the handler.
     */
    @Override
    public void refreshDeviceCache(final String deviceId, final Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                DHDevice newDevice = ServiceProviders.getDhDeviceNetProvider().getDeviceInfo(deviceId);
                ServiceProviders.getDhDeviceNetProvider().refreshWifiAndElectricInfo(newDevice);
                updateDeviceCache(newDevice);
                postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
                // The message carries newDevice itself, while the memory cache holds the clone
                // made in persistDeviceAsync, so the handler's object is separate from the cached
                // one.
                handler.obtainMessage(1, newDevice).sendToTarget();
            }
        };
        getAsyncExecutor().subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    /**
     * Lazy creation with double-checked locking. The volatile field makes a fully built manager
     * visible to the unlocked first check, and the lock on ModuleLock.class lets only one thread
     * create it.
     */
    protected SubscriptionManager getAsyncExecutor() {
        if (asyncExecutor == null) {
            synchronized (ModuleLock.class) {
                if (asyncExecutor == null) {
                    asyncExecutor = new RxSubscriptionManager();
                }
            }
        }
        return asyncExecutor;
    }

    /**
     * Same lookup as getDeviceBySn, serialized with page loads on syncLock.
     */
    @Override
    public DHDevice getDeviceById(String deviceId) {
        synchronized (this.syncLock) {
            return getDeviceBySn(deviceId);
        }
    }

    /**
     * Updates the channel status in the store and in the cached channel. Any status other than
     * "offline", compared without regard to case, is also copied to the device returned by the
     * channel's getDhDevice. So an online report marks the device, while an offline channel leaves
     * the device status as it was.
     */
    @Override
    public void updateChannelStatus(String deviceId, String channelId, String status) {
        this.channelStore.updateChannelStatus(deviceId, channelId, status);
        DHChannel dhChannel = findChannel(deviceId, channelId);
        if (dhChannel != null) {
            dhChannel.setStatus(status);
            if (!"offline".equalsIgnoreCase(status)) {
                dhChannel.getDhDevice().setStatus(status);
            }
        }
        postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
    }

    /**
     * Per-channel wifi values: store first, then the cached channel if present, then the change
     * event.
     */
    @Override
    public void updateWifiState(String deviceId, String channelId, String wifiEnable, String wifiSsid, String wifiStrength) {
        this.channelStore.updateChannelWifiInfo(deviceId, channelId, wifiEnable, wifiSsid, wifiStrength);
        DHChannel dhChannel = findChannel(deviceId, channelId);
        if (dhChannel != null) {
            dhChannel.setWifiLinkEnable(wifiEnable);
            dhChannel.setWifiSsId(wifiSsid);
            dhChannel.setWifiIntensity(wifiStrength);
        }
        postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
    }

    /**
     * Case-insensitive substring search over the default group's devices. A device matches on its
     * name; failing that, it matches on any channel name when it has more than one channel, or on
     * any AP name. Each device is added at most once, and results keep the order of getAllDevices.
     * Example: keyword "door" matches a device named "Front Door". The keyword must not be null.
     */
    @Override
    public List<DHDevice> searchDevices(String keyword) {
        List<DHDevice> onlines = getAllDevices();
        List<DHDevice> deviceList = new ArrayList<>();
        for (DHDevice item : onlines) {
            if (item.getName().toLowerCase().contains(keyword.toLowerCase())) {
                deviceList.add(item);
            } else {
                if (item.getChannelNum() > 1) {
                    List<DHChannel> channels = item.getChannels();
                    for (DHChannel channel : channels) {
                        if (channel.getChannelName().toLowerCase().contains(keyword.toLowerCase())
                            && !deviceList.contains(item)) {
                            deviceList.add(item);
                        }
                    }
                }
                List<DHAp> aps = item.getAps();
                for (DHAp ap : aps) {
                    if (ap.getApName().toLowerCase().contains(keyword.toLowerCase())
                        && !deviceList.contains(item)) {
                        deviceList.add(item);
                    }
                }
            }
        }

        return deviceList;
    }

    /**
     * Returns clones of the cached device's APs, or the store's APs for the device when memory
     * lacks it. An empty cached list is returned as it is, without a store lookup.
     */
    @Override
    public List<DHAp> getApList(String deviceId) {
        List<DHAp> dhAps = getAps(deviceId);
        if (dhAps != null) {
            dhAps = cloneAps(dhAps);
        }
        return dhAps != null ? dhAps : this.apStore.getApsByDevice(deviceId);
    }

    /**
     * Deletes one channel row and its id from the group and shown rows, then refreshes the cached
     * views. It also clears the channel's latest message and posts the device-deleted
     * MessageEvent.
     */
    @Override
    public void removeChannelCache(String deviceId, String channelId) {
        this.channelStore.deleteChannel(deviceId, channelId);
        this.deviceStore.removeChannelIdFromGroup(deviceId, channelId);
        this.deviceStore.removeChannelIdFromShowed(deviceId, channelId);
        updateNetChannelsForDevice(deviceId);
        ServiceProviders.getMessageProvider().clearChildLatestMessage(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(),
            deviceId, channelId);

        EventBus.getDefault().post(new MessageEvent("event_message_device_deleted"));
    }

    /**
     * Saves one page of devices for a group. The input is cloned first. A clearing save evicts the
     * group's shown cache, and for the default group it also wipes every cached and stored device,
     * channel and AP. The page then goes into the shown cache and the device cache, and the shown
     * rows are rewritten in the store on a clearing save only. Each device is then persisted with
     * the merge in saveDeviceToStores.
     */
    @Override
    public void saveDevicePage(long groupId, boolean clear, List<DHDevice> devices) {
        List<DHDevice> newDevices = new ArrayList<>();
        for (DHDevice item : devices) {
            DHDevice dHDevice = item.clone();
            newDevices.add(dHDevice);
        }
        // A clearing save of exactly PAGE_SIZE + 1 devices keeps the first PAGE_SIZE; any other
        // count is kept whole.
        if (clear && newDevices.size() == DeviceMainPageHelper.PAGE_SIZE + 1) {
            newDevices.remove(newDevices.size() - 1);
        }
        synchronized (this.syncLock) {
            if (clear) {
                this.showedCache.evict(groupId);
                if (groupId == DeviceAbilityUtils.DEFAULT_GROUP_ID) {
                    this.deviceCache.clearAll();
                    this.deviceStore.clearDevices();
                    this.channelStore.clearChannelTable();
                    this.apStore.resetAps();
                }
            }

            List<BaseDeviceLite> showedList = DeviceAbilityUtils.toShowedDeviceList(groupId,
                newDevices);
            List<BaseDeviceLite> cacheShowedList = new ArrayList<>();
            Iterator<BaseDeviceLite> iterator = showedList.iterator();
            while (iterator.hasNext()) {
                // The memory cache gets clones while the store gets showedList, so the two hold
                // separate objects.
                cacheShowedList.add((BaseDeviceLite) iterator.next().clone());
            }
            this.showedCache.put(groupId, cacheShowedList);
            this.deviceCache.putDevices(newDevices);
            if (clear) {
                this.deviceStore.deleteShowedDevicesByGroup(groupId);
                this.deviceStore.saveShowedDevices(showedList);
            }
            for (DHDevice device : newDevices) {
                saveDeviceToStores(device);
            }
        }
        // Called after syncLock is released, with the cloned devices.
        ServiceProviders.getDhDeviceNetProvider().syncDevices(newDevices);
    }

    @Override
    public void saveDisplayWrapper(DHDeviceDisplayWrapper displayDevice) {
        // Memory and store are written with the same wrapper object.
        this.componentCache.put(displayDevice.getComponentID(), displayDevice);
        this.displayWrapperStore.updateWrapperByComponentId(displayDevice);
    }

    /**
     * Copies each device with copyFrom and puts the copies in the memory cache under
     * deviceUserLock, then passes them to the network provider. A BusinessOnSubscribe task with no
     * handler then persists them with the same merge as saveDeviceToStores. Only the memory write
     * is inside the lock.
     */
    @Override
    public void saveDevices(final List<DHDevice> devices) {
        final List<DHDevice> list = new ArrayList<>();
        for (DHDevice dhDevice : devices) {
            DHDevice device = new DHDevice();
            device.copyFrom(dhDevice);
            list.add(device);
        }
        synchronized (this.deviceUserLock) {
            this.deviceCache.putDevices(list);
        }
        ServiceProviders.getDhDeviceNetProvider().syncDevices(list);

        final BusinessOnSubscribe task = new BusinessOnSubscribe(null) {
            @Override
            public void execute() throws BusinessException {
                for (DHDevice device : list) {
                    saveDeviceToStores(device);
                }
            }
        };
        getAsyncExecutor().subscribeInBackgroundAndGet(task);
    }

    /**
     * Same three steps, in the same order, as updateDeviceCache.
     */
    @Override
    public void updateDevice(DHDevice copiedDevice) {
        updateLiteDevice(copiedDevice);
        persistDeviceAsync(copiedDevice);
        updateShowedDevice(copiedDevice);
    }

    @Override
    public void setShareToOthers(String deviceId, String channelId, String shareToOthers) {
        // Store first, then the cached channel; no change event is posted here.
        this.channelStore.updateChannelShareToOthers(deviceId, channelId, shareToOthers);
        DHChannel dhChannel = findChannel(deviceId, channelId);
        if (dhChannel != null) {
            dhChannel.setShareToOthers(shareToOthers);
        }
    }

    /**
     * Memory first, then the store. A store hit is put into the memory cache, so later calls and
     * in-place updates find it. The result is a clone, or null when neither layer has the device.
     */
    @Override
    public DHDevice getDeviceBySn(String deviceId) {
        DHDevice cached = getDeviceByUuid(deviceId);
        if (cached == null) {
            cached = this.deviceStore.getDevice(deviceId);
            this.deviceCache.putDevice(cached);
        }

        if (cached != null) {
            return cached.clone();
        }
        return null;
    }

    @Override
    public void updateDeviceStatus(String deviceId, String status) {
        // Patches the cached device, writes the store, then posts the change event.
        DHDevice cached = getDeviceByUuid(deviceId);
        if (cached != null) {
            cached.setStatus(status);
        }
        this.deviceStore.updateDeviceStatus(deviceId, status);
        postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
    }

    @Override
    public void updateEncryptMode(String deviceId, String encryptMode) {
        // Cached device and store only; no change event.
        DHDevice cached = getDeviceByUuid(deviceId);
        if (cached != null) {
            cached.setEncryptMode(encryptMode);
        }
        this.deviceStore.updateEncryptMode(deviceId, encryptMode);
    }

    /**
     * Returns the group's shown devices, reordered when a saved order applies. When the group has
     * between 2 and PAGE_SIZE lites, devices whose ids are in the saved sort list are taken out.
     * The rest keep their order, and getDevicesInSavedOrder is appended after them. Example: shown
     * [A, B, C] with saved order [C, A] gives [B, C, A]. With one lite, or more than PAGE_SIZE
     * lites, the shown list is returned as loaded.
     */
    @Override
    public List<DHDevice> getDevicesByGroup(long groupId) {
        List<DHDevice> cachedDevices = loadDevicesForGroup(groupId);
        List<BaseDeviceLite> lites = getLiteDevices(groupId);
        if (lites.size() <= DeviceMainPageHelper.PAGE_SIZE) {
            if (lites.size() > 1) {
                List<String> deviceIds = getDeviceIds(groupId);
                LinkedHashMap<String, DHDevice> deviceLinkedHashMap = new LinkedHashMap<>();
                for (DHDevice cachedDevice : cachedDevices) {
                    deviceLinkedHashMap.put(cachedDevice.getDeviceId(), cachedDevice);
                }
                for (String deviceId : deviceIds) {
                    deviceLinkedHashMap.remove(deviceId);
                }
                cachedDevices = new ArrayList<>();
                cachedDevices.addAll(deviceLinkedHashMap.values());
                cachedDevices.addAll(getDevicesInSavedOrder(groupId));
            }
        }
        return cachedDevices;
    }

    @Override
    public boolean isCacheReady() {
        return this.deviceCache.isInitialized();
    }

    /**
     * Reads the store directly, with no memory lookup.
     */
    @Override
    public List<DHDevice> getDevicesByModel(String deviceModel) {
        return this.deviceStore.getDevicesByModel(deviceModel);
    }

    /**
     * Any option name other than "mirror" has no effect.
     */
    @Override
    public void saveChannelOption(String deviceId, String channelId, String name, String value) {
        // The stored channel option is the mirror (overturn) state.
        if ("mirror".equals(name)) {
            updateOverturnStatus(deviceId, channelId, value);
        }
    }

    /**
     * Channels and APs are counted before removeApCache runs, so the counts describe the device as
     * it was. Example: zero channels and one AP means the AP being removed was the last, and the
     * device data goes too; with two APs, only the AP is removed.
     */
    @Override
    public void removeApNet(String deviceId, String apId) {
        DHDevice cachedDevice = getDeviceBySn(deviceId);
        int numAps = cachedDevice != null && cachedDevice.getAps() != null ? cachedDevice.getAps().size() : 0;
        int numChannels = cachedDevice != null && cachedDevice.getChannels() != null
            ? cachedDevice.getChannels().size() : 0;
        removeApCache(deviceId, apId);
        // The device itself goes once it has no channel and no other ap left
        if (numChannels < 1 && numAps <= 1) {
            removeDeviceData(deviceId);
        }
    }

    @Override
    public void updateStreamKey(String deviceId, String streamKey) {
        // Store only; the cached device is not changed here.
        this.deviceStore.updatePreviewEncryptPassword(deviceId, streamKey);
    }

    @Override
    public void updateChannelsLivePublicExpire(List<DHChannel> channels, long livePublicExpire) {
        // Store only; cached channels keep their previous values.
        this.channelStore.updateChannelsLivePublicExpire(channels, livePublicExpire);
    }

    /**
     * getAllDevices, getDevices and getDeviceList all return the default group through
     * getDevicesByGroup.
     */
    @Override
    public List<DHDevice> getAllDevices() {
        return getDevicesByGroup(DeviceAbilityUtils.DEFAULT_GROUP_ID);
    }

    @Override
    public void updateChannelFunctions(String deviceId, String channelId, String shareFunctions) {
        // Store, then the cached channel, then the change event.
        this.channelStore.updateChannelShareFunctions(deviceId, channelId, shareFunctions);
        DHChannel dhChannel = findChannel(deviceId, channelId);
        if (dhChannel != null) {
            dhChannel.setShareFunctions(shareFunctions);
        }
        postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
    }

    @Override
    public void saveDeviceSort(long groupId, List<DHDeviceSort> deviceSorts) {
        if (deviceSorts != null && deviceSorts.isEmpty()) {
        }
    }

    @Override
    public void updateOverturnStatus(String deviceId, String channelId, String status) {
        // Writes the channel store only; saveChannelOption routes the "mirror" option here.
        this.channelStore.updateChannelOverturnState(deviceId, channelId, status);
    }

    @Override
    public void updateSceneMode(String deviceId, String sceneMode) {
        // Patches the cached device, writes the store, and posts the change event.
        DHDevice cached = getDeviceByUuid(deviceId);
        if (cached != null) {
            cached.setSceneMode(sceneMode);
        }
        this.deviceStore.updateSceneMode(deviceId, sceneMode);
        postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
    }

    /**
     * Removal order depends on the catalog, read through getDeviceBySn before anything is deleted.
     * For an ARC device, channel data is removed only when it has exactly one channel, and then
     * its device data and all its APs go. Any other device, including one that is not found, has
     * its device data and all its channels removed.
     */
    @Override
    public void removeDevice(String deviceId) {
        DHDevice cachedDevice = getDeviceBySn(deviceId);
        getChannels(deviceId);
        if (cachedDevice != null && DHDevice.DeviceCatalog.ARC.name().equalsIgnoreCase(cachedDevice.getCatalog())) {
            if (cachedDevice.getChannelNum() == 1) {
                removeDeviceChannels(deviceId);
            }
            removeDeviceData(deviceId);
            removeDeviceAps(deviceId);
        } else {
            removeDeviceData(deviceId);
            removeDeviceChannels(deviceId);
        }
    }

    /**
     * Always empties the three device memory caches. The device, channel and AP stores are wiped
     * only when clearStores is true. Display wrappers and groups are left alone.
     */
    @Override
    public void clearDeviceCaches(boolean clearStores) {
        this.deviceCache.clearAll();
        this.liteCache.clearAll();
        this.showedCache.clearAll();
        if (clearStores) {
            this.deviceStore.deleteAllDevices();
            this.channelStore.clearChannelTable();
            this.apStore.resetAps();
        }
    }

    @Override
    public void removeAlarmCover(String deviceId, String channelId) {
        // Channel store only, keyed by device and channel id.
        this.channelStore.removeChannelLatestAlarmPicUrl(deviceId, channelId);
    }

    @Override
    public void updateAlarmCover(String deviceId, String channelId, String alarmId, String picUrl) {
        this.channelStore.updateChannelLatestAlarmPicUrl(deviceId, channelId, alarmId, picUrl);
    }

    /**
     * Keeps the devices whose model passes DeviceHelper.isAcchmModel. A null input list is
     * replaced by the default group's devices.
     */
    @Override
    public List<DHDevice> getChimeDevices(List<DHDevice> deviceList) {
        if (deviceList == null) {
            deviceList = getDevicesByGroup(DeviceAbilityUtils.DEFAULT_GROUP_ID);
        }
        List<DHDevice> results = new ArrayList<>();
        if (deviceList != null && deviceList.size() > 0) {
            for (DHDevice item : deviceList) {
                if (DeviceHelper.isAcchmModel(item.getDeviceModel())) {
                    results.add(item);
                }
            }
        }
        return results;
    }

    /**
     * Reads the lite memory cache only. It returns a clone of a DHDeviceLite, or null when the
     * entry is missing or is another lite type.
     */
    @Override
    public DHDeviceLite getDeviceLite(String deviceId) {
        BaseDeviceLite lite = getLiteDevice(DeviceAbilityUtils.DEFAULT_GROUP_ID, deviceId);
        if (lite instanceof DHDeviceLite) {
            return (DHDeviceLite) lite.clone();
        }
        return null;
    }

    /**
     * Renames the AP in the store, in the cached device and in the default group's device lite.
     * Only the first AP lite that matches exactly is changed and saved through updateApLite.
     */
    @Override
    public void updateApName(String deviceId, String apId, String apName) {
        this.apStore.updateApName(deviceId, apId, apName);
        DHAp dhAp = findAp(deviceId, apId);
        if (dhAp != null) {
            dhAp.setApName(apName);
        }

        BaseDeviceLite baseDeviceLite = getLiteDevice(DeviceAbilityUtils.DEFAULT_GROUP_ID, deviceId);
        if (baseDeviceLite instanceof DHDeviceLite) {
            DHDeviceLite deviceLite = (DHDeviceLite) baseDeviceLite;
            List<DHApLite> apLiteList = deviceLite.getApLites();
            for (DHApLite apLite : apLiteList) {
                if (apLite == null) {
                    continue;
                }
                if (apId != null && apId.equals(apLite.getApId())) {
                    apLite.setApName(apName);
                    this.apStore.updateApLite(apLite);
                    break;
                }
            }
        }
    }

    /**
     * Stores the boolean, while the cached AP gets the matching state name: shareToOthers for true
     * and none for false.
     */
    @Override
    public void updateShareState(String deviceId, String apId, boolean enabled) {
        this.apStore.updateApShareToOthers(deviceId, apId, enabled);
        DHAp dhAp = findAp(deviceId, apId);
        if (dhAp != null) {
            dhAp.setShareToOthers(enabled ? DHAp.ShareToOthersState.shareToOthers.name() : DHAp.ShareToOthersState.none.name());
        }
    }

    @Override
    public void updateLiveToken(String deviceId, String channelId, long publicExpire, String liveToken) {
        // Channel store only; the cached channel is not changed.
        this.channelStore.updateChannelLiveToken(deviceId, channelId, publicExpire, liveToken);
    }

    @Override
    public List<DHDevice> getDevices() {
        return getDevicesByGroup(DeviceAbilityUtils.DEFAULT_GROUP_ID);
    }

    @Override
    public List<DHDevice> getDeviceList() {
        return getDevicesByGroup(DeviceAbilityUtils.DEFAULT_GROUP_ID);
    }

    /**
     * Goes through getDeviceById, so this lookup also takes syncLock.
     */
    @Override
    public DHDevice getDevice(String deviceId) {
        return getDeviceById(deviceId);
    }

    /**
     * Memory only: a clone of the cached device, or null with no store fallback.
     */
    @Override
    public DHDevice findDevice(String deviceId) {
        DHDevice cached = getDeviceByUuid(deviceId);
        return cached != null ? cached.clone() : null;
    }

    @Override
    public List<DHChannel> getChannelInfos(String sn) {
        return getChannels(sn);
    }

    /**
     * Removes one channel, or the whole device when channelId is empty. The device and a snapshot
     * of its channels are read before anything is deleted. For each snapshotted channel with a
     * numeric id, the cover image file and the image-loader entries for its image URLs are then
     * deleted.
     */
    @Override
    public void removeChannelItem(String deviceId, String channelId) {
        DHDevice cachedDevice = getDeviceBySn(deviceId);
        List<DHChannel> channels = getChannels(deviceId);
        boolean isMulti = DeviceHelper.isMultiChannelDevice(cachedDevice);
        int numChannels = 0;
        if (cachedDevice != null && cachedDevice.getChannels() != null) {
            numChannels = cachedDevice.getChannels().size();
        }
        int numAps = 0;
        if (cachedDevice != null && cachedDevice.getAps() != null) {
            numAps = cachedDevice.getAps().size();
        }
        // An empty id removes every channel and the device data.
        if (TextUtils.isEmpty(channelId)) {
            removeDeviceChannels(deviceId);
            removeDeviceData(deviceId);
        } else {
            // && binds tighter than ||, so this reads as (isMulti && numChannels > 1) || numAps >
            // 0. Example: a single-channel device with one AP keeps its device data, and one with
            // no AP loses it.
            if (isMulti && numChannels > 1 || numAps > 0) {
                removeChannelCache(deviceId, channelId);
            } else {
                removeChannelCache(deviceId, channelId);
                removeDeviceData(deviceId);
            }
        }

        // The play provider is told in every branch, with the channelId as passed, which may be
        // empty.
        ServiceProviders.getPlayProvider().onChannelDeleted(deviceId, channelId);

        if (channels != null && !channels.isEmpty()) {
            for (DHChannel channel : channels) {
                int index;
                try {
                    // A channel id that is not an integer cannot index a cover image path, so that
                    // channel is skipped, including its image-URL cleanup.
                    index = Integer.parseInt(channel.getChannelId());
                } catch (NumberFormatException e) {
                    continue;
                }
                String cachedCoverImage = ServiceProviders.getAppProvider().getCoverImagePath(deviceId, index);
                if (!TextUtils.isEmpty(cachedCoverImage)) {
                    MediaFileUtils.deleteFile(cachedCoverImage);
                }
                String channelUuid = channel.getChannelId();
                List<String> shareUrl = ServiceProviders.getDhDeviceCustomProvider().getChannelImageUrls(deviceId, channelUuid);
                for (String url : shareUrl) {
                    ServiceProviders.getImageLoader().removeMemoryCache(url);
                    ServiceProviders.getImageLoader().removeDiskCache(url);
                }
            }
        }
    }

    @Override
    public DHChannel getChannel(String deviceId, String channelId) {
        // Same lookup as getChannelByIndex, serialized on syncLock.
        synchronized (this.syncLock) {
            return getChannelByIndex(deviceId, channelId);
        }
    }

    @Override
    public void updateApElectric(String deviceId, String apId, String electric) {
        // The cached AP is patched only when its state object exists; setApState stores the same
        // object back.
        this.apStore.updateApElectric(deviceId, apId, electric);
        DHAp dhAp = findAp(deviceId, apId);
        if (dhAp != null) {
            DHApState dhApState = dhAp.getApState();
            if (dhApState != null) {
                dhApState.setElectric(electric);
                dhAp.setApState(dhApState);
            }
        }
        postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
    }

    @Override
    public void updateChannelLivePublicExpire(String deviceId, String channelId, long publicExpire) {
        this.channelStore.updateChannelLivePublicExpire(deviceId, channelId, publicExpire);
    }

    /**
     * Delegates with a snooze duration of 0.
     */
    @Override
    public void updateSnoozeStatus(String deviceId, String channelId, String snoozeStatus) {
        updateSnoozeStatus(deviceId, channelId, snoozeStatus, 0);
    }

    /**
     * Returns the cached instance itself, not a clone; all the in-place updates in this class go
     * through it. A null or empty id gives null without a cache lookup.
     */
    @Override
    public DHDevice getDeviceByUuid(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        return this.deviceCache.getDevice(deviceId);
    }

    /**
     * A null or empty apId removes every AP of the device and all of its latest messages;
     * otherwise one AP and its latest message are removed. The device-deleted MessageEvent is
     * posted in both cases.
     */
    @Override
    public void removeApCache(String deviceId, String apId) {
        if (apId == null || apId.length() == 0) {
            removeDeviceAps(deviceId);
            ServiceProviders.getMessageProvider().removeDeviceLatestMessages(Collections.singletonList(deviceId));
        } else {
            removeApFromDevice(deviceId, apId);
            ServiceProviders.getMessageProvider().clearChildLatestMessage(UniChannelLatestMessageInfo.ChildType.Ap.ordinal(),
                deviceId, apId);
        }
        EventBus.getDefault().post(new MessageEvent("event_message_device_deleted"));
    }

    @Override
    public void updateSdcardStatus(String deviceId, String sdcardStatus) {
        // Patches the cached device, writes the store, and posts the change event.
        DHDevice cached = getDeviceByUuid(deviceId);
        if (cached != null) {
            cached.setSdcardStatus(sdcardStatus);
        }
        this.deviceStore.updateSdcardStatus(deviceId, sdcardStatus);
        postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
    }

    /**
     * Follows the group's stored sort ids and builds each device from the lite memory cache. Ids
     * with no cached lite, or with no device, are skipped, so the result can be shorter than the
     * sort list.
     */
    @Override
    public List<DHDevice> getDevicesInSavedOrder(long groupId) {
        List<String> deviceIds = getDeviceIds(groupId);
        List<DHDevice> dhDevices = new ArrayList<>();
        if (deviceIds != null) {
            for (String deviceId : deviceIds) {
                DHDevice dhDevice = getDeviceFromLite(groupId, deviceId);
                if (dhDevice != null) {
                    dhDevices.add(dhDevice);
                }
            }
        }
        return dhDevices;
    }

    /**
     * Empties every memory cache and releases or clears every store and the list model. Unlike
     * clearDeviceCaches, this also covers display wrappers and groups.
     */
    @Override
    public void clearCache() {
        this.liteCache.clearAll();
        this.deviceCache.clearAll();
        this.showedCache.clearAll();
        this.componentCache.clearAll();
        this.deviceStore.releaseDaos();
        this.channelStore.clear();
        this.apStore.clear();
        this.groupStore.clear();
        this.displayWrapperStore.clear();
        this.deviceListModel.unInit();
    }

    @Override
    public void updateDeviceUpgradeFlag(String deviceId, boolean canBeUpgrade, String version) {
        // Cached device and store only; no change event.
        DHDevice cached = getDeviceByUuid(deviceId);
        if (cached != null) {
            cached.setCanBeUpgrade(canBeUpgrade);
            cached.setVersion(version);
        }
        this.deviceStore.updateUpgradeInfo(deviceId, canBeUpgrade, version);
    }

    /**
     * The int id becomes its decimal string, so 3 is removed as "3".
     */
    @Override
    public void removeChannelCache(String deviceId, int channelId) {
        removeChannelCache(deviceId, String.valueOf(channelId));
    }

    @Override
    public List<DHDevice> getDevicesByModelName(String deviceModelName) {
        // Reads the store directly, with no memory lookup.
        return this.deviceStore.getDevicesByModelName(deviceModelName);
    }

    /**
     * Returns clones of the cached device's channels, or the store's channels when memory lacks
     * the device. An empty cached list is returned without a store lookup.
     */
    @Override
    public List<DHChannel> getChannels(String deviceId) {
        List<DHChannel> dhChannels = getCachedChannels(deviceId);
        if (dhChannels != null) {
            dhChannels = cloneChannels(dhChannels);
        }
        return dhChannels != null ? dhChannels : this.channelStore.getChannels(deviceId);
    }

    @Override
    public List<DHDevice> getNonChimeDevices(List<DHDevice> deviceList) {
        if (deviceList == null) {
            // A null list means all default-group devices. This filter and getChimeDevices split the
            // devices into non-Acchm and Acchm models.
            deviceList = getDevicesByGroup(DeviceAbilityUtils.DEFAULT_GROUP_ID);
        }
        List<DHDevice> results = new ArrayList<>();
        if (deviceList != null && deviceList.size() > 0) {
            for (DHDevice item : deviceList) {
                if (!DeviceHelper.isAcchmModel(item.getDeviceModel())) {
                    results.add(item);
                }
            }
        }
        return results;
    }

    /**
     * Replaces a group's lites. For a non-empty list in the default group, a task compares the
     * previous lites with the new ones by device id without regard to case. Each device that is no
     * longer listed is deleted from the device, AP and channel stores and from the lite and shown
     * caches. Any non-empty list is then cloned into the lite cache and saved to the store by a
     * second task. A null or empty list clears the group, and for the default group it also wipes
     * every device cache and store.
     */
    @Override
    public void saveLiteDevices(final long groupId, final List<BaseDeviceLite> deviceLites) {
        if (deviceLites != null && !deviceLites.isEmpty()) {
            if (groupId == DeviceAbilityUtils.DEFAULT_GROUP_ID) {
                // Read before clearLiteGroup below empties the group, so the task still sees the
                // previous membership in its own list.
                final List<BaseDeviceLite> oldLites = getLiteDevices(groupId);
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Drop stored devices that are missing from the new list
                        for (BaseDeviceLite oldLite : oldLites) {
                            boolean found = false;
                            for (BaseDeviceLite newLite : deviceLites) {
                                if (oldLite.getDeviceId().equalsIgnoreCase(newLite.getDeviceId())) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                deviceStore.deleteDevice(oldLite.getDeviceId());
                                apStore.deleteAp(oldLite.getDeviceId());
                                channelStore.deleteChannelsByDevice(oldLite.getDeviceId());
                                liteCache.removeDeviceFromAll(oldLite.getDeviceId());
                                showedCache.removeDeviceFromAll(oldLite.getDeviceId());
                            }
                        }
                    }
                });
            }
            // Memory and store rows of the group go before the new lites are put, so no old entry
            // remains beside them.
            clearLiteGroup(groupId);
            final List<BaseDeviceLite> clonedLites = new ArrayList<>();
            for (BaseDeviceLite lite : deviceLites) {
                clonedLites.add((BaseDeviceLite) lite.clone());
            }
            this.liteCache.put(groupId, clonedLites);
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    deviceStore.saveDevices(groupId, clonedLites);
                }
            });
            return;
        }
        clearLiteGroup(groupId);
        if (groupId == DeviceAbilityUtils.DEFAULT_GROUP_ID) {
            clearDeviceCaches(true);
        }
    }

    @Override
    public void updateSmartDisplayStatus(String deviceId, String channelId, String smartDisplayStatus) {
        // Store, then the cached channel; no change event.
        this.channelStore.updateChannelSmartDisplay(deviceId, channelId, smartDisplayStatus);
        DHChannel dhChannel = findChannel(deviceId, channelId);
        if (dhChannel != null) {
            dhChannel.setSmartDisplayStatus(smartDisplayStatus);
        }
    }

    /**
     * Saves the list to the channel store, then patches cached channels by id. A channel matches
     * an info when its id equals the info's channel id turned into a string, without regard to
     * case; for example, info id 2 matches channel "2". Channels without an info keep their
     * values, and the event is posted even when nothing is cached.
     */
    @Override
    public void updateElectricInfo(String deviceId, List<DeviceEletricInfo> electricInfos) {
        this.channelStore.saveElectricInfo(deviceId, electricInfos);
        List<DHChannel> channels = getCachedChannels(deviceId);
        if (electricInfos != null && channels != null) {
            for (DeviceEletricInfo electricInfo : electricInfos) {
                if (electricInfo == null) {
                    continue;
                }

                for (DHChannel channel : channels) {
                    if (channel == null) {
                        continue;
                    }

                    if (channel.getChannelId()
                        .equalsIgnoreCase(String.valueOf(electricInfo.getChannelId()))) {
                        channel.setElectricType(electricInfo.getType());
                        channel.setElectric(electricInfo.getElectric());
                        channel.setAlkElec(electricInfo.getAlkElec());
                        channel.setLitElec(electricInfo.getLitElec());
                    }
                }
            }
        }
        postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
    }

    @Override
    public void updateDeviceFunctions(String deviceId, String shareFunctions) {
        // Patches the cached device, writes the store, and posts the change event.
        DHDevice cached = getDeviceByUuid(deviceId);
        if (cached != null) {
            cached.setShareFunctions(shareFunctions);
        }
        this.deviceStore.updateShareFunctions(deviceId, shareFunctions);
        postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
    }

    /**
     * Applies one status to every channel of the device in the store and in memory; this method
     * posts no change event.
     */
    @Override
    public void updateChannelsState(String deviceId, String status) {
        this.channelStore.updateChannelsStatus(deviceId, status);
        List<DHChannel> channels = getCachedChannels(deviceId);
        if (channels != null) {
            for (DHChannel channel : channels) {
                if (channel != null) {
                    channel.setStatus(status);
                    // Same rule as updateChannelStatus: an "offline" channel status never reaches the
                    // parent device.
                    if (!"offline".equalsIgnoreCase(status)) {
                        channel.getDhDevice().setStatus(status);
                    }
                }
            }
        }
    }

    @Override
    public DHChannelExtra getChannelExtra(String deviceId, String channelId) {
        // Read straight from the channel store.
        return this.channelStore.getChannelExtra(deviceId, channelId);
    }

    @Override
    public void updateDevicePassword(String deviceId, String password) {
        // The cached device and the store get the new password; the stream key that
        // saveDeviceToStores derives for "TCM" devices is not recomputed here.
        DHDevice cached = getDeviceByUuid(deviceId);
        if (cached != null) {
            cached.setDevicePassword(password);
        }
        this.deviceStore.updateDevicePassword(deviceId, password);
    }

    /**
     * Memory first, then the store. The result is cloned, so callers never hold the cached AP.
     */
    @Override
    public DHAp getAp(String deviceId, String apId) {
        DHAp dhAp = findAp(deviceId, apId);
        if (dhAp == null) {
            dhAp = this.apStore.getAp(deviceId, apId);
        }

        if (dhAp != null) {
            dhAp = (DHAp) dhAp.clone();
        }
        return dhAp;
    }

    /**
     * Wraps each item by its component id, and skips items without one. A wrapper found in memory,
     * or else in the store, is re-wrapped around the item; otherwise a new wrapper is made.
     * Wrappers found this way are not put back into memory. A null input gives an empty list.
     */
    @Override
    public List<DHDeviceDisplayWrapper> toDisplayList(List<? extends DataInfo> groupDevices) {
        List<DHDeviceDisplayWrapper> deviceSorts = new ArrayList<>();
        if (groupDevices == null) {
            return deviceSorts;
        }

        for (DataInfo groupDevice : groupDevices) {
            String componentID = DHDeviceDisplayWrapper.extraComponentId(groupDevice);
            if (componentID == null) {
                continue;
            }
            DHDeviceDisplayWrapper deviceSort = this.componentCache.getById(componentID);
            if (deviceSort == null) {
                deviceSort = this.displayWrapperStore.getWrapperByComponentId(componentID);
            }
            if (deviceSort == null) {
                deviceSort = DHDeviceDisplayWrapper.wrap(groupDevice);
            } else {
                // When the wrapper came from memory, reWrap changes the cached instance itself.
                deviceSort.reWrap(groupDevice);
            }
            deviceSorts.add(deviceSort);
        }
        return deviceSorts;
    }

    /**
     * Binds every cache and store field to its shared instance and creates a new list model; the
     * other methods need these fields set first.
     */
    @Override
    public void init(Context context) {
        this.liteCache = GroupDeviceLiteCache.getInstance();
        this.deviceCache = DeviceMemoryCache.getInstance();
        this.showedCache = DeviceLiteMemoryCache.getInstance();
        this.componentCache = DeviceDisplayWrapperMemoryCache.instance;
        this.deviceStore = DeviceCacheManager.getInstance();
        this.channelStore = ChannelCache.getInstance();
        this.apStore = DeviceCache.getInstance();
        this.groupStore = GroupCacheManager.getInstance();
        this.displayWrapperStore = DisplayWrapperDiskCache.INSTANCE;
        this.deviceListModel = new DeviceListManager();
    }

    /**
     * Ids come in the stored sort order of the group. Null entries are skipped, and a null store
     * result gives an empty list.
     */
    @Override
    public List<String> getDeviceIds(long groupId) {
        List<DHDeviceSort> groupDeviceList = this.deviceStore.getDeviceSorts(groupId);
        List<String> results = new ArrayList<>();
        if (groupDeviceList != null) {
            for (DHDeviceSort groupDevice : groupDeviceList) {
                if (groupDevice != null) {
                    results.add(groupDevice.getDeviceId());
                }
            }
        }
        return results;
    }

    /**
     * Memory first, then the store, and the result is always a clone. When the pic type is "auto",
     * compared without regard to case, the clone's pic URL is replaced with the custom provider's
     * cover URL, and the cached channel keeps its own URL.
     */
    @Override
    public DHChannel getChannelByIndex(String deviceId, String channelIndex) {
        DHChannel dhChannel = findChannel(deviceId, channelIndex);
        if (dhChannel == null) {
            dhChannel = this.channelStore.getChannel(deviceId, channelIndex);
        }

        if (dhChannel != null) {
            dhChannel = (DHChannel) dhChannel.clone();
        }

        if (dhChannel == null) {
            return null;
        }

        if (DHChannel.CoverMode.auto.name().equalsIgnoreCase(dhChannel.getPicType())) {
            dhChannel.setPicUrl(ServiceProviders.getDhDeviceCustomProvider().getChannelCoverUrl(dhChannel.getDeviceId(),
                dhChannel.getChannelId()));
        }
        return dhChannel;
    }

    @Override
    public void updateDeviceUsername(String deviceId, String deviceUsername) {
        // The lock covers only the memory write, matching saveDevices; the store write below runs
        // outside it.
        synchronized (this.deviceUserLock) {
            DHDevice cached = getDeviceByUuid(deviceId);
            if (cached != null) {
                cached.setDeviceUsername(deviceUsername);
            }
        }
        this.deviceStore.updateDeviceUsername(deviceId, deviceUsername);
    }

    @Override
    public void updateApsState(String deviceId, String status) {
        // Sets one status on every AP of the device in the store and in memory, then posts the
        // change event.
        this.apStore.updateApStatusByDevice(deviceId, status);
        List<DHAp> dhAps = getAps(deviceId);
        if (dhAps != null) {
            for (DHAp ap : dhAps) {
                if (ap != null) {
                    ap.setApStatus(status);
                }
            }
        }
        postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
    }

    @Override
    public void queryDeviceList(long groupId, Handler handler) {
        // Delegated to the list model with the caller's handler.
        this.deviceListModel.queryDeviceList(groupId, handler);
    }

    @Override
    public void updateApStatus(String deviceId, String apId, String apStatus) {
        // Store, then the cached AP, then the change event.
        this.apStore.updateApStatus(deviceId, apId, apStatus);
        DHAp dhAp = findAp(deviceId, apId);
        if (dhAp != null) {
            dhAp.setApStatus(apStatus);
        }
        postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
    }

    @Override
    public void loadAllDevices(Handler handler) {
        this.deviceListModel.loadAllDevices(handler);
    }

    @Override
    public void updateApSignal(String deviceId, String apId, String sigIntensity) {
        // The cached AP is patched only when its state object exists.
        this.apStore.updateApSigIntensity(deviceId, apId, sigIntensity);
        DHAp dhAp = findAp(deviceId, apId);
        if (dhAp != null) {
            DHApState dhApState = dhAp.getApState();
            if (dhApState != null) {
                dhApState.setSigIntensity(sigIntensity);
                dhAp.setApState(dhApState);
            }
        }
        postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
    }

    /**
     * A null or empty id list returns early and keeps the old order. Otherwise the group's sort
     * rows are deleted and rewritten in list order, which getDeviceIds and getDevicesByGroup later
     * follow.
     */
    @Override
    public void saveDeviceOrder(long groupId, List<String> deviceIds) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            return;
        }

        this.deviceStore.deleteDeviceSortsByGroup(groupId);
        List<DHDeviceSort> groupDevices = new ArrayList<>();
        for (String deviceId : deviceIds) {
            DHDeviceSort groupDevice = new DHDeviceSort();
            groupDevice.setDeviceId(deviceId);
            groupDevice.setGroupId(groupId);
            groupDevices.add(groupDevice);
        }
        this.deviceStore.saveDeviceSorts(groupDevices);
    }

    @Override
    public void updateApEnable(String deviceId, String apId, String status) {
        // Store and cached AP only; no change event.
        this.apStore.updateApEnable(deviceId, apId, status);
        DHAp dhAp = findAp(deviceId, apId);
        if (dhAp != null) {
            dhAp.setApEnable(status);
        }
    }

    @Override
    public boolean isDeviceCached(String deviceId) {
        // Checks the device store, not the memory cache.
        return this.deviceStore.hasDevice(deviceId);
    }

    /**
     * Clones of the group's lites, from memory or else from the store through getLiteDevices.
     */
    @Override
    public List<BaseDeviceLite> getBaseDevices(long groupId) {
        List<BaseDeviceLite> deviceLites = getLiteDevices(groupId);
        List<BaseDeviceLite> liteDevices = new ArrayList<>();
        for (BaseDeviceLite lite : deviceLites) {
            liteDevices.add((BaseDeviceLite) lite.clone());
        }
        return liteDevices;
    }

    /**
     * Keeps only the DHDeviceLite entries of the default group; the elements are already clones
     * from getBaseDevices.
     */
    @Override
    public List<DHDeviceLite> getDeviceLites() {
        List<BaseDeviceLite> baseLites = getBaseDevices(DeviceAbilityUtils.DEFAULT_GROUP_ID);
        List<DHDeviceLite> deviceLites = new ArrayList<>();
        Iterator<BaseDeviceLite> iterator = baseLites.iterator();
        while (iterator.hasNext()) {
            BaseDeviceLite baseDeviceLite = iterator.next();
            if (baseDeviceLite instanceof DHDeviceLite) {
                deviceLites.add((DHDeviceLite) baseDeviceLite);
            }
        }
        return deviceLites;
    }

    /**
     * Deletes every AP row of the device and clears its AP ids in the group and shown rows. The
     * cached views are then refreshed with an empty AP list and an empty id string.
     */
    @Override
    public void removeDeviceAps(String deviceId) {
        this.apStore.deleteAp(deviceId);
        this.deviceStore.clearGroupApIds(deviceId);
        this.deviceStore.clearShowedApIds(deviceId);
        updateNetApsForDevice(deviceId, new ArrayList<DHAp>(), "");
    }

    @Override
    public void updateApFunctions(String deviceId, String functions) {
        // Applies the same functions string to every AP of the device in the store and in memory.
        this.apStore.updateApShareFunctions(deviceId, functions);
        List<DHAp> dhApList = getAps(deviceId);
        if (dhApList != null) {
            for (DHAp ap : dhApList) {
                if (ap != null) {
                    ap.setShareFunctions(functions);
                }
            }
        }
        postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
    }

    /**
     * Renames the device in the cached device, in the default group's device lite (persisted with
     * updateDeviceLite) and in the device row. Shown-device entries are not touched, and no event
     * is posted.
     */
    @Override
    public void updateDeviceName(String deviceId, String deviceName) {
        DHDevice cached = getDeviceByUuid(deviceId);
        if (cached != null) {
            cached.setName(deviceName);
        }
        BaseDeviceLite lite = getLiteDevice(DeviceAbilityUtils.DEFAULT_GROUP_ID, deviceId);
        if (lite instanceof DHDeviceLite) {
            DHDeviceLite deviceLite = (DHDeviceLite) lite;
            deviceLite.setDeviceName(deviceName);
            this.deviceStore.updateDeviceLite(deviceLite);
        }
        this.deviceStore.updateDeviceName(deviceId, deviceName);
    }

    /**
     * Order matters for the lite, memory and shown entries. The lite entry is written first.
     * persistDeviceAsync then caches a clone, syncs it and hands off the store write. The shown
     * entry is built last from the object passed in.
     */
    @Override
    public void updateDeviceCache(DHDevice copiedDevice) {
        updateLiteDevice(copiedDevice);
        persistDeviceAsync(copiedDevice);
        updateShowedDevice(copiedDevice);
    }

    @Override
    public void updateWifiState(String deviceId, String wifiLinkEnable, String wifiSsId, String wifiIntensity) {
        // Device-level wifi values: the cached device first, then the store, then the change
        // event.
        DHDevice cachedDevice = getDeviceByUuid(deviceId);
        if (cachedDevice != null) {
            cachedDevice.setWifiLinkEnable(wifiLinkEnable);
            cachedDevice.setWifiSsId(wifiSsId);
            cachedDevice.setWifiIntensity(wifiIntensity);
        }

        this.deviceStore.updateWifiInfo(deviceId, wifiLinkEnable, wifiSsId, wifiIntensity);
        postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
    }

    @Override
    public void updateChannelCameraStatus(String deviceId, String channelId, String cameraStatus) {
        // Store, then the cached channel, then the change event.
        this.channelStore.updateChannelCameraStatus(deviceId, channelId, cameraStatus);
        DHChannel dhChannel = findChannel(deviceId, channelId);
        if (dhChannel != null) {
            dhChannel.setCameraStatus(cameraStatus);
        }
        postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
    }

    @Override
    public void updateApUpgradeFlag(String deviceId, String apId, boolean canBeUpgrade, String version) {
        // Store and cached AP only; no change event.
        this.apStore.updateApUpgradeInfo(deviceId, apId, canBeUpgrade, version);
        DHAp dhAp = findAp(deviceId, apId);
        if (dhAp != null) {
            dhAp.setCanBeUpgrade(canBeUpgrade);
            dhAp.setApVersion(version);
        }
    }

    /**
     * Saves the list to the channel store, then patches cached channels matched by id as in the
     * electric variant. isLinkEnable becomes "exist" or "noExist", and the intensity is kept as
     * its string, so 3 becomes "3".
     */
    @Override
    public void updateWifiStates(String deviceId, List<WifiStateInfo> wifiState) {
        this.channelStore.saveWifiStates(deviceId, wifiState);
        List<DHChannel> channels = getCachedChannels(deviceId);
        if (wifiState != null && channels != null) {
            for (WifiStateInfo wifiStateInfo : wifiState) {
                if (wifiStateInfo == null) {
                    continue;
                }

                for (DHChannel channel : channels) {
                    if (channel == null) {
                        continue;
                    }

                    if (channel.getChannelId()
                        .equalsIgnoreCase(String.valueOf(wifiStateInfo.getChannelId()))) {
                        channel.setWifiLinkEnable(wifiStateInfo.isLinkEnable() ? "exist" : "noExist");
                        channel.setWifiSsId(wifiStateInfo.getSSID());
                        channel.setWifiIntensity(String.valueOf(wifiStateInfo.getIntensity()));
                    }
                }
            }
        }
        postDeviceChanged(ActionEvent.MSG_TYPE, deviceId);
    }

    /**
     * The channel store is written first in every case. A cached channel is then patched and its
     * remind-progress flag cleared. When the channel is not cached and the cached device is an
     * Acchm model, the snooze goes to the device row and the device fields instead.
     */
    @Override
    public void updateSnoozeStatus(String deviceId, String channelId, String noDisturb, int noDisturbTime) {
        this.channelStore.updateChannelSnooze(deviceId, channelId, noDisturb, noDisturbTime);
        DHChannel dhChannel = findChannel(deviceId, channelId);
        if (dhChannel != null) {
            dhChannel.setSnoozeStatus(noDisturb);
            dhChannel.setSnoozeDuration(noDisturbTime);
            dhChannel.setRemindProgress(false);
        } else {
            DHDevice cachedDevice = getDeviceByUuid(deviceId);
            if (cachedDevice != null && DeviceHelper.isAcchmModel(cachedDevice.getDeviceModel())) {
                this.deviceStore.updateSnooze(deviceId, noDisturb, noDisturbTime);
                cachedDevice.snoozeStatus = noDisturb;
                cachedDevice.snoozeDuration = noDisturbTime;
            }
        }
    }

    @Override
    public void loadDevicePage(long groupId, boolean clear, Handler handler) {
        // A clearing load passes -1; otherwise the last cached shown device's bind id is passed on
        // as the paging cursor.
        long lastBindId = getLastBindId(groupId, clear);
        this.deviceListModel.loadDeviceListPage(groupId, lastBindId, handler);
    }

    /**
     * The store gets "on" or "off", while the cached channel takes the boolean itself.
     */
    @Override
    public void updateTrackAndFollow(String deviceId, String channelId, boolean autoTrack) {
        String status = autoTrack ? "on" : "off";
        this.channelStore.updateChannelTrackAndFollow(deviceId, channelId, status);
        DHChannel dhChannel = findChannel(deviceId, channelId);
        if (dhChannel != null) {
            dhChannel.setTrackFollow(autoTrack);
        }
    }

    @Override
    public void updateDeviceCover(String deviceId, String channelId, String picType, String picUrl) {
        // Store, then the cached channel; no change event is posted.
        this.channelStore.updateChannelPicInfo(deviceId, channelId, picType, picUrl);
        DHChannel dhChannel = findChannel(deviceId, channelId);
        if (dhChannel != null) {
            dhChannel.setPicType(picType);
            dhChannel.setPicUrl(picUrl);
        }
    }
}
