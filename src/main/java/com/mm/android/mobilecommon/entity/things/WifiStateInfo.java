/*
 * Holds a channel's Wi-Fi link state: SSID, channel name, channel id, an int intensity, a link
 * flag and a string signal strength. It has getters, setters and a toString.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

public class WifiStateInfo extends DataInfo {

    private String  SSID;
    private String  channel;
    private int     channelId;
    /**
     * Signal strength is kept twice: intensity as an int here and sigStrength as a string. Nothing
     * keeps the two in step.
     */
    private int     intensity;
    private boolean linkEnable;
    private String  sigStrength;

    public String getChannel() {
        return this.channel;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public int getIntensity() {
        return this.intensity;
    }

    public String getSSID() {
        return this.SSID;
    }

    public String getSigStrength() {
        return this.sigStrength;
    }

    public boolean isLinkEnable() {
        return this.linkEnable;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void setLinkEnable(boolean linkEnable) {
        this.linkEnable = linkEnable;
    }

    public void setSSID(String ssid) {
        this.SSID = ssid;
    }

    public void setSigStrength(String sigStrength) {
        this.sigStrength = sigStrength;
    }

    /**
     * Fields print in a fixed order that differs from their declaration order. The string fields
     * are single-quoted.
     */
    public String toString() {
        return "WifiStateInfo{channelId=" + this.channelId + ", linkEnable=" + this.linkEnable + ", SSID='" + this.SSID + '\'' + ", intensity=" + this.intensity + ", sigStrength='" + this.sigStrength + '\'' + ", channel='" + this.channel + '\'' + '}';
    }
}
