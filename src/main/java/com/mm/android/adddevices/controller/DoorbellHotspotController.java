/*
 * Pairs the app with a doorbell over the doorbell's own Wi-Fi hotspot in two phases, tracked by
 * configCountryMode. In the first phase the phone joins the hotspot. On Android 10 and up it uses
 * a network request, and below that WifiHelper.connectToWifi. configCountry then sends the country
 * code and video standard through INetSDK on a background thread, and configHandler handles the
 * result, retrying once. After success the phone reconnects, reads the hotspot gateway from DHCP
 * and starts the polling loop in run, which searches that address. invoke matches the answering
 * device against targetDeviceId and posts to searchHandler, which stops the search and sends the
 * view to device initialisation or editing.
 */
package com.mm.android.adddevices.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.NetworkSpecifier;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_IP_SEARCH_INFO;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_INIT_DEVICE_SET_LOCALITY_CONFIG_INFO;
import com.company.NetSDK.NET_OUT_INIT_DEVICE_SET_LOCALITY_CONFIG_INFO;
import com.mm.android.ralbera.R;
import app.api.config.ServiceProviders;
import com.mm.android.adddevices.addinterface.NetworkConfigView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.WifiHelper;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.devUtils.DevUtil;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.ByteCodecUtils;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;
import com.mm.ralbera.dhcommonlib.base.BaseClickListener;

import rx.Observable;
import rx.Subscriber;

public class DoorbellHotspotController extends BaseClickListener implements Runnable, CB_fSearchDevicesCB {
    public static String TAG = "ConfigCountryController";
    private static final int MSG_FAILED = 0;
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_SEARCH_TIMEOUT = 2;
    private static final int MSG_NEED_INIT = 3;
    private static final int MSG_STATUS_ERROR = 4;
    private static final int MSG_CONFIG_RETRY = 5;
    /**
     * Shares the value 2 with MSG_SEARCH_TIMEOUT without a clash, because it is only sent to
     * configHandler, while the timeout only goes to searchHandler.
     */
    private static final int MSG_CONFIG_ERROR = 2;
    /**
     * Number of one-second ticks of run before the search gives up. With a search every third
     * tick, searches fire at ticks 0, 3, ..., 18 and the timeout comes at tick 20.
     */
    private static final int MAX_SEARCH_COUNT = 20;
    /**
     * Delay for both the hotspot connection check after gotoConnectHot and the forced failure
     * timer.
     */
    private static final int SEARCH_TIMEOUT_MS = 60 * 1000;
    private WifiHelper wifiHelper;
    private NetworkConfigView view;
    private String targetDeviceId;
    private long searchHandle = 0;
    private DEVICE_NET_INFO_EX deviceNetInfo;
    private Context context;
    private ConnectivityManager connectivityManager;
    /**
     * Hotspot network handed over by networkCallback.onAvailable. On Android 12 and up,
     * dispatchHotConnected needs it before it can bind and search.
     */
    private Network network;
    /**
     * Counts configuration attempts for configHandler's retry rule. Starting at 1, it allows one
     * retry after the first failure.
     */
    private int retryCount = 1;

    public DoorbellHotspotController(Context context, NetworkConfigView view, String deviceSn) {
        this.context = context;
        this.view = view;
        this.targetDeviceId = deviceSn;
        wifiHelper = new WifiHelper(this.context);
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Stops startSearch from starting the polling loop twice and decides whether
     * dispatchHotConnected binds to the network. stopSearch and connectWifiAction clear it.
     */
    private boolean searchStarted = false;
    /**
     * Set by invoke on the first matching device, so later SDK callbacks are ignored.
     */
    private boolean deviceFound;
    private int searchCount;
    /**
     * True during the country configuration phase. It decides what onAvailable and the retry
     * button do next.
     */
    private boolean configCountryMode = true;
    /**
     * Gateway address to search. dispatchHotConnected builds it before startSearch posts the loop
     * that reads it.
     */
    private DEVICE_IP_SEARCH_INFO searchInfo;
    /**
     * Runs SEARCH_TIMEOUT_MS after gotoConnectHot as a last check. If the phone is on the hotspot
     * by then, it starts the search; otherwise it sends message 0, which is MSG_FAILED.
     */
    private Runnable hotConnectCheckTask = new Runnable() {
        @Override
        public void run() {
            if (isConnectedToHot()) {
                searchHandler.removeCallbacks(hotConnectCheckTask);
                startSearch();
            } else {
                // 连接热点超时
                searchHandler.obtainMessage(0).sendToTarget();
            }
        }
    };

    /**
     * Handles MSG_SUCCESS and records in the cache that the app will initialise the device.
     */
    private void gotoDeviceInit() {
        view.gotoDeviceInit(false, deviceNetInfo);
        AddDeviceCache.instance().getDeviceInfo().setInitByApp(true);
    }

    /**
     * Resets the search state and posts this controller's run onto searchHandler to start the
     * one-second polling loop. A second call while a search runs does nothing.
     */
    private void startSearch() {
        if (searchStarted){
            return;
        }
        if (connectivityManager != null) {
            LogUtils.debug(TAG, "连上热点，开始搜索设备...");
        }
        view.showProgress();
        view.showConfigCountry();
        searchStarted = true;
        deviceFound = false;
        searchCount = 0;
        searchHandler.post(this);
    }
    /**
     * Ends every search outcome. It hides the progress and calls stopSearch, which cancels the
     * polling tick and the force fail timer, before routing the view by message type.
     */
    private Handler searchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            view.hideProgress();
            LogUtils.verbose(TAG, "endSearch-------" + msg.what);
            stopSearch();

            switch (msg.what) {
                case MSG_SUCCESS: {
                    gotoDeviceInit();
                    break;
                }
                case MSG_NEED_INIT: {
                    view.gotoDeviceEdit(false);
                    AddDeviceCache.instance().getDeviceInfo().setInitByApp(false);
                    break;
                }
                case MSG_SEARCH_TIMEOUT: {
                    view.connectFailed();
                    break;
                }
                case MSG_FAILED: {
                    // toastShown limits the failure toast to one per controller, since
                    // onUnavailable, hotConnectCheckTask and forceFailTask can all send
                    // MSG_FAILED. The view is still told of each failure.
                    if (!toastShown) {
                        toastShown = true;
                        view.showToastInfo(context.getString(R.string.connect_hot_failed));
                    }
                    view.connectFailed();
                    break;
                }
            }
        }
    };
    /**
     * Receives configCountry's results on the main thread. Success leaves the configuration phase
     * and starts the reconnect and search phase.
     */
    private Handler configHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            view.hideProgress();
            LogUtils.verbose(TAG, "endSearch-------" + msg.what);
            switch (msg.what) {
                case MSG_SUCCESS: {
                    configCountryMode = false;
                    connectWifiAction();
                    break;
                }
                case MSG_CONFIG_ERROR:
                case MSG_CONFIG_RETRY: {
                    // The post-increment compares the old value. With retryCount starting at 1,
                    // the first failure retries (1 < 2, now 2). The second failure reports failure
                    // (2 < 2 is false) and sets configuration mode, so the retry button repeats
                    // the configuration.
                    if (retryCount++ < 2) {
                        configCountry(view.getCountryCode(), view.getMac());
                    } else {
                        configCountryMode = true;
                        view.configCountryFailed();
                    }
                    break;
                }
            }
        }
    };
    /**
     * Set in requestHotspotNetwork as the delegate of WifiHelper's shared callback. System network
     * callbacks arrive off the main thread, so onAvailable posts its work onto searchHandler.
     */
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

        @Override
        public void onAvailable(final Network network) {
            LogUtils.debug(TAG, "success");
            searchHandler.post(new Runnable() {
                @Override
                public void run() {
                    DoorbellHotspotController.this.network = network;
                    // The same hotspot event leads to a different step in each phase: country
                    // configuration first, then the device search.
                    if (configCountryMode) {
                        gotoConfigCountry(view.getCountryCode(), view.getMac());
                    }else {
                        dispatchHotConnected();
                    }
                }
            });
        }

        @Override
        public void onUnavailable() {
            LogUtils.debug(TAG, "failed");
            // No matching hotspot became available; this is handled like a connection timeout.
            searchHandler.sendEmptyMessage(MSG_FAILED);
        }
    };

    private boolean toastShown;

    // 配置国家码
    private void configCountry(final String countryCode, final byte[] mac) {
        // The SDK call can block for five seconds and success adds a five second sleep, so the
        // work runs in the background and reports only through configHandler messages.
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    NET_IN_INIT_DEVICE_SET_LOCALITY_CONFIG_INFO locality = new NET_IN_INIT_DEVICE_SET_LOCALITY_CONFIG_INFO();
                    NET_OUT_INIT_DEVICE_SET_LOCALITY_CONFIG_INFO localityOut = new NET_OUT_INIT_DEVICE_SET_LOCALITY_CONFIG_INFO();
                    locality.szMac = mac;
                    // When started from the tool, DE maps to video standard 1 and every other
                    // country code to 2. Otherwise the standard comes from the logged-in account.
                    if (DevUtil.INSTANCE.getStartFromRalberaTool()) {
                        if (countryCode.equals("DE")) {
                            locality.emVideoStandard = 1;
                        } else {
                            locality.emVideoStandard = 2;
                        }
                    } else {
                        locality.emVideoStandard = ServiceProviders.getAccountProvider().getUserInfo().getEmVideoStandard();
                    }
                    // Copies the country code's bytes, in the platform default charset, into the
                    // fixed szCountry buffer. A code longer than that buffer makes arraycopy
                    // throw, which ends in MSG_CONFIG_ERROR.
                    System.arraycopy(countryCode.getBytes(), 0, locality.szCountry, 0, countryCode.getBytes().length);

                    int ip = wifiHelper.getConnectionInfo().getIpAddress();
                    // WifiInfo holds the address low byte first, so 0x0101A8C0 becomes
                    // 192.168.1.1.
                    String ipString = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
                    boolean result = INetSDK.InitDevSetLocalityConfig(locality, localityOut, 5000, ipString);
                    LogUtils.debug(TAG, "cetLocalityConfig: " + result + ", CountryCode: " + countryCode + ", emVideoStandard: " + locality.emVideoStandard);
                    if (result) {
                        if (configHandler == null) {
                            return;
                        }
                        // 配置成功后，解绑延时 5s
                        if (CommonUtils.isAndroid10OrAbove()) {
                            // On Android 10 and up, the callback registered by
                            // requestHotspotNetwork is unregistered, which releases that network
                            // request, before the five second wait and the success message.
                            connectivityManager.unregisterNetworkCallback(WifiHelper.forwardingCallback);
                        }
                        Thread.sleep(5000);
                        configHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
                    } else {
                        if (configHandler == null) {
                            return;
                        }
                        configHandler.obtainMessage(MSG_CONFIG_RETRY).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (configHandler != null) {
                        // arg1 carries the BusinessException error code, or 1 for any other
                        // exception. configHandler handles this exactly like a failed result.
                        configHandler.obtainMessage(MSG_CONFIG_ERROR, (e instanceof BusinessException) ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * 检测Wi-Fi是否连接
     */
    public void checkWifiConnect() {
        // Acts only when Wi-Fi is not reported connected but connection info exists. If the SSID
        // is known and differs, ignoring case, from the hotspot SSID both bare and quoted, it
        // calls gotoConnectHot; otherwise it only logs.
        boolean isWifiConnect = NetworkUtils.isWifiConnected(context);
        WifiInfo wifiInfo = wifiHelper.getConnectionInfo();
        if (wifiInfo != null && isWifiConnect) {
            LogUtils.debug(TAG, "当前热点2：" + wifiInfo.getSSID());
        } else {
            if (!isWifiConnect) {
                LogUtils.debug(TAG, "isWifiConnected：" + isWifiConnect + ", wifiInfo是否为空:" + (wifiInfo == null ? "空" : "不为空"));
            }
            if (wifiInfo != null) {
                LogUtils.debug(TAG, "当前热点1：" + wifiInfo.getSSID());
                // 当前热点不一致 并且当前热点并非 未知热ssid ，则直接去连热点
                if (!"<unknown ssid>".equalsIgnoreCase(wifiInfo.getSSID()) && !wifiInfo.getSSID().equalsIgnoreCase(getHotSsid())
                        && !wifiInfo.getSSID().equalsIgnoreCase("\"" + getHotSsid() + "\"")) {
                    LogUtils.debug(TAG, "当前热点1  和 hot ssid 不一致  goto connectWifiAction");
                    gotoConnectHot();
                }
            }
        }
    }

    public String getHotSsid() {
        AddDeviceInfo addDeviceInfo = AddDeviceCache.instance().getDeviceInfo();
        // Builds the expected hotspot SSID from the target device id and the cached device info,
        // and returns it even when the cached info is null.
        String ssid = wifiHelper.buildDeviceSsid(targetDeviceId, addDeviceInfo);
        if (addDeviceInfo == null) {
            LogUtils.debug(TAG,"getHotSSID: addDeviceInfo is null");
        } else {
            LogUtils.debug(TAG,"getHotSSID: " + ssid);
        }
        return ssid;
    }

    /**
     * 去连接热点
     */
    public void gotoConnectHot() {
        LogUtils.debug(TAG, " wifi not connect and gotoConnectHotSSID");
        // Other networks are dropped first, and the hotspot join is delayed 200 ms after that.
        wifiHelper.disconnectOtherNetwork(getHotSsid());
        searchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.isAndroid10OrAbove()) {
                    requestHotspotNetwork();
                } else {
                    connectResult = wifiHelper.connectToWifi(getHotSsid(), "");
                }
            }
        }, 200);
        // Schedules hotConnectCheckTask as the fallback for this attempt. dispatchHotConnected
        // removes it once the hotspot is confirmed.
        searchHandler.postDelayed(hotConnectCheckTask, SEARCH_TIMEOUT_MS);
    }

    public boolean isConnectedToHot() {
        // Compares the current SSID with the quoted hotspot SSID, the form WifiInfo reports for a
        // UTF-8 SSID. The comparison is case-sensitive, and the two network flags are only logged.
        boolean isWifiConnect = NetworkUtils.isWifiConnected(context);
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
        WifiInfo wifiInfo = wifiHelper.getConnectionInfo();
        if (wifiInfo == null) {
            return false;
        }
        String ssid = "\"" + getHotSsid() + "\"";
        LogUtils.debug(TAG, "wifiInfo get ssid-> " + wifiInfo.getSSID() + " isWifiNetworkAvailable-> " + isWifiConnect + " isWifiConnected ->" + isNetworkAvailable );
        return wifiInfo.getSSID().equals(ssid);
    }

    private boolean connectResult;
    public String intToIp(long ip) {
        // Formats an address stored low byte first, as in DhcpInfo; for example 0x0101A8C0 gives
        // 192.168.1.1. Masking each shifted byte with 255 also handles a negative int widened to
        // long.
        return new StringBuffer().append(String.valueOf((int) (ip & 255L))).append('.').append(String.valueOf((int) (ip >> 8 & 255L))).append('.').append(String.valueOf((int) (ip >> 16 & 255L))).append('.').append(String.valueOf((int) (ip >> 24 & 255L))).toString();
    }

    public void stopSearch() {
        // Clears the search guard and removes the pending polling tick and the force fail timer.
        searchStarted = false;
        searchHandler.removeCallbacks(this);
        searchHandler.removeCallbacks(forceFailTask);
        if (searchHandle != 0) {
            searchHandle = 0;
        }
    }

    public void gotoConfigCountry(String countryCode, byte[] mac) {
        // Starts the configuration phase. When the phone is not yet on the hotspot,
        // networkCallback.onAvailable calls this again once the hotspot network is available.
        LogUtils.debug(TAG, "goto configCountry");
        view.showProgress();
        wifiHelper.enableWifi(context);
        if (isConnectedToHot()) {
            configCountry(countryCode, mac);
        } else {
            gotoConnectHot();
        }
    }

    /**
     * SDK search callback for each answering device. The first device whose upper-cased device id
     * or serial number equals targetDeviceId is stored in AddDeviceCache. If the last bit of
     * byInitStatus is 1, it sends MSG_SUCCESS and goes to initialisation. Otherwise it sends
     * MSG_NEED_INIT with that bit as obj and goes to editing.
     */
    @Override
    public void invoke(DEVICE_NET_INFO_EX lpDeviceInfo) {
        if (deviceFound) {
            return;
        }
        String serialNo = ByteCodecUtils.decodeUtf8Trimmed(lpDeviceInfo.szSerialNo);
        String deviceId = ByteCodecUtils.decodeUtf8Trimmed(lpDeviceInfo.szDeviceID);
        // targetDeviceId itself is not upper-cased, so it only matches if it is already upper
        // case.
        if (targetDeviceId != null && (targetDeviceId.equals(deviceId.toUpperCase()) || targetDeviceId.equals(serialNo.toUpperCase()))) {
            deviceNetInfo = lpDeviceInfo;
            AddDeviceCache.instance().setDevicNetInfo(deviceNetInfo);
            deviceFound = true;
            byte[] InitStatus = ByteCodecUtils.byteToBits(lpDeviceInfo.byInitStatus);
            LogUtils.debug(TAG, ByteCodecUtils.decodeUtf8Trimmed(lpDeviceInfo.szDeviceID) + "----IP:" + ByteCodecUtils.decodeUtf8Trimmed(lpDeviceInfo.szIP) + "----InitStatue:" + !(InitStatus[InitStatus.length - 1] == 1));
            if (InitStatus[InitStatus.length - 1] != 1) {
                Message msg = searchHandler.obtainMessage(MSG_NEED_INIT, InitStatus[InitStatus.length - 1]);
                searchHandler.sendMessage(msg);
            } else {
                LogUtils.debug(TAG, "搜索到设备");
                searchHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Retry repeats the country configuration while in that phase. In the search phase it
        // opens the Wi-Fi settings instead.
        if (v.getId() == R.id.retry_button) {
            if (configCountryMode) {
                view.showConfigCountry();
                gotoConfigCountry(view.getCountryCode(), view.getMac());
            } else {
                view.gotoWifiSettings();
            }
        }
    }

    /**
     * One tick of the polling loop, first posted by startSearch and reposted every 1000 ms. Ticks
     * 0, 3, ..., 18 fire a 2000 ms SearchDevicesByIPs at searchInfo. Tick 20 sends
     * MSG_SEARCH_TIMEOUT without reposting, so the search lasts about 20 seconds unless a message
     * stops it sooner.
     */
    @Override
    public void run() {
        if (searchCount % 3 == 0) {
            LogUtils.verbose(TAG, "mSearchHandle:::" + searchHandle);
            if (searchHandle != 0) {
                LogUtils.verbose(TAG, "StopSearchDevices:::");
                searchHandle = 0;
            }
            INetSDK.SearchDevicesByIPs(searchInfo, this, 2000);
        }

        LogUtils.verbose(TAG, "mCount:::" + searchCount);
        if (searchCount == MAX_SEARCH_COUNT) {
            LogUtils.debug(TAG, "搜索设备超时");
            searchHandler.obtainMessage(MSG_SEARCH_TIMEOUT).sendToTarget();
        } else {
            searchCount++;
            searchHandler.postDelayed(this, 1000);
        }
    }

    public void connectWifiAction() {
        // Starts the search phase. Resetting searchStarted lets dispatchHotConnected bind the
        // network and start a new search. It then dispatches directly or joins the hotspot first.
        LogUtils.debug(TAG, "goto connectWifiAction");
        view.showProgress();
        view.onStartSearch();
        connectResult = false;
        configCountryMode = false;
        wifiHelper.enableWifi(context);
        searchStarted = false;
        LogUtils.debug(TAG, "mConnectResult : " + connectResult);

        if (isConnectedToHot()) {
            dispatchHotConnected();
        } else {
            gotoConnectHot();
        }
    }

    public void requestHotspotNetwork() {
        // On Android 10 and up, requests a Wi-Fi network with this SSID that need not reach the
        // internet. The shared callback is unregistered first, ignoring the
        // IllegalArgumentException thrown when it is not registered, because the same callback
        // object cannot be registered twice.
        NetworkSpecifier wifiNetworkSpecifier = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wifiNetworkSpecifier =
                    new WifiNetworkSpecifier.Builder()
                            .setSsid(getHotSsid())
                            .build();
            NetworkRequest request =
                    new NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .setNetworkSpecifier(wifiNetworkSpecifier)
                            .build();
            try {
                connectivityManager.unregisterNetworkCallback(WifiHelper.forwardingCallback);
            } catch (IllegalArgumentException ignored) {
            }
            connectivityManager.requestNetwork(request, WifiHelper.forwardingCallback);
            WifiHelper.setDelegateCallback(networkCallback);

        }
    }

    public void dispatchHotConnected() {
        LogUtils.verbose(TAG, "dispatchHotConnected execute()");
        NetworkUtils.isWifiConnected(context);
        if (wifiHelper.getConnectionInfo() == null){
            return;
        }
        // Without a Network from onAvailable, Android 12 and up has nothing to bind, so the
        // dispatch waits for that callback.
        boolean canBindNetwork = network != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S;// 安卓 12 以下
        if (canBindNetwork && isConnectedToHot()) {
            searchHandler.removeCallbacks(hotConnectCheckTask);
            String mac = "";
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Binding happens once per search phase, while searchStarted is still false before
            // startSearch.
            if (!searchStarted) {
                LogUtils.verbose(TAG, " goto bindNetwork");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    WifiHelper.bindToNetwork(context, network);
                    mac = wifiManager.getConnectionInfo().getBSSID();
                } else {
                    WifiHelper.requestWifiNetwork(context);
                    mac = wifiHelper.getBssid();
                }
            }
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            String ipString = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
            LogUtils.debug(TAG,"DoorbellConHotController" + "ipString->" + ipString + "mac" + mac);
            if (!"0.0.0.0".equalsIgnoreCase(ipString)) {
                DhcpInfo d = wifiManager.getDhcpInfo();
                if (d != null) {
                    String gateway = intToIp(d.gateway);
                    // The device is searched for only at the hotspot gateway, the single address
                    // in the list, encoded into 64 bytes.
                    searchInfo = new DEVICE_IP_SEARCH_INFO();
                    searchInfo.nIpNum = 1;
                    searchInfo.szIP[0] = ByteCodecUtils.encodeToFixedBytes(gateway, "UTF-8", 64);
                    LogUtils.verbose(TAG, "startSearch--- ! 0.0.0.0----");
                    startSearch();
                }
            }
        }
    }

    public void startForceFailTimer() {
        // Restarts the one-minute timer instead of adding a second one; stopSearch also cancels
        // it.
        searchHandler.removeCallbacks(forceFailTask);
        searchHandler.postDelayed(forceFailTask, SEARCH_TIMEOUT_MS);
    }

    private Runnable forceFailTask = new Runnable() {
        @Override
        public void run() {
            // Fails only if the view still shows progress, so an attempt that has already finished
            // is left alone.
            if (view.isProgressShow()) {
                LogUtils.debug(TAG, "forceConnectFailRunnable mDoorbellConnectHotView.isProgressShow");
                searchHandler.obtainMessage(MSG_FAILED).sendToTarget();
            }
        }
    };
}
