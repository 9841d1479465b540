/*
 * Declares a source that returns every device, or only the devices that match a search key.
 */
package com.mm.android.ralbera.me.settings.model;

import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

public interface DeviceDataSource {
    List<DHDevice> getAllDevices();

    List<DHDevice> queryDevices(String key);
}
