/*
 * Serves both lookups from the shared device cache manager, obtained through ServiceProviders on
 * each call, and keeps no state of its own, so the results reflect the cache at call time.
 */
package com.mm.android.ralbera.me.settings.model;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

public class DeviceDataSourceImpl implements DeviceDataSource {
    @Override // com.mm.android.ralbera.me.settings.model.DeviceDataSource
    public List<DHDevice> queryDevices(String owner) {
        // The owner argument is passed unchanged as the search key.
        return ServiceProviders.getDeviceCacheManager().searchDevices(owner);
    }

    @Override // com.mm.android.ralbera.me.settings.model.DeviceDataSource
    public List<DHDevice> getAllDevices() {
        return ServiceProviders.getDeviceCacheManager().getAllDevices();
    }
}
