/*
 * Answers connectivity questions from the single active network reported by the system
 * connectivity service. Every public check goes through activeNetwork, so a null context, a
 * missing service or no active network all read as not connected. Several methods are alternative
 * names that delegate to isNetworkAvailable, isWifiConnected or getConnectedNetworkType.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks through Android's ConnectivityManager.
 */
public class NetworkUtils {

    /** No connected network. */
    public static final int TYPE_NONE = -1;

    private NetworkUtils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        // The service is looked up on the application context, so the answer does not depend on
        // which activity or view context the caller passes.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isAnyNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only the active network is examined, so a Wi-Fi link that is connected but not the
        // active network reads false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    /** ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ... of the connected network, or TYPE_NONE. */
    public static int getConnectedNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network that is still connecting also gives TYPE_NONE (-1) rather than its
        // type.
        return info != null && info.isConnected() ? info.getType() : TYPE_NONE;
    }

    public static int getActiveNetworkType(Context context) {
        return getConnectedNetworkType(context);
    }
}
