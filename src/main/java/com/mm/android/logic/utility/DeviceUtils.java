/*
 * Tells whether a device reports platform value 2, either from a given Device or by looking it up
 * by serial in the DeviceManager singleton; a null or unknown device gives false.
 */
package com.mm.android.logic.utility;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;

public class DeviceUtils {
  public static boolean isPlatform2Device(Device device) {
    return (device != null) && (device.getDevPlatform() == 2);
  }
  
  public static boolean isPlatform2DeviceBySn(String deviceSn) {
    Device device = DeviceManager.getInstance().getDevice(deviceSn);
    return (device != null) && (device.getDevPlatform() == 2);
  }
}
