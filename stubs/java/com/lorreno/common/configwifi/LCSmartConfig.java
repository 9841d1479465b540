package com.lorreno.common.configwifi;

/**
 * Stand-in for the smart-config part of the native Wi-Fi config library (not rebuilt), which
 * broadcasts the Wi-Fi name and password for a device to pick up and writes the sound-pairing
 * file. There is no device to hear it: nothing is sent and no pairing file is written (its sound
 * encoding is the library's own), so stopConfig has nothing to stop. startConfig answers -1
 * (nothing sent); the caller's own timer then ends the pairing as timed out. This API has no
 * callback of its own.
 */
public class LCSmartConfig {
    public enum ConfigType {
        LCConfigWifi_Type_ALL
    }

    public static int startConfig(String deviceSn, String ssid, String password, String capabilities,
                                  ConfigType type, String audioFilePath, boolean isSave, int frequency,
                                  int encryptionFlag) {
        return -1;
    }

    public static void stopConfig() {
    }
}
