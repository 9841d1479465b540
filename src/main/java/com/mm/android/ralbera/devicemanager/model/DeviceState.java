/*
 * Item state that carries one Device alongside the display type and result code inherited from
 * BaseState.
 */
package com.mm.android.ralbera.devicemanager.model;

import com.mm.android.logic.db.Device;

/**
 * 表示列表的序列状态。
 */
public class DeviceState extends BaseState {
	Device device;

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}
}
