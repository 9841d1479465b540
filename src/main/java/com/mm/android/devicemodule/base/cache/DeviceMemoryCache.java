/*
 * Keeps full device objects by device ID in one process-wide instance, plus an initialized flag
 * that is set and read through its accessors to mark whether the map holds current data.
 */
package com.mm.android.devicemodule.base.cache;

import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceMemoryCache extends BaseMemoryCacheUseMap<String, DHDevice> {

	private static volatile DeviceMemoryCache instance;

	/**
	 * true表示内存Map中所有数据一定是最新数据，false表示内存Map中的数据不一定是最新的
	 */
	private AtomicBoolean initialized = new AtomicBoolean(false);

	private DeviceMemoryCache(){

	}

	public static DeviceMemoryCache getInstance() {
		if (instance == null) {
			synchronized (DeviceMemoryCache.class) {
				if (instance == null) {
					instance = new DeviceMemoryCache();
				}
			}
		}

		return instance;
	}

	public DHDevice getDevice(String deviceId) {
		return cache.get(deviceId);
	}

	public boolean isInitialized() {
		return initialized.get();
	}

	public void putDevice(DHDevice device) {
		// Null devices are skipped; a device with a null ID makes the map throw.
		if (device != null) {
			getDevice(device.getDeviceId());
			put(device.getDeviceId(), device);
		}
	}

	public void putDevices(List<DHDevice> deviceList){
		// Iterates over a copy; a null deviceList throws here.
		List<DHDevice> deviceUseList = new ArrayList<>(deviceList);
		for (DHDevice device : deviceUseList) {
			putDevice(device);
		}
	}

	public void setInitialized(boolean initialized) {
		this.initialized.set(initialized);
	}
}
