package com.mm.android.mobilecommon.entity;

import java.util.List;

/**
 * Arming schedule of one accessory (ap) of a gateway: its time slices, the defence area type
 * ("delay", ...) and the delay before arming takes effect, in seconds.
 */
public class ApGuardPlanInfo extends DataInfo {

    private String deviceId;
    private String apId;
    private String defenceAreaType;
    private int enableDelay;
    private List<TimeSlice> rules;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getApId() {
        return apId;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public String getDefenceAreaType() {
        return defenceAreaType;
    }

    public void setDefenceAreaType(String defenceAreaType) {
        this.defenceAreaType = defenceAreaType;
    }

    public int getEnableDelay() {
        return enableDelay;
    }

    public void setEnableDelay(int enableDelay) {
        this.enableDelay = enableDelay;
    }

    public List<TimeSlice> getRules() {
        return rules;
    }

    public void setRules(List<TimeSlice> rules) {
        this.rules = rules;
    }
}
