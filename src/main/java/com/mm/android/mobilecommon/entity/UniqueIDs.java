package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * Device serial and channel id that together name one channel; passed between screens as an
 * Intent extra ("DEVICE_UNIQUE_IDS").
 */
public class UniqueIDs implements Serializable {

    private String deviceID;
    private String channelID;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    /** The channel id as a number; 0 when it is missing or not a number. */
    public int getChannelIDInt() {
        try {
            return channelID == null ? 0 : Integer.parseInt(channelID.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
