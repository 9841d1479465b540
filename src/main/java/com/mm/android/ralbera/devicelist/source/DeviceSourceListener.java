/*
 * Receives updates, errors, messages, loading and progress changes, and load results from a
 * DeviceSource of type T.
 */
package com.mm.android.ralbera.devicelist.source;

public interface DeviceSourceListener<T> {

	void onDeviceListUpdated(T devices);

	void onErrorOccurred(String errMsg, int errCode);

	void onMessage(String message);

	void onLoadingChanged(boolean loading);

	void onProgressChanged(int progress);

	void onDeviceListLoaded(T devices);

	void onDeviceListChanged(T devices);

}
