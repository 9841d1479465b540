/*
 * Adapts a list of devices to an ExpandableListView, with one group per device. Each group's
 * children are looked up by device id in a channel cache map, rather than held inside the device.
 * After every data change the adapter re-expands every group itself. The device list and the cache
 * are replaced separately, and only updateDevices notifies the view. Subclasses such as
 * SearchResultAdapter assign devices directly and must notify the view themselves.
 */
package com.mm.android.ralbera.me.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The my-devices list: one group per device, its channels and APs (from the channel cache) as
 * children. Group clicks open the device, so every group is kept expanded.
 */
public class DeviceItemList extends BaseExpandableListAdapter {

    /**
     * One child row: a channel or an AP of a device, by id and name.
     */
    public static class ChannelItem {
        private final String id;
        private final boolean isAp;
        private final String name;

        public ChannelItem(String id, boolean isAp, String name) {
            this.id = id;
            this.isAp = isAp;
            // A null name is stored as "", so getChildView never sets null text.
            this.name = name == null ? "" : name;
        }

        public String getId() {
            return id;
        }

        public boolean isAp() {
            return isAp;
        }

        public String getName() {
            return name;
        }
    }

    protected final Context context;
    private final ExpandableListView listView;
    protected List<DHDevice> devices;
    /**
     * Keyed by device id. A device with no entry simply has zero children.
     */
    private HashMap<String, List<ChannelItem>> channelCache = new HashMap<>();

    public DeviceItemList(List<DHDevice> devices, Context context, ExpandableListView listView) {
        // A null list is replaced by an empty one, so getGroupCount returns 0 instead of failing.
        this.devices = devices == null ? new ArrayList<DHDevice>() : devices;
        this.context = context;
        this.listView = listView;
    }

    /**
     * Does not notify the view; call updateDevices or notifyDataSetChanged afterwards for the new
     * children to appear.
     */
    public void setChannelCache(HashMap<String, List<ChannelItem>> channelCache) {
        this.channelCache = channelCache == null ? new HashMap<String, List<ChannelItem>>() : channelCache;
    }

    public void updateDevices(List<DHDevice> devices) {
        this.devices = devices == null ? new ArrayList<DHDevice>() : devices;
        notifyDataSetChanged();
    }

    public List<DHDevice> getDevices() {
        return devices;
    }

    private List<ChannelItem> getChildren(int groupPosition) {
        // Returns the cached list itself, not a copy, so counts and children always reflect the
        // current cache entry for that group's device.
        List<ChannelItem> items = channelCache.get(devices.get(groupPosition).getDeviceId());
        return items == null ? new ArrayList<ChannelItem>() : items;
    }

    @Override
    public void notifyDataSetChanged() {
        // The base notify must run first so the list view sees the new group count before each
        // group is expanded again.
        super.notifyDataSetChanged();
        for (int i = 0; i < getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public int getGroupCount() {
        return devices.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getChildren(groupPosition).size();
    }

    @Override
    public DHDevice getGroup(int groupPosition) {
        return devices.get(groupPosition);
    }

    @Override
    public ChannelItem getChild(int groupPosition, int childPosition) {
        return getChildren(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds reports false. The first child of every group
        // has id 0, so ids are only unique within a group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates a new one only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.me_mydevices_group_item, parent, false);
        }
        DHDevice device = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.me_mydevices_group_name)).setText(device.getName());
        ((TextView) convertView.findViewById(R.id.me_mydevices_group_state)).setText(device.isOnline()
                ? R.string.me_mydevices_online : R.string.me_mydevices_offline);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.me_mydevices_child_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.me_mydevices_child_name)).setText(getChild(groupPosition, childPosition).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so the list view delivers child clicks for channel and AP rows.
        return true;
    }
}
