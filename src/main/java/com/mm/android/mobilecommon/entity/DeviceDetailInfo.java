/*
 * Plain holder for a device's id, name, model, version, bind id and a selection flag, with an
 * empty constructor and one that sets only id, name and model.
 */
package com.mm.android.mobilecommon.entity;

public class DeviceDetailInfo extends DataInfo {
    private String deviceId;
    private String name;
    private String deviceModel; //设备型号
    private String version;
    /**
     * Defaults to false and changes only through setSelected.
     */
    private boolean isSelected ;
    private long bindId;

    /**
     * Leaves every field at its default, for code that fills them through setters.
     */
    public DeviceDetailInfo(){}

    /**
     * Leaves version null, bindId 0 and isSelected false.
     */
    public DeviceDetailInfo(String deviceId, String name, String deviceModel) {
        this.deviceId = deviceId;
        this.name = name;
        this.deviceModel = deviceModel;
    }

    public long getBindId() {
        return bindId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBindId(long bindId) {
        this.bindId = bindId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
