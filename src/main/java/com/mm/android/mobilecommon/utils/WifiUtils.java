package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi state of the phone: connected or not, and the name of the network.
 */
public class WifiUtils {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private WifiUtils() {
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }

    public static boolean isWifiNetworkConnected(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }

    public static boolean isWlanConnected(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }

    public static boolean isMobileOrWifiConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** Name of the Wi-Fi network the phone is on, without quotes; "" when unknown. */
    public static String getWifiSsid(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** Encryption code of a network from its authentication mode and cipher, see ViewUtils2. */
    public static int mapNetworkCode(int authMode, int encrAlgr) {
        return ViewUtils2.getLayoutCode(authMode, encrAlgr);
    }
}
