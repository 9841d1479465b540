/*
 * Describes the Wi-Fi network a device is currently on: SSID, encryption mode, channel, signal
 * intensity, link state, and a quantified signal strength kept as a string. It is a plain holder,
 * filled and read through setters and getters with no checks on the values.
 */
package com.mm.android.mobilecommon.entity.wifi;

import com.mm.android.mobilecommon.entity.DataInfo;

public class CurWifiInfo extends DataInfo {

	private String SSID;
	private String auth;// 加密方式
	private String channel;// 频道
	private int intensity;// 信号强度
	private boolean linkEnable;// 连接状态
	private String sigStrength; //信号量化(dbm)
	
	public String getAuth() {
		return auth;
	}
	public String getChannel() {
		return channel;
	}
	public int getIntensity() {
		return intensity;
	}
	public String getSSID() {
		return SSID;
	}
	public String getSigStrength() {
		return sigStrength;
	}
	public boolean isLinkEnable() {
		return linkEnable;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setIntensity(int intensity) {
		this.intensity = intensity;
	}
	public void setLinkEnable(boolean linkEnable) {
		this.linkEnable = linkEnable;
	}
	/**
	 * The parameter sSID is assigned to SSID without "this.", which works only because the two
	 * names differ in case.
	 */
	public void setSSID(String sSID) {
		SSID = sSID;
	}
	public void setSigStrength(String sigStrength) {
		this.sigStrength = sigStrength;
	}
	
	
}
