/*
 * Plain holder for one channel's state: three light flags (white, super white, search), an int
 * time value, a client-side timestamp and the channel id.
 */
package com.mm.android.mobilecommon.entity;

public class ChannelSoundCameraStatusInfo extends DataInfo {
    /**
     * The flags use an is prefix, so the accessors are isWhiteLightOn and setWhiteLightOn, the
     * JavaBean boolean form.
     */
    private boolean isWhiteLightOn;
    private boolean isSuperWhiteLightOn;
    private boolean isSearchLightOn;
    private long clientLocalTime;
    /**
     * Defaults to 0 until setTime is called; no unit or range is enforced here.
     */
    private int time;
    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public long getClientLocalTime() {
        return clientLocalTime;
    }

    public int getTime() {
        return time;
    }

    public boolean isSearchLightOn() {
        return isSearchLightOn;
    }

    public boolean isSuperWhiteLightOn() {
        return isSuperWhiteLightOn;
    }

    public boolean isWhiteLightOn() {
        return isWhiteLightOn;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setClientLocalTime(long clientLocalTime) {
        this.clientLocalTime = clientLocalTime;
    }

    public void setSearchLightOn(boolean searchLightOn) {
        isSearchLightOn = searchLightOn;
    }

    public void setSuperWhiteLightOn(boolean superWhiteLightOn) {
        isSuperWhiteLightOn = superWhiteLightOn;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setWhiteLightOn(boolean whiteLightOn) {
        isWhiteLightOn = whiteLightOn;
    }
}
