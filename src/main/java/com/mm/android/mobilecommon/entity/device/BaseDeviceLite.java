/*
 * Abstract base for lightweight device records. clone() casts the superclass copy and returns null
 * if CloneNotSupportedException is thrown. Subclasses supply the device id and the lists of
 * channel and accessory ids.
 */
package com.mm.android.mobilecommon.entity.device;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.List;

public abstract class BaseDeviceLite extends DataInfo {

	@Override
	public Object clone() {
		BaseDeviceLite dhDeviceLite = null;
		try {
			dhDeviceLite = (BaseDeviceLite) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return dhDeviceLite;
	}

	public abstract String getDeviceId();

	public abstract List<String> getChannelIdList();

	public abstract List<String> getApIdList();
}
