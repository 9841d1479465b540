/*
 * Keeps, per group ID, lists of group-device records in one process-wide instance, each record
 * holding comma-joined channel and AP ID strings. Unlike DeviceLiteMemoryCache, addDevice creates
 * a missing group list, so mergeGroupDevice can place a device in a new group. updateGroupDevice
 * overwrites a known device's ID strings and removes the device when both given lists are empty.
 * Device IDs are matched case-insensitively.
 */
package com.mm.android.devicemodule.base.cache;

import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHGroupDeviceLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupDeviceLiteCache extends BaseMemoryCacheUseMap<Long, List<BaseDeviceLite>> {

	private static volatile GroupDeviceLiteCache instance;

	private GroupDeviceLiteCache(){

	}

	public static GroupDeviceLiteCache getInstance() {
		if (instance == null) {
			synchronized (GroupDeviceLiteCache.class) {
				if (instance == null) {
					instance = new GroupDeviceLiteCache();
				}
			}
		}

		return instance;
	}

	/**
	 * An unknown device becomes a new record at the front of the group's list. For a known device
	 * the new IDs are appended to the lists its getters return and joined back; the stored record
	 * must be a DHGroupDeviceLite or the cast throws.
	 */
	public void mergeGroupDevice(long groupId, String deviceId, List<String> channelIds, List<String> apIds){
		BaseDeviceLite device = getDevice(groupId, deviceId);
		if (device == null) {
			DHGroupDeviceLite target = new DHGroupDeviceLite();
			target.setGroupId(groupId);
			target.setDeviceId(deviceId);
			target.setChannelIds(DeviceMainPageHelper.joinWithComma(channelIds));
			target.setApIds(DeviceMainPageHelper.joinWithComma(apIds));
			addDevice(groupId, target);
		} else {
			List<String> channelIdsOld = device.getChannelIdList();
			// addAll keeps duplicates, and the sort is by string, so channels 2 and 10 end up as
			// 10, 2.
			channelIdsOld.addAll(channelIds);
			Collections.sort(channelIdsOld);
			((DHGroupDeviceLite) device).setChannelIds(DeviceMainPageHelper.joinWithComma(channelIdsOld));

			// AP IDs are appended without sorting.
			List<String> apIdsOld = device.getApIdList();
			apIdsOld.addAll(apIds);
			((DHGroupDeviceLite) device).setApIds(DeviceMainPageHelper.joinWithComma(apIdsOld));
			apIdsOld.addAll(apIds);

		}
	}

	public void removeGroups(List<Long> groupIds) {
		if (groupIds == null) return;
		for (Long groupId : groupIds) {
			evict(groupId);
		}
	}

	/**
	 * Stops at the first case-insensitive match and removes only that entry.
	 */
	public void removeDevice(long groupId, String deviceId){
		List<BaseDeviceLite> deviceLites = getDevices(groupId);
		if (deviceLites != null) {
			BaseDeviceLite target = null;
			for (BaseDeviceLite deviceLite : deviceLites) {
				if (deviceLite != null && deviceId != null && deviceId.equalsIgnoreCase(deviceLite.getDeviceId())) {
					target = deviceLite;
					break;
				}
			}
			if (target != null) {
				deviceLites.remove(target);
			}
		}
	}

	public void removeDeviceFromAll(String deviceId){
		// Visits every group; removeDevice edits the lists, never the map.
		Set<Map.Entry<Long, List<BaseDeviceLite>>> entries = cache.entrySet();
		if (entries != null) {
			Iterator<Map.Entry<Long, List<BaseDeviceLite>>> iterator = entries.iterator();
			while (iterator.hasNext()) {
				Map.Entry<Long, List<BaseDeviceLite>> entry = iterator.next();
				if (entry != null) {
					removeDevice(entry.getKey(), deviceId);
				}
			}
		}
	}

	public void updateGroupDevice(long groupId, String deviceId, List<String> channelIds, List<String> apIds){
		BaseDeviceLite deviceLite = findDevice(groupId, deviceId);
		if (deviceLite != null) {
			// channelIds and apIds must be non-null; an empty list leaves that field as it was.
			if (!channelIds.isEmpty()) {
				String joinedChannelIds = DeviceMainPageHelper.joinWithComma(channelIds);
				((DHGroupDeviceLite) deviceLite).setChannelIds(joinedChannelIds);
			}

			if (!apIds.isEmpty()) {
				String joinedApIds = DeviceMainPageHelper.joinWithComma(apIds);
				((DHGroupDeviceLite) deviceLite).setApIds(joinedApIds);
			}

			// Both lists empty removes the device from the group instead of updating it.
			if (apIds.isEmpty() && channelIds.isEmpty()) {
				removeDevice(groupId, deviceId);
			}
		}
	}

	/**
	 * Returns the first case-insensitive match or null, the same result getDevice gives, including
	 * null for a null deviceId.
	 */
	public BaseDeviceLite findDevice(long groupId, String deviceId) {
		List<BaseDeviceLite> deviceLites = getDevices(groupId);
		if (deviceLites != null) {
			for (BaseDeviceLite baseDeviceLite : deviceLites) {
				if (baseDeviceLite != null && deviceId != null && deviceId.equalsIgnoreCase(baseDeviceLite.getDeviceId())) {
					return baseDeviceLite;
				}
			}
		}
		return null;
	}

	public BaseDeviceLite getDevice(long groupId, String deviceId) {
		List<BaseDeviceLite> deviceLites = getDevices(groupId);
		if (deviceLites != null) {
			for (BaseDeviceLite deviceLite : deviceLites) {
				if (deviceLite != null && deviceLite.getDeviceId() != null && deviceLite.getDeviceId().equalsIgnoreCase(deviceId)) {
					return deviceLite;
				}
			}
		}
		return null;
	}

	public List<BaseDeviceLite> getDevices(long groupId) {
		return cache.get(groupId);
	}

	public void addDevice(long groupId, BaseDeviceLite device) {
		List<BaseDeviceLite> deviceLites = getDevices(groupId);
		// A new group gets an empty list registered first, so the device always lands at index 0.
		if (deviceLites == null) {
			deviceLites = new ArrayList<>();
			put(groupId, deviceLites);
		}
		deviceLites.add(0, device);
	}

}
