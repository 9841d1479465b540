/*
 * Presenter for a device search screen that reads devices from a DeviceDataSourceImpl it creates
 * itself and forwards list, text and click events to a ChannelSettingView. filterDevices extends a
 * caller's device list with devices whose channel names match a search prefix, so a device can be
 * found by one of its channels as well as by the device query. The list, group and child click
 * handlers report positions together with the id of the source list view, so one view can tell
 * several lists apart.
 */
package com.mm.android.ralbera.me.settings.presenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.ralbera.me.settings.adapter.DeviceItemList;
import com.mm.android.ralbera.me.settings.model.DeviceDataSourceImpl;
import com.mm.android.ralbera.me.settings.viewcontract.ChannelSettingView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import app.api.config.ServiceProviders;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceSearchPresenter extends BaseSubscriptionHandler
        implements AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, TextWatcher {

    private final DeviceDataSourceImpl deviceModel;
    private final ChannelSettingView view;
    private final FragmentActivity activity;

    public DeviceSearchPresenter(ChannelSettingView view, FragmentActivity activity) {
        this.view = view;
        deviceModel = new DeviceDataSourceImpl();
        this.activity = activity;
    }

    public List<DHDevice> getAllDevices() {
        return deviceModel.getAllDevices();
    }

    public List<DHDevice> searchDevices(String target) {
        return deviceModel.queryDevices(target);
    }

    /**
     * Changes devices in place. For each map entry keyed by device id, it looks up the device in
     * the shared device cache and skips it if it has no channels or is already present. Otherwise
     * it adds the device once if any channel name starts with target, compared case-insensitively.
     * Example: target "Fr" matches a channel "front door", so its device is appended after the
     * query results.
     */
    public void filterDevices(String target, List<DHDevice> devices, HashMap<String, List<DeviceItemList.ChannelItem>> channelByDevice) {
        Set<Map.Entry<String, List<DeviceItemList.ChannelItem>>> entries = channelByDevice.entrySet();
        Iterator<Map.Entry<String, List<DeviceItemList.ChannelItem>>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<DeviceItemList.ChannelItem>> next = iterator.next();
            List<DeviceItemList.ChannelItem> value = next.getValue();
            String key = next.getKey();
            DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(key);
            // contains relies on DHDevice equality; the id loop below also catches a different
            // object with the same device id.
            if(value.size() == 0||devices.contains(dhDevice))continue;
            boolean isAdd = true;
            for (DHDevice device : devices) {
                if (device.getDeviceId().equals(dhDevice.getDeviceId())) {
                    isAdd = false;
                    break;
                }
            }
            if(isAdd) {
                for (DeviceItemList.ChannelItem channelItem : value)
                    if (channelItem.getName().toLowerCase().startsWith(target.toLowerCase())) {
                        devices.add(dhDevice);
                        // The break stops after the first matching channel, so each device is
                        // added at most once.
                        break;
                    }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        view.setPasswordText(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        view.setDateRange(groupPosition, childPosition, parent.getId());
        // Returning false leaves the click unconsumed, so the list's default child handling still
        // runs.
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_left:
                activity.finish();
                break;
            case R.id.title_right:
                CommonHelper.gotoAddDevice(activity);
                break;
            case R.id.me_my_devices_search_cancel:
                this.view.clearInput();
                break;
            default:
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        view.setTimeRange(groupPosition, parent.getId());

        // Returning true consumes the group click, so the list does not expand or collapse the
        // group itself.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        this.view.updateItem(position, parent.getId());
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
