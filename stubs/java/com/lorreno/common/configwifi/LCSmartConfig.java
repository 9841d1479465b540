package com.lorreno.common.configwifi;

import com.company.NetSDK.DeviceTable;

/**
 * Stand-in for the smart-config part of the native Wi-Fi config library (not rebuilt), which
 * broadcasts the Wi-Fi name and password for a device to pick up and writes the sound-pairing
 * file. The devices that can hear it are those of the device network SDK stand-in's DeviceTable
 * waiting for Wi-Fi: the one with the given serial takes the name and password and joins the
 * network (startConfig answers 0), where the app's search then finds it. With no such device
 * startConfig answers -1 and the caller's own timer ends the pairing as timed out. No pairing
 * file is written (its sound encoding is the library's own). This API has no callback of its own.
 */
public class LCSmartConfig {
    public enum ConfigType {
        LCConfigWifi_Type_ALL
    }

    public static int startConfig(String deviceSn, String ssid, String password, String capabilities,
                                  ConfigType type, String audioFilePath, boolean isSave, int frequency,
                                  int encryptionFlag) {
        return DeviceTable.joinWifi(deviceSn, ssid, password) ? 0 : -1;
    }

    public static void stopConfig() {
    }
}
