/*
 * Holds a device list that the user reorders, and saves that order for one group. onNewIntent
 * fills devices and groupId, and setPageIndex moves entries and redraws the view. loadNextPage
 * writes the device ids, in their current order, to the cache and announces the finished sort on
 * the event bus. devices must be set by onNewIntent before the other methods run.
 */
package com.mm.android.devicemodule.apsettings.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.contract.ChimeContract;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.jjevent.EventReporter;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;
import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * @Description: 设备排序
 */
public class DeviceSortPresenter<T extends ChimeContract.View> extends BasePresenter<T> implements ChimeContract.Presenter {

    List<DHDevice> devices;
    long groupId;

    public DeviceSortPresenter(T view) {
        super(view);
    }

    @Override
    public void setPageIndex(int fromIndex, int toIndex) {
        if (fromIndex == toIndex) return;
        // Remove-then-insert shifts indexes. For [A,B,C,D], moving 0 to 2 removes A to give
        // [B,C,D], then inserts at 2 to give [B,C,A,D]; toIndex counts positions in the shortened
        // list.
        DHDevice device = devices.get(fromIndex);
        devices.remove(fromIndex);
        devices.add(toIndex, device);
        viewRef.get().showDevices(devices);
        viewRef.get().setRefreshEnabled(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            devices = (List<DHDevice>) intent.getSerializableExtra("device_list_param");
            // Without a group_id extra, the group falls back to DeviceMainPageHelper.INVALID_TIME.
            groupId = intent.getLongExtra("group_id", DeviceMainPageHelper.INVALID_TIME);
        }
    }

    @Override
    public void loadNextPage() {
        // Only device ids are saved, in list order; the position in this list is the stored order.
        List<String> deviceIds = new ArrayList<>();
        for (DHDevice device : devices) {
            deviceIds.add(device.getDeviceId());
        }
        ServiceProviders.getDeviceCacheManager().saveDeviceOrder(groupId, deviceIds);
        // The bus event is posted after the order is saved, so a receiver that reads the cache
        // finds the new order.
        EventBus.getDefault().post(new ActionEvent(ActionEvent.SORT_COMPLETE_ACTION));
        EventBean.EventType event = EventBean.EventType.rank_success;
        EventReporter.reportTimed(event.type, event.object, event.name);


    }

    @Override
    public void unInit() {

    }

    @Override
    public void refreshPage() {
        viewRef.get().showDevices(devices);
    }

}
