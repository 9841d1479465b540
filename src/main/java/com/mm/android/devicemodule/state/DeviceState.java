/*
 * Pairs the inherited position with a Device object, kept by reference and null until setDevice.
 */
package com.mm.android.devicemodule.state;

import com.mm.android.logic.db.Device;

public class DeviceState extends BaseCheckState {

	Device device;

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}
}
