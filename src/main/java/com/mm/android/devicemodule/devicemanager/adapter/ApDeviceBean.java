/*
 * Holds one row of the AP device list: either a label header for a device type or a device entry
 * carrying its ApDeviceInfo. ApDeviceListAdapter chooses the row layout from isLabel.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import com.mm.android.mobilecommon.entity.ApDeviceInfo;

public class ApDeviceBean {

    public enum DeviceType {
        CAMERA, DOORBELL,SENSOR
    }

    private ApDeviceInfo deviceInfo;
    private DeviceType type;
    private boolean label;

    public ApDeviceBean() {
    }

    /**
     * This constructor leaves type null, and the adapter switches on getType() for label rows, so
     * label beans need setType before they are bound.
     */
    public ApDeviceBean(ApDeviceInfo info, boolean isLabel) {
        deviceInfo = info;
        label = isLabel;
    }

    public ApDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DeviceType getType() {
        return type;
    }

    public boolean isLabel() {
        return label;
    }

    public void setDeviceInfo(ApDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    public void setLabel(boolean label) {
        this.label = label;
    }
}
