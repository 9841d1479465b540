/*
 * Backs the channel list in device settings, showing a name, a cover image and an optional unfold
 * arrow per row. The device is looked up once, in the constructor, from the first channel's serial
 * number. Together with the channel count, it decides which cover path each row asks for.
 * setChannels and setShowUnfolder do not notify the list, so callers must refresh it for the
 * change to appear.
 */
package com.mm.android.ralbera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.share.AppConstant;
import app.api.config.ServiceProviders;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.mm.android.mobilecommon.image.DownloadWorkerImpl;
import com.mm.android.mobilecommon.utils.FilePathKt;

import java.util.ArrayList;

public class ChannelSettingsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Channel> channels;
	private DownloadWorkerImpl imageLoader;
	/**
	 * Shows a placeholder while an image loads and keeps decoded images in memory.
	 */
	private DisplayImageOptions displayOptions;
	private boolean showUnfolder = true;
	private Device device;

	public ChannelSettingsAdapter(Context context, ArrayList<Channel> channels) {
		this.context = context;
		this.channels = channels;
		imageLoader = ServiceProviders.getImageLoader();
		displayOptions = DisplayImageOptions.builder().
				showImageOnLoading(R.drawable.device_body_window_bg1)
				.cacheInMemory(Boolean.TRUE)
				.build();
		// With a null or empty list, device stays null. setChannels does not repeat this lookup,
		// so device stays tied to the first list.
		if (this.channels != null && this.channels.size() > 0) {
			device = DeviceManager.getInstance().getDevice(this.channels.get(0).getDeviceSN());
		}
	}

	public void setShowUnfolder(boolean show) {
		showUnfolder = show;
	}

	public void setChannels(ArrayList<Channel> channels) {
		this.channels = channels;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.device_settings_channel_item, parent, false);

			holder = new ChannelViewHolder();
			holder.channelImage = (ImageView) convertView.findViewById(R.id.channel_image);
			holder.channelName = (TextView) convertView.findViewById(R.id.channel_name);
			holder.channelUnfolder = (ImageView) convertView.findViewById(R.id.channel_unfolder);

			convertView.setTag(holder);
		} else {
			holder = (ChannelViewHolder) convertView.getTag();
		}


		if (showUnfolder) {
			holder.channelUnfolder.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the arrow's space, so the row layout is the same in both modes.
			holder.channelUnfolder.setVisibility(View.INVISIBLE);
		}


		Channel channel = channels.get(position);

		if (channel != null) {
			String channelName = channel.getName();
			holder.channelName.setText(channelName);

			String deviceSn = channel.getDeviceSN();

			String channelNum = null;

			// With several channels, the row position is the channel number, so row 2 asks for
			// cover "2". With one channel, a number is passed only when the device uses
			// per-channel covers; otherwise null is passed.
			if (channels.size() > 1) {
				channelNum = String.valueOf(position);
			} else {
				if (device != null && device.getDevCoverMode() == AppConstant.COVER_MODE_CHANNEL) {
					channelNum = String.valueOf(position);
				}
			}

			String coverPath = AppUtils.getDeviceCoverPath(deviceSn, channelNum);
			coverPath = FilePathKt.appendFilePrefix(coverPath);
			imageLoader.displayImage(coverPath, holder.channelImage, displayOptions);
		}

		return convertView;
	}

	static class ChannelViewHolder {
		ImageView channelImage;
		TextView channelName;
		ImageView channelUnfolder;
	}
}
