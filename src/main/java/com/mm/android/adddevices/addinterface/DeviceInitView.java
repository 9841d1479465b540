/*
 * Single callback that builds the device-init UI from a view identifier and a type string.
 */
package com.mm.android.adddevices.addinterface;

public interface DeviceInitView extends AddDeviceBaseView {
    void initUI(int deviceView, String type);
}
