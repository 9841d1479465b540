/*
 * Device list contract: it shows devices with a result code, refreshes, toggles the refreshing
 * state, shows an empty view, and updates a single device's status by position.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import com.mm.android.logic.db.Device;

import java.util.List;

public interface DeviceListView {
    /**
     * Receives an int result code together with the list, so the view sees both outcome and data
     * in one call.
     */
    void showDevices(int result,List<Device> devices);
    void refreshDeviceList();
    void showToastInfo(int resId);
    void showProDialog(String tips);
    void hideProgressDialog();
    void viewFinish();
    void showSureDialog(String tips);
    void updateDeviceStatus(int position,int resultCode);
    void setRefreshing(boolean refreshing);
    void showEmptyView();
}
