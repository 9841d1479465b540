/*
 * Supplies wheel row labels from a list of ChannelInfo. Each row shows the channel's name, and an
 * index outside the list gives a null label because getItem returns null there.
 */
package com.mm.android.devicemodule.picker;

import android.content.Context;

import com.mm.android.devicemodule.devicemanager.entity.ChannelInfo;

import java.util.List;

/**
 * 通道选单适配器
 */
public class ChannelWheelAdapter extends ListWheelAdapter<ChannelInfo> {
	
	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param channels
	 *            the channels
	 */
	public ChannelWheelAdapter(Context context, List<ChannelInfo> channels) {
	    super(context, channels);
	}

	@Override
	protected CharSequence getItemText(int index) {
		ChannelInfo info = getItem(index);
		if (info != null) {
			return info.getName();
		}
		return null;
	}
}
