/*
 * Watches Wi-Fi state-change broadcasts and, when Wi-Fi reconnects to the SSID stored in
 * AddDeviceCache after a disconnect, asks the system for that network again. createBroadCast gives
 * the base class's receiver its filter, and broadcasts arrive in onReceive. onReceive compares
 * SSIDs using stripQuotes and getCurrentWifiInfo, then calls either connectWifiQOrLater on API 31
 * and up or WifiHelper.requestWifiNetwork on older versions. The two ConnectivityManager fields
 * hold at most one outstanding network request. releaseWifiRequest drops that request before each
 * new one and again in onDestroyView.
 */
package com.mm.android.adddevices.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Parcelable;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.WifiHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;

public abstract class BaseWifiListenerFragment extends BaseAddDeviceFragment {
    /**
     * Set to true by every DISCONNECTED broadcast and never reset here, so CONNECTED broadcasts
     * are ignored until at least one disconnect has been seen.
     */
    protected boolean mIsChangeWifi = false;
    private ConnectivityManager mWifiConnectivityManager;
    private ConnectivityManager.NetworkCallback mWifiNetworkCallback;

    public BaseWifiListenerFragment() {
    }

    @TargetApi(29)
    public void connectWifiQOrLater(String ssid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final WifiNetworkSpecifier specifier =
                    new WifiNetworkSpecifier.Builder()
                            .setSsid(ssid)
                            .build();
            final NetworkRequest request =
                    new NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .setNetworkSpecifier(specifier)
                            .build();
            if (getContext() != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Unregisters any earlier callback before the new one is stored, so repeated
                // reconnects keep only one request alive.
                releaseWifiRequest();
                mWifiConnectivityManager = connectivityManager;
                mWifiNetworkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        LogUtils.info("BaseWifiListenerFragment", "success");
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                        // Clears any earlier process binding before binding all process traffic to
                        // the network that was just granted.
                        connectivityManager.bindProcessToNetwork(null);
                        LogUtils.debug("BaseWifiListenerFragment", "network type == wifi  ->" + (null != networkInfo ? (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) : "networkInfo null"));
                        connectivityManager.bindProcessToNetwork(network);
                        // The callback stays registered so the request, and the bound network,
                        // are kept until the view is destroyed.
                    }

                    @Override
                    public void onUnavailable() {
                        LogUtils.info("BaseWifiListenerFragment", "failed");
                    }
                };
                connectivityManager.requestNetwork(request, mWifiNetworkCallback);
            }
        }
    }

    /**
     * Only the callback is cleared and the manager is kept, so a second call with no new request
     * in between skips the unregister.
     */
    private void releaseWifiRequest() {
        // A failure to unregister, such as when it is already unregistered, is ignored.
        if (mWifiConnectivityManager != null && mWifiNetworkCallback != null) {
            try {
                mWifiConnectivityManager.unregisterNetworkCallback(mWifiNetworkCallback);
            } catch (Exception e) {
                // ignored
            }
        }
        mWifiNetworkCallback = null;
    }

    private static String stripQuotes(String s) {
        // WifiInfo reports SSIDs wrapped in double quotes, so "\"Cam_01\"" becomes "Cam_01". Null,
        // strings shorter than 2 and unquoted strings are returned unchanged.
        if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    @Override
    protected IntentFilter createBroadCast() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        return filter;
    }

    /**
     * Returns the raw SSID, possibly quoted, only when Wi-Fi is connected and connection info
     * exists; otherwise it returns null.
     */
    public String getCurrentWifiInfo() {
        WifiHelper mWiFiHelper = new WifiHelper(getActivity());
        boolean isWifiConnect = NetworkUtils.isWifiConnected(getActivity());
        WifiInfo connectionInfo = mWiFiHelper.getConnectionInfo();
        if (connectionInfo != null && isWifiConnect) {
            LogUtils.debug("addDevice", "当前热点2：" + connectionInfo.getSSID());
            return connectionInfo.getSSID();
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The broadcast receiver is removed before the request is released, so onReceive cannot
        // issue a new request afterwards.
        unRegisterBroadCast();
        releaseWifiRequest();
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.net.wifi.STATE_CHANGE".equals(action)) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (parcelableExtra != null) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                if (state == NetworkInfo.State.DISCONNECTED) {
                    // Drops the network binding on a disconnect so traffic is not held on a
                    // network that is gone.
                    WifiHelper.releaseNetworkBinding(getContext());
                    mIsChangeWifi = true;
                    return;
                }
                if (mIsChangeWifi && state == NetworkInfo.State.CONNECTED) {
                    String currentWifiInfo = stripQuotes(getCurrentWifiInfo());
                    String ssid = stripQuotes(AddDeviceCache.instance().getSsid());
                    if (ssid != null) {
                        // Both sides are unquoted first, so a cached "Cam_01" matches a current
                        // "\"Cam_01\"". A null current SSID never matches.
                        if (ssid.equals(currentWifiInfo)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                connectWifiQOrLater(ssid);
                            } else {
                                WifiHelper.requestWifiNetwork(getContext());
                            }
                        }
                    }
                }
            }
        }
    }
}
