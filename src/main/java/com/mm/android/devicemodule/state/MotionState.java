/*
 * Carries a label, a CFG_MOTION_INFO object and four ints for channel, sensitivity, duration and
 * area, alongside the inherited position. Values are stored exactly as passed, with no range
 * checks. The object fields start null and the ints start at zero until their setters are called.
 */
package com.mm.android.devicemodule.state;

import com.company.NetSDK.CFG_MOTION_INFO;

public class MotionState extends BaseCheckState {

	private String label;
	private CFG_MOTION_INFO motionInfo;
	private int channel;
	private int sensitivity;
	private int duration;
	private int area;

	public int getSensitivity() {
		return sensitivity;
	}

	public String getLabel() {
		return label;
	}

	public CFG_MOTION_INFO getMotionInfo() {
		return motionInfo;
	}

	public int getChannel() {
		return channel;
	}

	public int getDuration() {
		return duration;
	}

	public int getArea() {
		return area;
	}

	public void setSensitivity(int sensitivity) {
		this.sensitivity = sensitivity;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setMotionInfo(CFG_MOTION_INFO motionInfo) {
		this.motionInfo = motionInfo;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setArea(int area) {
		this.area = area;
	}

}
