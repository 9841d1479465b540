/*
 * Loads device data of type T on request and reports it to the listeners that have been added.
 */
package com.mm.android.ralbera.devicelist.source;

public interface DeviceSource<T> {
	void loadDevices();
	void removeListener(DeviceSourceListener<T> listener);
	void addListener(DeviceSourceListener<T> listener);
}
