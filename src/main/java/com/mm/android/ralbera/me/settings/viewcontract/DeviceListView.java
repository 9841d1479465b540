/*
 * Declares the callbacks a screen implements for connection outcomes, password and save errors,
 * refreshes, and showing a device list or an empty state.
 */
package com.mm.android.ralbera.me.settings.viewcontract;

import com.mm.android.logic.db.Device;

import java.util.List;

public interface DeviceListView {
    void onConnectFailed();
    void onConnectSuccess();
    void onDevicesEmpty();
    void onLoadSuccess();
    void onPasswordError();
    void onRefresh();
    void onSaveFailed();
    void showDeviceList(List<Device> list);
    void showNoDevice();
}
