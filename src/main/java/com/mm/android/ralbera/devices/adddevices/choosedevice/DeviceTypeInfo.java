/*
 * A DataInfo entry that pairs a device type string and a model name with an int picture value and
 * an AddDeviceInfo pair mode. Values come from the four-argument constructor or the setters. The
 * no-argument constructor leaves both strings and the pair mode null and the picture 0.
 */
package com.mm.android.ralbera.devices.adddevices.choosedevice;

import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.entity.DataInfo;

public class DeviceTypeInfo extends DataInfo {

    private String deviceType;

    private String deviceModelName;

    private int devicePic;

    private AddDeviceInfo.DevicePairMode pairMode;

    public DeviceTypeInfo() {
    }

    public DeviceTypeInfo(String deviceType, String deviceModelName, int devicePic, AddDeviceInfo.DevicePairMode devicePairMode) {
        this.deviceType = deviceType;
        this.deviceModelName = deviceModelName;
        this.devicePic = devicePic;
        pairMode = devicePairMode;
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

    /**
     * Despite the parameter name, this sets the model name; the device type is left unchanged.
     */
    public void setDeviceModelName(String deviceTypeName) {
        deviceModelName = deviceTypeName;
    }

    public void setDevicePic(int devicePic) {
        this.devicePic = devicePic;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setPairMode(AddDeviceInfo.DevicePairMode devicePairMode) {
        pairMode = devicePairMode;
    }

}
