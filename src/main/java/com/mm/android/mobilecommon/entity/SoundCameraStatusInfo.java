/*
 * Holds a device's search, white and super-white light flags, a countdown time and a client local
 * time stored as a long. The fields are read and written directly, and toString lists all six
 * values on one line for logging.
 */
package com.mm.android.mobilecommon.entity;

public class SoundCameraStatusInfo extends DataInfo {
    private String deviceId;
    /**
     * An int with no range check, so zero or negative values are kept exactly as set.
     */
    private int countDownTime;
    private boolean isSearchLightOn;
    private boolean isWhiteLightOn;
    private boolean isSuperWhiteLightOn;
    /**
     * A plain long that nothing here converts or checks, so its unit is whatever the caller
     * supplies.
     */
    private long clientLocalTime;

    public long getClientLocalTime(){
        return clientLocalTime;
    }

    public int getCountDownTime(){
        return countDownTime;
    }

    public String getDeviceId(){
        return deviceId;
    }

    public boolean isSearchLightOn(){
        return isSearchLightOn;
    }

    public boolean isSuperWhiteLightOn(){
        return isSuperWhiteLightOn;
    }

    public boolean isWhiteLightOn(){
        return isWhiteLightOn;
    }

    public void setClientLocalTime(long clientLocalTime) {
        this.clientLocalTime = clientLocalTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSearchLightOn(boolean searchLightOn) {
        isSearchLightOn = searchLightOn;
    }

    public void setSuperWhiteLightOn(boolean superWhiteLightOn) {
        isSuperWhiteLightOn = superWhiteLightOn;
    }

    public void setWhiteLightOn(boolean whiteLightOn) {
        isWhiteLightOn = whiteLightOn;
    }

    @Override
    public String toString() {
        return "SoundCameraStatusInfo{" + "deviceId='" + deviceId + '\'' + ", countDownTime=" + countDownTime + ", isSearchLightOn=" + isSearchLightOn + ", isWhiteLightOn=" + isWhiteLightOn + ", isSuperWhiteLightOn=" + isSuperWhiteLightOn + ", clientLocalTime=" + clientLocalTime;
    }
}
