package com.mm.android.mobilecommon.entity;

/**
 * The label of a device: its serial, IMEI and code as the cloud gives them (IMEI and code
 * encrypted), and the model shown on the label.
 */
public class DeviceLabelInfo extends DataInfo {
    private String deviceId;
    private String imei;
    private String code;
    private String type;

    public String getDeviceId() {
        return deviceId;
    }

    public String getImei() {
        return imei;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
