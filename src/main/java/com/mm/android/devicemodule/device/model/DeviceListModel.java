/*
 * Declares what a device list screen can ask of its data source. Fetches and changes answer on a
 * Handler, while reads of cached devices and lites return at once. As a Releasable, it is released
 * through unInit.
 */
package com.mm.android.devicemodule.device.model;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.Releasable;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;

import java.util.List;

public interface DeviceListModel extends Releasable {
    boolean isDeviceListLoaded();

    /**
     * lastId -1 marks the first page. In DeviceListManager, a time equal to
     * DeviceMainPageHelper.INVALID_TIME selects a full fetch instead of the changes since that
     * time.
     */
    void loadDeviceListPage(long time, long lastId, Handler handler);

    void setCameraSwitch(String deviceId, String channelId, boolean switches, Handler handler);

    void queryChannelStatus(String deviceId, int channelId, long lastGetTimestamp, Handler handler);

    List<DHDevice> getLocalDevices();

    void loadAlarmMessages(List<BaseDeviceLite> deviceList, Handler handler);
    void loadChannelInfo(String deviceId, int channelId, Handler handler);

    void queryDeviceState(Handler handler);

    void setNeedRefresh(boolean needRefresh);

    void clearCache();

    void setNeedShowDialog();

    void queryApStatus(String deviceId, String parentId, int apId, long lastGetTimestamp, Handler handler);

    void queryDeviceList(long groupId, Handler handler);

    /**
     * DeviceListManager clears the default-group loading flag when this call finishes; callers set
     * the flag with setDefaultGroupLoading.
     */
    void loadAllDevices(Handler handler);

    void setDefaultGroupLoading(boolean loading);

    boolean isDefaultGroupLoading();

    List<BaseDeviceLite> getLiteDevices(long groupId);

    List<DHDeviceLite> getDeviceLites();

    void queryChannelDetail(String deviceId, int channelId, int channelType, Handler handler);

    void setDeviceSwitch(long groupId, boolean show, Handler handler) ;
}
