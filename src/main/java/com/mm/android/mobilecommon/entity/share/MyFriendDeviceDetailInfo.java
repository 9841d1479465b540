/*
 * Describes one device or channel in a friend share list: a device id, channel id, name, type and
 * AP id, an int functions value, and three boolean flags. Values are only stored and returned; no
 * field is derived from another.
 */
package com.mm.android.mobilecommon.entity.share;

import com.mm.android.mobilecommon.entity.DataInfo;

public class MyFriendDeviceDetailInfo extends DataInfo {
    private String deviceId;
    private String name;
    private String channelId;
    private int functions;
    /**
     * beFrom and isShare are independent flags, and nothing here keeps them consistent with each
     * other.
     */
    private boolean beFrom;
    private boolean isShare;
    private String type;
    private String apId;
    private boolean isOffline;

    public String getApId() {
        return apId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getFunctions() {
        return functions;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isBeFrom() {
        return beFrom;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public void setBeFrom(boolean beFrom) {
        this.beFrom = beFrom;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFunctions(int functions) {
        this.functions = functions;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The setters for the is-prefixed fields drop the prefix from their names, so setOffline and
     * setShare write isOffline and isShare.
     */
    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("deviceinfo ：").append("\n").
                append(" deviceId :").append(deviceId).append("\n")
                .append(" name ：").append(name).append("\n")
                .append(" channelId ：").append(channelId).append("\n")
                .append(" functions ：").append(functions).append("\n")
                .append(" befrom ：").append(beFrom).append("\n")
                .append(" isShare ：").append(isShare);


        return sb.toString();
    }
}
