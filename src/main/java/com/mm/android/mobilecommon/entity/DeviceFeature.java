package com.mm.android.mobilecommon.entity;

/**
 * One setting of a device and its value, for example the gear "bright" and its level.
 */
public class DeviceFeature extends DataInfo {
    private String type;
    private int value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
