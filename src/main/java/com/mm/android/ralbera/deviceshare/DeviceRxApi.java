/*
 * Raw-typed Rx contract for loading a device, its status and its settings, and for updating one
 * setting by type.
 */
package com.mm.android.ralbera.deviceshare;

import com.mm.android.logic.db.Device;

import rx.Observable;

public interface DeviceRxApi {
    Observable loadDevice(Device device);

    Observable loadStatus(Device device);

    Observable updateSetting(Device device, String type);

    Observable loadSettings(Device device);
}
