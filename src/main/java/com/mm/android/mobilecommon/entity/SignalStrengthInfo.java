/*
 * Pairs an accessory id with an integer signal intensity. Both fields are set and read directly,
 * and toString prints both for logging.
 */
package com.mm.android.mobilecommon.entity;

public class SignalStrengthInfo extends DataInfo{
    private String accessoryId;
    private int intensity;

    public String getAccessoryId() {
        return accessoryId;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setAccessoryId(String accessoryId) {
        this.accessoryId = accessoryId;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    @Override
    public String toString() {
        return "SignalStrengthInfo{" + "accessoryId='" + accessoryId + '\'' + ", intensity=" + intensity + '}';
    }
}
