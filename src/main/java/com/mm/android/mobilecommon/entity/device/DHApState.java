/*
 * Holds an accessory's current readings as strings: door state, remaining charge and signal
 * strength. DHAp stores it serialized in one column and reads doorlock in isDoorOpen.
 */
package com.mm.android.mobilecommon.entity.device;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.DataInfo;

public class DHApState extends DataInfo {
	private String doorlock; //门磁，门的状态 open-开 close-关
	private String electric; //当前剩余电量
	private String sigIntensity; //当前信号强度

	public String getDoorlock() {
		return doorlock;
	}

	public void setDoorlock(String doorlock) {
		this.doorlock = doorlock;
	}

	public String getElectric() {
		return electric;
	}

	public void setElectric(String electric) {
		this.electric = electric;
	}

	public String getSigIntensity() {
		// Only this getter maps null or empty text to ""; the other two getters can return null.
		if (TextUtils.isEmpty(sigIntensity)) return "";
		return sigIntensity;
	}

	public void setSigIntensity(String sigIntensity) {
		this.sigIntensity = sigIntensity;
	}
}
