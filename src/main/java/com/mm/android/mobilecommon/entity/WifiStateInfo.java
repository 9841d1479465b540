/*
 * Describes the state of a wireless link for one channel: its id, whether the link is enabled,
 * SSID, intensity, signal strength and the channel it runs on, with toString listing every field.
 */
package com.mm.android.mobilecommon.entity;

public class WifiStateInfo extends DataInfo{

	/**通道ID*/
	private int channelId;
	
	/**无线连接使能*/
	private boolean linkEnable;
	
	/**无线连接SSID*/
	private String SSID;
	
	/**无线连接强度*/
	private int intensity;
	
	/**无线连接信号强度*/
	private String sigStrength;
	
	/**无线连接所在信道*/
	private String channel;

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public boolean isLinkEnable() {
		return linkEnable;
	}

	public void setLinkEnable(boolean linkEnable) {
		this.linkEnable = linkEnable;
	}

	public String getSSID() {
		return SSID;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so plain
	 * assignment reaches the field without needing this.
	 */
	public void setSSID(String sSID) {
		SSID = sSID;
	}

	public int getIntensity() {
		return intensity;
	}

	public void setIntensity(int intensity) {
		this.intensity = intensity;
	}

	public String getSigStrength() {
		return sigStrength;
	}

	public void setSigStrength(String sigStrength) {
		this.sigStrength = sigStrength;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

    /**
     * String fields are wrapped in single quotes, and a null one prints as the word null, still
     * quoted.
     */
    @Override
    public String toString() {
        return "WifiStateInfo{" +
                "channelId=" + channelId +
                ", linkEnable=" + linkEnable +
                ", SSID='" + SSID + '\'' +
                ", intensity=" + intensity +
                ", sigStrength='" + sigStrength + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
