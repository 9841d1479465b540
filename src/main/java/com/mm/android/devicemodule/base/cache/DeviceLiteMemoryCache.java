/*
 * Keeps, per group ID, a list of lightweight device records in one process-wide instance. A
 * group's list comes from put, which stores the given list for a new group and merges into the
 * existing list otherwise; addDevice, removeDevice and getDevice then work inside those lists and
 * do nothing for a group without one. Lookups and removal match device IDs case-insensitively, but
 * the merge in put keys on the exact ID string.
 */
package com.mm.android.devicemodule.base.cache;

import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceLiteMemoryCache extends BaseMemoryCacheUseMap<Long, List<BaseDeviceLite>> {

	private static volatile DeviceLiteMemoryCache instance;

	private DeviceLiteMemoryCache(){

	}

	/**
	 * Double-checked locking; the volatile field lets other threads see the fully built instance.
	 */
	public static DeviceLiteMemoryCache getInstance() {
		if (instance == null) {
			synchronized (DeviceLiteMemoryCache.class) {
				if (instance == null) {
					instance = new DeviceLiteMemoryCache();
				}
			}
		}

		return instance;
	}

	public void addDevice(long groupId, BaseDeviceLite device) {
		List<BaseDeviceLite> deviceLites = getDevices(groupId);
		// With no list for the group the device is dropped; otherwise it goes to the front.
		if (deviceLites != null) {
			deviceLites.add(0, device);
		}
	}

	public void removeGroups(List<Long> groupIds) {
		if (groupIds == null) return;
		for (Long groupId : groupIds) {
			evict(groupId);
		}
	}

	public void removeDevice(long groupId, String deviceId){
		List<BaseDeviceLite> deviceLites = getDevices(groupId);
		if (deviceLites != null) {
			BaseDeviceLite target = null;
			for (BaseDeviceLite deviceLite : deviceLites) {
				// There is no break, so when several entries match, the last one is removed.
				if (deviceLite != null && deviceId != null && deviceId.equalsIgnoreCase(deviceLite.getDeviceId())) {
					target = deviceLite;
				}
			}
			if (target != null) {
				deviceLites.remove(target);
			}
		}
	}

	public void removeDeviceFromAll(String deviceId){
		Set<Map.Entry<Long, List<BaseDeviceLite>>> entries = cache.entrySet();
		for (Map.Entry<Long, List<BaseDeviceLite>> entry : entries) {
			if (entry != null) {
				removeDevice(entry.getKey(), deviceId);
			}
		}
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

	// 已有分组时按设备ID合并去重，否则直接放入
	@Override
	public void put(Long groupId, List<BaseDeviceLite> deviceLites) {
		// Example: stored [A, B] plus incoming [B2, C] with B2 sharing B's ID gives [A, B2, C],
		// because a LinkedHashMap keeps a key's first position while taking its latest value. The
		// stored list object is cleared and refilled in place, so anything holding it sees the
		// merge.
		if (cache.containsKey(groupId)) {
			List<BaseDeviceLite> lites = cache.get(groupId);
			LinkedHashMap<String, BaseDeviceLite> linkedHashMap = new LinkedHashMap<>();
			for (BaseDeviceLite baseDeviceLite : lites) {
				if (baseDeviceLite != null) {
					linkedHashMap.put(baseDeviceLite.getDeviceId(), baseDeviceLite);
				}
			}
			for (BaseDeviceLite baseDeviceLite : deviceLites) {
				if (baseDeviceLite != null) {
					linkedHashMap.put(baseDeviceLite.getDeviceId(), baseDeviceLite);
				}
			}
			lites.clear();
			lites.addAll(linkedHashMap.values());
		} else {
			super.put(groupId, deviceLites);
		}
	}
}
