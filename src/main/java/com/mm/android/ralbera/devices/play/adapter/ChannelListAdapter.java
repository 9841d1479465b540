/*
 * Expandable list adapter that groups channels by device, showing for each device only the
 * channels that are not already in the list passed to the constructor. loadData runs once, in the
 * constructor: it drops AIO-model devices, fetches each remaining device's cloud or local
 * channels, and keeps a device only if some of its channels are left. Afterwards devices and
 * channelGroups line up index for index, and getGroup and getChild rely on that. The adapter never
 * reloads, so later changes in the managers do not show.
 */
package com.mm.android.ralbera.devices.play.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.tabs.ViewHolder;

import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends BaseExpandableListAdapter {

	List<Device> devices;
	List<Channel> channels;
	List<List<Channel>> channelGroups;
	Context context;

	public ChannelListAdapter(Context context, List<Channel> channels) {
		this.context = context;
		this.channels = channels;
		loadData();
	}

	private void loadData() {
		channelGroups = new ArrayList<>();
		devices = DeviceManager.getInstance().listDevices();
		List<Device> tempDelete = new ArrayList<Device>();
		for (int i = 0; i < devices.size(); i++) {
			Device device = devices.get(i);
			if (com.mm.android.mobilecommon.helper.DeviceHelper.isAioModel(device.getDeviceModel())) {
				tempDelete.add(device);
			}
		}
		// removeAll edits the very list that listDevices returned.
		devices.removeAll(tempDelete);

		List<Device> temp = new ArrayList<Device>();
		List<Channel> temp2 = new ArrayList<Channel>();
		for (Device device : devices) {
			List<Channel> list = new ArrayList<Channel>();
			// Platform-2 devices read their cloud channels and all others their local ones, both
			// looked up by getSN().
			list.addAll(CommonHelper.isDevPlatform2(device) ? ChannelManager.getInstance()
					.getCloudChannels(device.getSN()) : ChannelManager
					.getInstance().getLocalChannels(device.getSN()));
			for (Channel channel : list) {
				// Channels already in the passed list are flagged selected and collected in temp2,
				// then removed from this device's group, so they never appear as children.
				if (channels.contains(channel)) {
					channel.setSelected(true);
					temp2.add(channel);
				}
			}
			list.removeAll(temp2);
			// A device with no channels left gets no group and is dropped afterwards. For example,
			// with devices A and B where every channel of A is in the passed list, the result is
			// devices [B] and one group.
			if (list.size() == 0) {
				temp.add(device);
			} else {
				channelGroups.add(list);
			}
		}
		devices.removeAll(temp);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.channelGroups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child and group id is 0 and hasStableIds is false, so ids carry no identity here.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		int layoutId = R.layout.pop_devicelist_item;
		ViewHolder viewHolder = ViewHolder.obtain(layoutId, convertView,
				context, parent);

		ImageView channel_img = (ImageView) viewHolder.findView(R.id.channel_img);
		TextView channel_name = (TextView) viewHolder.findView(R.id.channel_name);
		CheckBox channel_check = (CheckBox) viewHolder.findView(R.id.channel_check);

		Channel entity = (Channel) getChild(groupPosition, childPosition);

		channel_name.setText(entity.getName());

		// The checkbox mirrors the channel's own selected flag.
		boolean select = channelGroups.get(groupPosition).get(childPosition)
				.getSelected();
		channel_check.setChecked(select);

		return viewHolder.getRootView();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Guards against a null or too-short channelGroups, so an out-of-range group reports no
		// children instead of throwing.
		if (channelGroups != null && channelGroups.size() > groupPosition
				&& channelGroups.get(groupPosition) != null) {
			return channelGroups.get(groupPosition).size();
		}

		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return devices.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return devices == null ? 0 : devices.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		int layoutId = R.layout.pop_devicelist_groupitem;
		ViewHolder viewHolder = ViewHolder.obtain(layoutId, convertView,
				context, parent);
		TextView device_name = (TextView) viewHolder
				.findView(R.id.device_name);
		Device entity = (Device) getGroup(groupPosition);
		device_name.setText(entity.getDeviceName());

		return viewHolder.getRootView();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
