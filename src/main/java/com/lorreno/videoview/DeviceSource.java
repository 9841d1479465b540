/*
 * Holds one device's identity and login details: an id fixed at construction, a shared flag, and
 * type, bitrate, login, server and password fields that can change and that ChannelSource reads
 * and writes through its device reference. Two DeviceSource objects count as the same source when
 * their ids match.
 */
package com.lorreno.videoview;

import com.google.gson.GsonBuilder;

public class DeviceSource extends AbstractPlayerSource {

    private final String deviceId;
    private final boolean sharedDevice;
    /**
     * 2 is also what ChannelSource reports when it has no device.
     */
    private int deviceType = 2;
    private boolean lowBitrate = false;
    private String loginName;
    private String serverAddress;
    private String password;

    public DeviceSource(String deviceId, boolean isEncrypted) {
        this.deviceId = deviceId;
        this.sharedDevice = isEncrypted;
        // With this constructor a shared device uses its own id as its password, and an unshared
        // one leaves password null.
        if (isEncrypted){
            this.password = deviceId;
        }
    }

    /**
     * Keeps the given password as it is, whatever the shared flag.
     */
    public DeviceSource(String deviceId, boolean isEncrypted, String passWord) {
        this.deviceId = deviceId;
        this.sharedDevice = isEncrypted;
        this.password = passWord;
    }

    public String getDeviceId5() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public boolean isLowBitrate() {
        return lowBitrate;
    }

    public void setLowBitrate(boolean lowBitrate) {
        this.lowBitrate = lowBitrate;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    /**
     * Compares ids only, so two objects for the same id match even when login or password differ;
     * equals is not overridden, so checks based on equals still compare identity.
     */
    @Override
    public boolean isSameSource(PlayerSource playerSourceItem) {
        if (playerSourceItem == this) {
            return true;
        }
        if (playerSourceItem == null) {
            return false;
        }
        if (playerSourceItem instanceof DeviceSource) {
            DeviceSource db = (DeviceSource) playerSourceItem;
            return db.getDeviceId5().equals(deviceId);
        } else {
            return false;
        }
    }

    public void setPassword(String password){
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public boolean isSharedDevice() {
        return sharedDevice;
    }

    @Override
    public String toString() {
        // The JSON includes every non-transient field, the password among them.
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }
}
