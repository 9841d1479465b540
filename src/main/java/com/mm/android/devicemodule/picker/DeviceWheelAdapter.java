/*
 * Supplies wheel row labels from a list of DHDevice. Each row shows the device's name, and an
 * index outside the list gives a null label because getItem returns null there.
 */
package com.mm.android.devicemodule.picker;

import android.content.Context;

import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

/**
 * 设备选单适配器
 */
public class DeviceWheelAdapter extends ListWheelAdapter<DHDevice> {
	
	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param devices
	 *            the devices
	 */
	public DeviceWheelAdapter(Context context, List<DHDevice> devices) {
	    super(context, devices);
	}

	@Override
	protected CharSequence getItemText(int index) {
		DHDevice device = getItem(index);
		if (device != null) {
			return device.getName();
		}
		return null;
	}
}
