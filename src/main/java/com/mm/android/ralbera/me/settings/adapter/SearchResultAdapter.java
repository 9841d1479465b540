package com.mm.android.ralbera.me.settings.adapter;

import android.content.Context;
import android.widget.ExpandableListView;

import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.HashMap;
import java.util.List;

/**
 * The my-devices search results: the matching devices with their cached channels, shown as the
 * device list shows them.
 */
public class SearchResultAdapter extends DeviceItemList {

    public SearchResultAdapter(List<DHDevice> devices, Context context, ExpandableListView listView) {
        super(devices, context, listView);
    }

    /**
     * Shows the given devices; the caller notifies the view afterwards.
     */
    public void updateData(List<DHDevice> devices, HashMap<String, List<ChannelItem>> channelCache) {
        this.devices = devices;
        setChannelCache(channelCache);
    }
}
