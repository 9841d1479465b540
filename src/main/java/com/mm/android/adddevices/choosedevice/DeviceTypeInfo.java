/*
 * Value object for one cell of the device-type catalog: the section name used for headers, the
 * model name shown as the label, a drawable resource id for the picture, and the pair mode copied
 * into AddDeviceInfo when the type is chosen. It is filled either by the four-argument constructor
 * or by the empty constructor and setters.
 */
package com.mm.android.adddevices.choosedevice;

import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.entity.DataInfo;

public class DeviceTypeInfo extends DataInfo {
    private String deviceType;
    private String deviceModelName;
    /**
     * Drawable resource id handed to ImageView.setImageResource.
     */
    private int devicePic;
    private AddDeviceInfo.DevicePairMode pairMode;

    public DeviceTypeInfo() {
    }

    public DeviceTypeInfo(String deviceType, String deviceModelName, int devicePic, AddDeviceInfo.DevicePairMode pairMode) {
        this.deviceType = deviceType;
        this.deviceModelName = deviceModelName;
        this.devicePic = devicePic;
        this.pairMode = pairMode;
    }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public int getDevicePic() {
        return devicePic;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public AddDeviceInfo.DevicePairMode getPairMode() {
        return pairMode;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.deviceModelName = deviceModelName;
    }

    public void setDevicePic(int devicePic) {
        this.devicePic = devicePic;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setPairMode(AddDeviceInfo.DevicePairMode pairMode) {
        this.pairMode = pairMode;
    }
}
