/*
 * Joins the phone to a device's own Wi-Fi hotspot. It then searches the hotspot's gateway address
 * with INetSDK until a device whose ID or serial matches deviceId answers, and sends the user to
 * the next setup page. Control starts at connectWifiAction or checkCurrentHot and goes through
 * gotoConnectHotSsid, which uses a platform network request on Android 10+ and WifiHelper
 * otherwise. It reaches dispatchHotConnected from the network callback, from the 60 s check or
 * directly. dispatchHotConnected fills searchInfo and calls startSearch, which drives run() once a
 * second while SDK results arrive in invoke. Every outcome becomes a message for handler, which
 * first hides the progress and stops the search, then picks the page or error to show.
 */
package com.mm.android.adddevices.controller;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_IP_SEARCH_INFO;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.adddevices.addinterface.DeviceConnectView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.WifiHelper;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.utils.ByteCodecUtils;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.ralbera.dhcommonlib.base.BaseClickListener;
import com.mm.android.ralbera.R;
import app.api.config.ServiceProviders;

public class DoorbellConnHotController extends BaseClickListener implements Runnable, CB_fSearchDevicesCB {
    public static String TAG = "DoorbellConnHotController";
    /**
     * Cap on run() ticks. There is one tick per second and an SDK search on every third tick (0,
     * 3, ..., 18, seven searches), so reaching 20 gives up after about 20 seconds.
     */
    private static final int MAX_SEARCH_COUNT = 20;
    /**
     * Delay before wifiCheckRunnable decides whether joining the hotspot worked.
     */
    private static final int SEARCH_TIMEOUT_MS = 60000;

    /**
     * Message codes handled in handleMessage; any of them also ends the polling search.
     */
    private static final int MSG_SEARCH_END = 0;
    private static final int MSG_HOT_CONNECTED = 1;
    private static final int MSG_CONNECT_FAILED = 2;
    private static final int MSG_DEVICE_FOUND_UNINIT = 3;
    private static final int MSG_SEARCH_TIMEOUT = 4;
    private static final int MSG_CONFIG_COUNTRY = 5;
    private static final int MSG_DEVICE_INIT = 6;

    private Context context;
    private DeviceConnectView view;

    private Location location;
    private String deviceId;

    private WifiHelper wifiHelper;
    /**
     * Ticks of run() since startSearch reset it to zero.
     */
    private int searchCount;
    private boolean connectResult;
    private long searchHandle = 0;
    /**
     * True from startSearch until stopSearch. It stops startSearch from queuing a second polling
     * loop and keeps dispatchHotConnected from rebinding the network during a search.
     */
    private boolean searching;
    /**
     * Set by the first matching invoke result, so later results from the same search are ignored.
     */
    private boolean deviceFound;
    /**
     * Keeps the hotspot-failed toast to at most one per controller, however many failure messages
     * arrive.
     */
    private boolean toastShown;
    /**
     * Matching search result, later handed to the country-config or init page.
     */
    private DEVICE_NET_INFO_EX deviceNetInfo;
    /**
     * Single gateway address built in dispatchHotConnected. run() passes it to every SDK search,
     * so it must be set before startSearch.
     */
    private DEVICE_IP_SEARCH_INFO searchInfo;

    /**
     * Network handed over by networkCallback.onAvailable; on Android 12+ dispatchHotConnected does
     * nothing until it is set.
     */
    private Network network;

    /**
     * Posted 60 s after a connect attempt. If the hotspot is joined by then, the search starts;
     * otherwise it reports MSG_SEARCH_END, which shows the failure toast and the settings prompt.
     */
    private Runnable wifiCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (isConnectedToHotSsid()) {

                // Drops any other queued copies of this check before dispatching.
                handler.removeCallbacks(this);
                dispatchHotConnected();
            } else {
                handler.obtainMessage(MSG_SEARCH_END).sendToTarget();
            }
        }
    };

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Every message hides the progress and stops the polling loop and the force-fail timer
            // first, so whatever arrives is treated as the final outcome of this search.
            view.hideProgress();

            LogUtils.verbose("DoorbellConnHotController", "endSearch-------" + msg.what);
            stopSearch();
            switch (msg.what) {
                case MSG_SEARCH_END: {
                    if (!toastShown) {
                        toastShown = true;
                        view.showToastInfo(context.getString(R.string.hotspot_connect_failed));

                    }
                    break;
                }
                case MSG_HOT_CONNECTED:
                    onSearchEnded();
                    break;
                case MSG_CONNECT_FAILED: {
                    view.connectFailed();
                    break;
                }
                case MSG_DEVICE_FOUND_UNINIT: {
                    // Reached when the last init-status bit is not 1. The edit page opens and the
                    // cached device is marked as not initialised by the app.
                    view.gotoDeviceEdit(false);
                    AddDeviceCache.instance().getDeviceInfo().setInitByApp(false);

                    break;
                }
                case MSG_SEARCH_TIMEOUT: {
                    if (!toastShown) {
                        toastShown = true;

                    }
                    break;
                }
                case MSG_CONFIG_COUNTRY: {
                    String countryCode = (String) msg.obj;
                    gotoConfigCountry(countryCode);
                    break;
                }
                case MSG_DEVICE_INIT: {
                    gotoDeviceInit();
                    break;
                }
            }
            // Both failure kinds also offer a shortcut to the system settings.
            if (msg.what == MSG_SEARCH_END || msg.what == MSG_SEARCH_TIMEOUT) {
                view.showGotoSeting();

            }
        }
    };

    //region 位置监听, 这里只是声明,实际未使用
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            DoorbellConnHotController.this.location = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
    //endregion

    private ConnectivityManager mConnectivityManager;

    /**
     * Set as WifiHelper's delegate in requestHotNetwork, so it receives the result of the Android
     * 10+ network request.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            LogUtils.info(TAG, "success");
            // Storing the network and dispatching are queued on handler with the controller's
            // other tasks rather than run inside the callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DoorbellConnHotController.this.network = network;
                    dispatchHotConnected();
                }
            });
        }

        @Override
        public void onUnavailable() {
            LogUtils.info(TAG, "failed");
            // A request that cannot be met counts as a failed hotspot join.
            handler.sendEmptyMessage(MSG_SEARCH_END);
        }
    };

    /**
     * deviceID is matched against scanned IDs and serial numbers, and getHotSsid also uses it to
     * build the hotspot SSID.
     */
    public DoorbellConnHotController(Context context, DeviceConnectView view, String deviceID) {
        this.context = context;
        this.view = view;
        this.deviceId = deviceID;

        wifiHelper = new WifiHelper(this.context);
        mConnectivityManager = (ConnectivityManager) this.context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void gotoConfigCountry(String countryCode) {
        view.gotoConfigCountry(false, deviceNetInfo, countryCode);
        // Marks the cached device as initialised by the app, as gotoDeviceInit also does.
        AddDeviceCache.instance().getDeviceInfo().setInitByApp(true);

    }

    private void gotoDeviceInit() {
        view.gotoDeviceInit(false, deviceNetInfo);
        AddDeviceCache.instance().getDeviceInfo().setInitByApp(true);
    }

    private boolean hasCountryCode() {
        // A null or empty country code on the account counts as none.
        return !TextUtils.isEmpty(ServiceProviders.getAccountProvider().getUserInfo().getCountryCode());
    }

    /**
     * Armed by startForceFailTimer. If the progress is still showing 90 s later, the flow ends as
     * a hotspot failure; if it is already hidden, nothing happens.
     */
    private Runnable forceFailRunnable = new Runnable() {
        @Override
        public void run() {
            if (view.isProgressShow()) {
                LogUtils.debug(TAG, "forceConnectFailRunnable mDoorbellConnectHotView.isProgressShow");
                handler.obtainMessage(MSG_SEARCH_END).sendToTarget();
            }
        }
    };

    private void startSearch() {
        // Repeat calls during a search are ignored, so dispatchHotConnected can be reached from
        // several paths without starting parallel loops.
        if (searching) {
            return;
        }
        LogUtils.debug(TAG, "连上热点，开始搜索设备...");
        view.showProgress();
        searching = true;
        deviceFound = false;
        searchCount = 0;
        // The first run() tick runs as soon as the handler reaches it, so the first SDK search is
        // immediate.
        handler.post(this);
    }

    private void onSearchEnded() {

        AddDeviceInfo addDeviceInfo = AddDeviceCache.instance().getDeviceInfo();
        // With country config on, the choice is made from the account's country code in
        // sendCountryMessage.
        if (addDeviceInfo.isConfigCountry()) {
            sendCountryMessage();
        } else {
            gotoDeviceInit();
        }
    }

    private void sendCountryMessage() {
        Message sendToTarget;

        // With a country code, the country page opens with it; otherwise country setup is skipped
        // and the init page opens.
        if (hasCountryCode()) {
            sendToTarget = handler.obtainMessage(MSG_CONFIG_COUNTRY, ServiceProviders.getAccountProvider().getUserInfo().getCountryCode());
        } else {
            LogUtils.verbose("DoorbellConnHotController", "endSearch-------6");
            sendToTarget = handler.obtainMessage(MSG_DEVICE_INIT);
        }
        sendToTarget.sendToTarget();
    }

    public void gotoConnectHotSsid() {

        LogUtils.debug(TAG, " wifi not connect and gotoConnectHotSSID");
        // Other networks are dropped first so the phone does not stay on them, or fall back to
        // them, while joining the hotspot.
        wifiHelper.disconnectOtherNetwork(getHotSsid());

        // The connect step runs 200 ms after the disconnect request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //兼容android 10 单独处理wifi, 其余版本走原有逻辑
                if (CommonUtils.isAndroid10OrAbove()) {
                    requestHotNetwork();
                } else {
                    // Joins with an empty password.
                    connectResult = wifiHelper.connectToWifi(getHotSsid(), "");
                }
            }
        }, 200);

        // The timeout check is scheduled whether or not the connect call reports success.
        handler.postDelayed(wifiCheckRunnable, SEARCH_TIMEOUT_MS);
    }

    public boolean isConnectedToHotSsid() {
        boolean isWifiConnected = NetworkUtils.isWifiConnected(context);
        boolean isWifiNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
        WifiInfo wifiInfo = wifiHelper.getConnectionInfo();
        if (wifiInfo == null) {
            return false;
        }
        // WifiInfo.getSSID wraps names that decode as UTF-8 in double quotes, so the hotspot name
        // is quoted before comparing; e.g. ABC is compared as "ABC" with the quotes. An unquoted
        // reported name does not match.
        String ssid = "\"" + getHotSsid() + "\"";
        LogUtils.debug(TAG, "wifiInfo get ssid-> " + wifiInfo.getSSID()
                + " isWifiNetworkAvailable-> " + isWifiConnected + " isWifiConnected ->" + isWifiNetworkAvailable);
        return wifiInfo.getSSID().equals(ssid);
    }

    /**
     * Treats the lowest byte as the first octet, as WifiManager reports IPv4 addresses; e.g.
     * 0x0101A8C0 gives 192.168.1.1.
     */
    public String intToIp(long i) {
        return new StringBuffer().append(String.valueOf((int) (i & 0xFF))).append('.').
                append(String.valueOf((int) ((i >> 8) & 0xFF))).append('.').
                append(String.valueOf((int) ((i >> 16) & 0xFF))).append('.').
                append(String.valueOf((int) ((i >> 24) & 0xFF))).toString();
    }

    public void stopSearch() {
        // Clearing the flag lets a later dispatchHotConnected start a fresh search.
        searching = false;
        handler.removeCallbacks(this);
        handler.removeCallbacks(forceFailRunnable);
        if (searchHandle != 0) {
            searchHandle = 0;
        }
    }

    @Override
    public void invoke(DEVICE_NET_INFO_EX info) {
        if (deviceFound) {
            return;
        }
        // Both identifiers are SDK byte arrays, decoded and upper-cased before comparing, so
        // deviceId only matches if it is itself upper case.
        String szSerialNO = ByteCodecUtils.decodeUtf8Trimmed(info.szSerialNo);
        String scannedDeviceId = ByteCodecUtils.decodeUtf8Trimmed(info.szDeviceID);
        if (deviceId != null) {
            if (deviceId.equals(scannedDeviceId.toUpperCase()) || deviceId.equals(szSerialNO.toUpperCase())) {
                deviceNetInfo = info;
                AddDeviceCache.instance().setDevicNetInfo(deviceNetInfo);
                deviceFound = true;
                // Only the last bit from byteToBits decides the branch: not 1 goes to the edit
                // page, 1 continues to the country or init step.
                byte[] byInitStatus = ByteCodecUtils.byteToBits(info.byInitStatus);
                LogUtils.debug(TAG, ByteCodecUtils.decodeUtf8Trimmed(info.szDeviceID) + "----" + "IP:" + ByteCodecUtils.decodeUtf8Trimmed(info.szIP)
                        + "----" + "InitStatue:" + (byInitStatus[byInitStatus.length - 1] != 1));
                if (byInitStatus[byInitStatus.length - 1] != 1) {
                    Message devMsg = handler.obtainMessage(MSG_DEVICE_FOUND_UNINIT, byInitStatus[byInitStatus.length - 1]);
                    handler.sendMessage(devMsg);
                } else {
                    LogUtils.debug(TAG, "搜索到设备");
                    handler.obtainMessage(MSG_HOT_CONNECTED).sendToTarget();
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void run() {
        // An SDK search with a 2000 ms argument is issued on ticks 0, 3, 6, ...; the ticks in
        // between only count.
        if (searchCount % 3 == 0) {

            LogUtils.verbose(TAG, "mSearchHandle:::" + searchHandle);
            if (searchHandle != 0) {
                LogUtils.verbose(TAG, "StopSearchDevices:::");
                searchHandle = 0;
            }
            INetSDK.SearchDevicesByIPs(searchInfo, this, 2000);
        }
        LogUtils.verbose(TAG, "mCount:::" + searchCount);
        // At tick 20 no new tick is queued and the connect-failed page is shown. A match found
        // earlier sends its own message, whose stopSearch removes the queued tick.
        if (searchCount == MAX_SEARCH_COUNT) {
            LogUtils.debug(TAG, "搜索设备超时");
            handler.obtainMessage(MSG_CONNECT_FAILED).sendToTarget();
        } else {
            searchCount++;
            handler.postDelayed(this, 1000);
        }
    }

    public void connectWifiAction() {
        LogUtils.debug(TAG, "goto connectWifiAction");

        view.showProgress();
        connectResult = false;
        // Wi-Fi is switched on before the SSID check; if the hotspot is already joined, the
        // connect step is skipped.
        wifiHelper.enableWifi(context);
        LogUtils.debug(TAG, "mConnectResult : " + connectResult);
        if (isConnectedToHotSsid()) {
            dispatchHotConnected();
        } else {
            gotoConnectHotSsid();
        }
    }

    /**
     * Android 10 及以上通过 WifiNetworkSpecifier 请求连接设备热点
     */

    public void requestHotNetwork() {
        // Guard for the platform API; the caller in gotoConnectHotSsid already checks for Android
        // 10+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier specifier = new WifiNetworkSpecifier.Builder()
                    .setSsid(getHotSsid())
                    .build();
            // The internet capability is removed so a hotspot without internet access can satisfy
            // the request.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier)
                    .build();
            // ConnectivityManager rejects a callback that is already registered, so the shared
            // forwarding callback is released first; the catch covers the case where it was not
            // registered.
            try {
                mConnectivityManager.unregisterNetworkCallback(WifiHelper.forwardingCallback);
            } catch (IllegalArgumentException ignored) {
            }
            mConnectivityManager.requestNetwork(request, WifiHelper.forwardingCallback);

            // Results reach networkCallback through WifiHelper's forwarding callback.
            WifiHelper.setDelegateCallback(networkCallback);
        }
    }

    public void dispatchHotConnected() {
        LogUtils.verbose(TAG, "dispatchHotConnected execute()");

        boolean isWifiConnected = NetworkUtils.isWifiConnected(context);
        WifiInfo wifiInfo = wifiHelper.getConnectionInfo();

        if (wifiInfo == null) {
            return;
        }
        //android 12 及以上需等到 onAvailable 拿到 network 后才继续
        boolean onAvailable = true;
        // On Android 12 (S) and above, the network comes only from onAvailable. Calls made before
        // it arrives return, and the callback dispatches again later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            onAvailable = false;
            if (network != null) {
                onAvailable = true;
            }
        }
        if (!onAvailable) {
            return;
        }

        if (isConnectedToHotSsid()) {
            // Hotspot joined, so the 60 s check is no longer needed.
            handler.removeCallbacks(wifiCheckRunnable);
            WifiManager mWifiManager = (WifiManager) context
                    .getApplicationContext().getSystemService(
                            Context.WIFI_SERVICE);
            String mMac = "";
            // Binding happens only when no search is running, so a repeat dispatch during a search
            // leaves the binding alone.
            if (!searching) {
                LogUtils.verbose(TAG, " goto bindNetwork");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    WifiHelper.bindToNetwork(context, network);
                    mMac = mWifiManager.getConnectionInfo().getBSSID();
                } else {
                    WifiHelper.requestWifiNetwork(context);
                    mMac = wifiHelper.getBssid();
                }

                LogUtils.debug(TAG, "mac=" + mMac);
            }

            //下面开始搜索
            WifiInfo currentInfo = mWifiManager.getConnectionInfo();
            // Same low-byte-first conversion as intToIp; e.g. 0x6401A8C0 gives 192.168.1.100.
            int ipAddress = currentInfo.getIpAddress();
            String ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF)
                    + "." + ((ipAddress >> 16) & 0xFF) + "."
                    + (ipAddress >> 24 & 0xFF);
            LogUtils.debug(TAG, "ipString->" + ip);

            //IP 为 0.0.0.0 时不搜索
            if (!"0.0.0.0".equalsIgnoreCase(ip)) {
                // The gateway of the joined network becomes the single search target.
                DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
                if (dhcpInfo != null) {
                    String hostIp = intToIp(dhcpInfo.gateway);
                    searchInfo = new DEVICE_IP_SEARCH_INFO();
                    searchInfo.nIpNum = 1;
                    // Encoded into a 64-byte fixed field of the SDK structure.
                    searchInfo.szIP[0] = ByteCodecUtils.encodeToFixedBytes(hostIp, "UTF-8", 64);
                    LogUtils.verbose(TAG, "startSearch--- ! 0.0.0.0----");
                    startSearch();
                }
            }
        }
    }

    public void startForceFailTimer() {
        handler.removeCallbacks(this.forceFailRunnable);
        // Re-arming replaces any pending timer, so the 90 s count starts from the latest call.
        handler.postDelayed(this.forceFailRunnable, 90000);
    }

    /**
     * 连接设备热点
     */
    public void checkCurrentHot() {
        boolean isWifiConnected = NetworkUtils.isWifiConnected(context);
        WifiInfo wifiInfo = wifiHelper.getConnectionInfo();
        // When Wi-Fi is connected, only the SSID is logged. A reconnect is tried only when Wi-Fi
        // reports not connected yet WifiInfo still names a known SSID that differs from the
        // hotspot, compared with and without quotes and ignoring case.
        if (wifiInfo != null && isWifiConnected) {
            LogUtils.debug(TAG, "当前热点2：" + wifiInfo.getSSID());
        } else {
            if (!isWifiConnected) {
                LogUtils.debug(TAG, "isWifiConnected：" + isWifiConnected + ", wifiInfo是否为空:" + (wifiInfo == null ? "空" : "不为空"));
            }

            if (wifiInfo != null) {
                LogUtils.debug(TAG, "当前热点1：" + wifiInfo.getSSID());
                if (!SoftApTipController.UNKNOWN_SSID.equalsIgnoreCase(wifiInfo.getSSID())) {
                    if (!wifiInfo.getSSID().equalsIgnoreCase(getHotSsid())) {
                        if (!wifiInfo.getSSID().equalsIgnoreCase("\""+getHotSsid()+"\"")) {
                            LogUtils.debug(TAG, "当前热点1  和 hot ssid 不一致  goto connectWifiAction");
                            gotoConnectHotSsid();
                        }
                    }
                }
            }

        }
    }

    public String getHotSsid() {
        AddDeviceInfo addDeviceInfo = AddDeviceCache.instance().getDeviceInfo();
        // WifiHelper builds the SSID from deviceId and the cached add-device info; a null cache
        // entry is only logged and the built value is returned unchanged.
        String ssid = this.wifiHelper.buildDeviceSsid(this.deviceId,addDeviceInfo);
        if (addDeviceInfo == null) {
            LogUtils.debug(TAG,  "getHotSSID: addDeviceInfo is null");
        }
        return ssid;
    }
}
