/*
 * Decides whether a device child, given as a "$"-separated string, is present in the local device
 * cache. isModuleSupported splits the string into device id, child id and child type, then looks
 * up the cached lite device. It accepts a request when the child id is "-1", when the app type is
 * 0 and the full device has the IHG catalog, or when the child id matches an entry in the channel
 * or access-point id list chosen by the child type. init and release do nothing.
 */
package com.mm.android.devicemodule.ability.util;

import android.content.Context;

import app.api.config.ServiceProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.unifiedapimodule.dhdevice.IDeviceModuleHelperProvider;

import java.util.List;

@Route(path = "/DHDeviceModule/provider/DeviceModuleHelperProvider")
public class DeviceModuleHelperProvider implements IDeviceModuleHelperProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public void release() {

    }


    /**
     * True only when the full cached device exists and its catalog equals the IHG enum name,
     * ignoring case. A device missing from the cache counts as false.
     */
    private boolean isIhgDevice(String deviceId) {
        DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
        if (dhDevice == null) {
            return false;
        }
        if (DHDevice.DeviceCatalog.IHG.name().equalsIgnoreCase(dhDevice.getCatalog())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isModuleSupported(String moduleInfo) {
        // The "$" is escaped because split takes a regex. For example, "abc$3$0" gives device
        // "abc", child "3" and type "0". Fewer than three parts is rejected, and extra parts are
        // ignored.
        String[] split = moduleInfo.split("\\$");
        if (split.length < 3) {
            return false;
        }
        String deviceId = split[0];
        String childId = split[1];
        String childType = split[2];
        DHDeviceLite deviceLite = ServiceProviders.getDeviceCacheManager().getDeviceLite(deviceId);
        if (deviceLite == null) {
            return false;
        }
        // A child id of "-1" is accepted as soon as the device is cached, without checking any
        // list.
        if ("-1".equalsIgnoreCase(childId)) {
            return true;
        }
        if (ServiceProviders.getAppProvider().getAppType() == 0 && isIhgDevice(deviceId)) {
            return true;
        }
        // A non-numeric type throws NumberFormatException. A type equal to the Channel ordinal
        // searches channel ids; any other number searches AP ids. Both searches ignore case.
        if (UniChannelLatestMessageInfo.ChildType.Channel.ordinal() == Integer.parseInt(childType)) {
            List<String> channelIdList = deviceLite.getChannelIdList();
            if (channelIdList != null && channelIdList.size() > 0) {
                for (String id : channelIdList) {
                    if (id.equalsIgnoreCase(childId)) {
                        return true;
                    }
                }
            }
        } else {
            List<String> apIdList = deviceLite.getApIdList();
            if (apIdList != null && apIdList.size() > 0) {
                for (String id : apIdList) {
                    if (id.equalsIgnoreCase(childId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
