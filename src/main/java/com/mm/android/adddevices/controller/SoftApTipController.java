/*
 * Picks the next soft-AP setup screen from the phone's current Wi-Fi, starting at
 * checkLocationEnabled. Without a Wi-Fi connection it shows an error toast. If the SSID reads as
 * unknown it asks for location permission, and otherwise it opens the connect-Wi-Fi page.
 */
package com.mm.android.adddevices.controller;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;

import com.mm.android.adddevices.addinterface.SoftApView;
import com.mm.android.adddevices.helper.WifiHelper;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.ralbera.dhcommonlib.base.BaseClickListener;
import com.mm.android.ralbera.R;

public class SoftApTipController extends BaseClickListener{

    /**
     * Name Android reports when the app may not read the SSID; DoorbellConnHotController also
     * checks against it.
     */
    public static final String UNKNOWN_SSID = "<unknown ssid>";

    private Context context;
    private WifiHelper wifiHelper;

    private SoftApView view;

    public SoftApTipController(Context context, SoftApView view, String deviceID) {
        this.context = context;
        this.view = view;
        this.wifiHelper = new WifiHelper(this.context);
    }

    public void checkSsidAndNavigate() {
        // 获取WifiInfo
        WifiInfo wifiInfo = wifiHelper.getConnectionInfo();
        String SSID = wifiInfo.getSSID();
        // Quotes are stripped so the comparison works whether or not the platform wrapped the
        // name.
        SSID = SSID.replaceAll("\"", "");
        if (UNKNOWN_SSID.equals(SSID)) {
            view.applyLocationPermission();
        } else {
            view.gotoSoftApTipConnectWifiPage();
        }
    }

    public void checkLocationEnabled() {
        // The check here is whether Wi-Fi is connected.
        if (isWifiEnabled(context)) {
            // 检查当前 SSID 并跳转
            checkSsidAndNavigate();
        } else {
            // 未连接 Wi-Fi，显示错误提示
            view.showToastInfo(context.getString(R.string.wifi_not_connected));
        }
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isWifiEnabled(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }
}
