/*
 * Plain data holder for one device's status snapshot: a countdown, a white light flag, a
 * client-side timestamp, the device id and a list of channels. Each field has a getter and setter
 * with no checks, and toString prints a short summary for logging.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;

public class AISoundCameraStatusInfo extends DataInfo{
    private int countDownTime;
    private boolean isWhiteLightOn;
    private long clientLocalTime;
    /**
     * Null until setmChannels is called; the list is stored and returned by reference, so callers
     * share it.
     */
    private List<SoundCameraChannel> mChannels;
    private String deviceId;

    public long getClientLocalTime() {
        return clientLocalTime;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public List<SoundCameraChannel> getmChannels() {
        return mChannels;
    }

    public boolean isWhiteLightOn() {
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

    public void setWhiteLightOn(boolean whiteLightOn) {
        isWhiteLightOn = whiteLightOn;
    }

    public void setmChannels(List<SoundCameraChannel> mChannels) {
        this.mChannels = mChannels;
    }

    @Override
    public String toString() {
        // The summary leaves out deviceId and prints only the channel count; a null list and an
        // empty list both print 0, and three channels print mChannels.size()=3.
        return "SoundCameraStatusInfo{" +
                "countDownTime=" + countDownTime +
                ", isWhiteLightOn=" + isWhiteLightOn +
                ", clientLocalTime=" + clientLocalTime +
                ", mChannels.size()=" + ((mChannels == null || mChannels.size() == 0) ? 0 : mChannels.size()) +
                '}';
    }

    /**
     * Pairs a numeric id with a name; unlike the outer class it does not extend DataInfo.
     */
    public static class SoundCameraChannel {
        private String name;
        private int id;

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
