/*
 * Bean holding a remote device's type string and unique channel number, with a toString for
 * logging.
 */
package com.mm.android.logic.params;

public class RemoteDeviceInfo {
    private String deviceType;
    private int uniqueChannel;

    public String getDeviceType() {
        return this.deviceType;
    }

    public int getUniqueChannel() {
        return this.uniqueChannel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setUniqueChannel(int uniqueChannel) {
        this.uniqueChannel = uniqueChannel;
    }

    @Override
    public String toString() {
        // A new instance prints as "RemoteDeviceInfo [deviceType=null, uniqueChannel=0]".
        return "RemoteDeviceInfo [deviceType=" + this.deviceType + ", uniqueChannel=" + this.uniqueChannel + "]";
    }
}
