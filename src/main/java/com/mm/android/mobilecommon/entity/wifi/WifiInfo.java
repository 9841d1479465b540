/*
 * Describes one Wi-Fi network entry: SSID, BSSID, encryption mode, signal intensity and a
 * connection status string. Values pass through the setters and getters unchecked.
 */
package com.mm.android.mobilecommon.entity.wifi;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WifiInfo extends DataInfo {

	/**
	 * Source-retention annotation type that lists the expected status strings as constants. status
	 * itself is a plain String, so nothing stops setStatus from storing some other value.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface WifiStatus {
		String UNCONNECTED = "unconnected";
        String CONNECTING = "connecting";
        String CONNECTED = "connected";
	}
	private String SSID;
	private String auth;// 加密方式
	private String BSSID;// MAC
	private String status;// Wifi状态：未连接 unconnected ；连接中 connecting ；已连接 connected
	private int intensity;// 信号强度
	
	public String getAuth() {
		return auth;
	}

	public String getBSSID() {
		return BSSID;
	}

	public int getIntensity() {
		return intensity;
	}

	public String getSSID() {
		return SSID;
	}

	public String getStatus() {
		return status;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setBSSID(String bSSID) {
		BSSID = bSSID;
	}

	public void setIntensity(int intensity) {
		this.intensity = intensity;
	}

	public void setSSID(String sSID) {
		SSID = sSID;
	}

	/**
	 * Accepts any string, including null. Compare the result with the WifiStatus constants using
	 * equals rather than reference equality.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

}
