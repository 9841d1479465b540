/*
 * Holds the name, id, model and offline flag of one row shown by ChimeAdapter; only the offline
 * flag can change after construction.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell.chime;

public class ChimeDevice {

    private final String name;
    private final String deviceId;
    private final String deviceModel;
    /**
     * The only mutable field, changed through setOffline.
     */
    private boolean offline;

    public ChimeDevice(String name, String deviceId, boolean offline, String deviceModel) {
        this.name = name;
        this.deviceId = deviceId;
        this.offline = offline;
        this.deviceModel = deviceModel;
    }

    /**
     * Compared with bell SNs to decide whether the device is bound.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }
}
