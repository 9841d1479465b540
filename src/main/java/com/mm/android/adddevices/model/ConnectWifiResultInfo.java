/*
 * Holds the outcome of sending Wi-Fi settings to a device; connectWifi fills it and hands it to
 * its subscriber.
 */
package com.mm.android.adddevices.model;

import java.io.Serializable;

public class ConnectWifiResultInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Set true once a configuration write has been attempted, whether or not it succeeded; it
	 * stays false when the earlier config read fails.
	 */
	private boolean isSkipTimeout;
	private int errorCode;//若收到失败回调，这个就是表示错误码

	public boolean isSkipTimeout() {
		return isSkipTimeout;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	public void setSkipTimeout(boolean isSkipTimeout) {
		this.isSkipTimeout = isSkipTimeout;
	}


	@Override
	public String toString() {
		return "ConnectWifiResultInfo{" +
				"isSkipTimeout=" + isSkipTimeout +
				", errorCode=" + errorCode +
				'}';
	}
}
