package com.mm.android.devicemodule.picker;

import android.content.Context;

import com.mm.android.devicemodule.devicemanager.entity.DeviceInfo;

import java.util.List;

/**
 * 设备选单适配器
 */
public class DeviceWheelAdapter extends ListWheelAdapter<DeviceInfo> {
	
	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param devices
	 *            the devices
	 */
	public DeviceWheelAdapter(Context context, List<DeviceInfo> devices) {
	    super(context, devices);
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Shows the device name. An out-of-range index gives null, because getItem returns null
		// for it.
		DeviceInfo device = getItem(index);
		if (device != null) {
			return device.getName();
		}
		return null;
	}
}
