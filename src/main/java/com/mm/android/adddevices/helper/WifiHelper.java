/*
 * Wraps the platform Wi-Fi and connectivity services to join a device's own access point and later
 * return to the previously saved network. Instance methods work through one WifiManager captured
 * at construction and keep the scan results and saved configurations from the last startScan call.
 * Static methods bind the whole process to a Wi-Fi network through ConnectivityManager callbacks
 * held in static fields, which releaseNetworkBinding unregisters and clears.
 * disconnectOtherNetwork stores the current network id in preferences, and connectSavedNetwork
 * reads it back to re-enable that network.
 */
package com.mm.android.adddevices.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.controller.DoorbellConnHotController;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Lint's missing-permission check is suppressed for the whole class, so the platform's Wi-Fi and
 * location permission rules are not checked at build time for any call here.
 */
@SuppressLint("MissingPermission")
public class WifiHelper {
    /**
     * Snapshot taken once in the constructor; getIpAddress, getMacAddress, getNetworkId, getBssid
     * and getConnectionInfoString read it, while getConnectionInfo and getCurrentSsid query the
     * system each time.
     */
    private final WifiInfo connectionInfo;
    private final WifiManager wifiManager;
    /**
     * Null until createWifiLock runs, so acquireWifiLock and renewWifiLock require that call
     * first.
     */
    private WifiManager.WifiLock wifiLock;
    /**
     * Both lists stay null until startScan fills them; describeScanResults and
     * enableConfiguredNetwork read them without a null check.
     */
    private List<ScanResult> scanResults;
    private List<WifiConfiguration> configuredNetworks;
    private static final int LEVEL_ONE     = 1;
    private static final int LEVEL_TWO     = 2;
    private static final int LEVEL_THREE     = 3;

    /**
     * Kept so that a repeated requestWifiNetwork or releaseNetworkBinding can unregister the
     * previous request.
     */
    static ConnectivityManager.NetworkCallback wifiBindCallback;
    /**
     * The handler that forwardingCallback passes events to; set by setDelegateCallback and reset
     * to null by releaseNetworkBinding.
     */
    private static ConnectivityManager.NetworkCallback delegateCallback;
    /**
     * One fixed callback object that can be registered with the system while its real handler is
     * swapped through delegateCallback; events arriving while no delegate is set are dropped.
     */
    public static final ConnectivityManager.NetworkCallback forwardingCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(final Network network) {
            if (delegateCallback != null) {
                delegateCallback.onAvailable(network);
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void onUnavailable() {
            if (delegateCallback != null) {
                delegateCallback.onUnavailable();
            }
        }
    };

    /**
     * Runs the system ping command for three echo requests to a fixed host and returns its exit
     * status, where 0 means replies were received; any exception, including interruption, is
     * reported as 1.
     */
    public static int pingBaidu() {
        int representation;
        Runtime runtime = Runtime.getRuntime();
        try {
            Process core = runtime.exec("ping -c 3 www.baidu.com");
            // Blocks the calling thread until all three pings finish or time out.
            representation = core.waitFor();
        }
        catch (Exception E) {
            E.printStackTrace();
            representation = 1;
        }
        return representation;
    }

    public void setNetworkCallback(ConnectivityManager.NetworkCallback callback) {
    }

    public static void setDelegateCallback(ConnectivityManager.NetworkCallback callback) {
        delegateCallback = callback;
    }

    /**
     * Saved configurations store SSIDs wrapped in double quotes, so a bare name such as MyAp is
     * compared as "MyAp" with quotes; the match is exact and case-sensitive, the first hit wins,
     * and an empty name or a null list returns null.
     */
    private WifiConfiguration findConfiguredNetwork(String ssid) {
        if(TextUtils.isEmpty(ssid))
            return null;

        // A name that already starts with a quote, such as the value from WifiInfo.getSSID, is
        // taken as already quoted.
        if (!ssid.startsWith("\"")) {
            ssid = "\"" + ssid + "\"";
        }

        // Queried fresh instead of using the cached field, so this works without a prior
        // startScan.
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks == null) {
            return null;
        }
        for (WifiConfiguration configuredNetwork : configuredNetworks) {
            if (configuredNetwork.SSID.equals(ssid)) {
                return configuredNetwork;
            }
        }

        return null;
    }


    /**
     * 应用数据通道中的网络访问流量，使用此网络
     */
    public static void requestWifiNetwork(final Context context) {
        // Asks the system for a non-VPN Wi-Fi network and, when one becomes available, binds the
        // whole process to it so that later sockets use it; does nothing below Lollipop or without
        // the service.
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && connectivityManager != null) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            NetworkRequest request = builder.
                    addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN).
                    addTransportType(NetworkCapabilities.TRANSPORT_WIFI).
                    build();
            // Unregistering a callback that is not registered throws IllegalArgumentException,
            // which happens when the previous callback already unregistered itself; the error is
            // only logged.
            try {
                if (wifiBindCallback != null) {
                    connectivityManager.unregisterNetworkCallback(wifiBindCallback);
                }
            } catch (Exception e) {
                LogUtils.debug(DoorbellConnHotController.TAG, "bindNetwork unregisterNetworkCallback exception");
            }
            wifiBindCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(final Network network) {
                    try {
                        LogUtils.debug(DoorbellConnHotController.TAG, "bindNetwork onAvailable 指定系统使用wifi网络");
                        // Read only for the log line below.
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The old binding is cleared, then replaced by the new network; M and
                            // later use bindProcessToNetwork, older versions the static
                            // setProcessDefaultNetwork.
                            connectivityManager.bindProcessToNetwork(null);
                            LogUtils.debug(DoorbellConnHotController.TAG, "network type == wifi  ->" + (networkInfo == null ? "networkInfo null" : networkInfo.getType() == ConnectivityManager.TYPE_WIFI));
                            connectivityManager.bindProcessToNetwork(network);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(null);
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                        // Unregistering itself makes the binding one-shot: later Wi-Fi changes do
                        // not rebind, and the binding lasts until releaseNetworkBinding.
                        connectivityManager.unregisterNetworkCallback(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLost(final Network network) {
                    super.onLost(network);
                    LogUtils.debug(DoorbellConnHotController.TAG, "bindNetwork onLost");
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    LogUtils.debug(DoorbellConnHotController.TAG, "bindNetwork onUnavailable");
                }
            };
            // The request stays active until the callback unregisters itself, a later
            // requestWifiNetwork replaces it, or releaseNetworkBinding runs.
            connectivityManager.requestNetwork(request, wifiBindCallback);
        }
    }

    /**
     * Binds the process to a network the caller already has; a null network is ignored, and below
     * M only the log line runs.
     */
    public static void bindToNetwork(Context context, Network network) {
        LogUtils.info(DoorbellConnHotController.TAG, "bindNetworkSAndLater network is" + network);
        if(network == null) {
            return;
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.bindProcessToNetwork(null);
            LogUtils.debug(DoorbellConnHotController.TAG, "network type == wifi  ->" + (networkInfo == null ? "networkInfo null" : networkInfo.getType() == ConnectivityManager.TYPE_WIFI));
            connectivityManager.bindProcessToNetwork(network);
        }
    }

    /**
     * Undoes the process binding with the API available on the running version, then unregisters
     * each stored callback and ignores the errors from ones never registered or already removed.
     */
    public static void releaseNetworkBinding(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectivityManager.bindProcessToNetwork(null);
            if (forwardingCallback != null) {
                try {
                    // forwardingCallback is unregistered only on Q and later; being final, it is
                    // not reset, so it can be registered again.
                    connectivityManager.unregisterNetworkCallback(forwardingCallback);
                } catch (Exception e) {

                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.bindProcessToNetwork(null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }

        if (wifiBindCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(wifiBindCallback);
            } catch (Exception e) {

            }
            // Cleared so the next requestWifiNetwork does not try to unregister a stale callback.
            wifiBindCallback = null;
        }

        if (delegateCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(delegateCallback);
            } catch (Exception e) {

            } finally {
                // The finally resets the delegate even when unregistering throws, so
                // forwardingCallback stops forwarding events.
                delegateCallback = null;
            }
        }

    }

    /**
     * The context is used only here; connectionInfo freezes the connection state at this moment.
     */
    public WifiHelper(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectionInfo = wifiManager.getConnectionInfo();
    }
    /**
     * Only within the version range DeviceUtils.isAndroidOreoToP reports, finds a declared
     * WifiManager method named connect whose first parameter is int and invokes it with the
     * network id and a null second argument. Returns that method on success, and null when outside
     * the range, when no such method exists, or when the call throws; callers read a non-null
     * result as a connect request already issued.
     */
    private Method connectViaReflection(int networkId){
        Method connect = null;
        if(DeviceUtils.isAndroidOreoToP()){
            for(Method method : wifiManager.getClass().getDeclaredMethods()){
                if("connect".equalsIgnoreCase(method.getName())){
                    Class<?>[] params = method.getParameterTypes();
                    if(params!= null && params.length > 0 && "int".equalsIgnoreCase(params[0].getName())){
                        connect = method;
                        break;
                    }
                }
            }
            if(connect != null){
                try {
                    LogUtils.debug("addDevice", "找到反射connect接口");
                    connect.setAccessible(true);
                    LogUtils.debug("addDevice", "调用反射connect接口");
                    connect.invoke(wifiManager,networkId,null);
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.debug("addDevice", "调用反射接口异常:"+e.toString());
                    return null;
                }
            }
        }
        return connect;
    }

    /**
     * DhcpInfo.gateway holds the address as an int with the first octet in the low byte; an empty
     * string is returned when no DHCP info exists.
     */
    public String getGatewayAddress() {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        return dhcpInfo != null ? formatIpAddress(dhcpInfo.gateway) : "";
    }

    /**
     * Values come from the constructor snapshot; 0 or the text NULL stand for a missing snapshot.
     */
    public int getIpAddress() {
        return connectionInfo == null? 0: connectionInfo.getIpAddress();
    }

    public String getMacAddress() {
        return connectionInfo == null? "NULL": connectionInfo.getMacAddress();
    }

    public int getNetworkId() {
        return connectionInfo == null? 0: connectionInfo.getNetworkId();
    }

    /**
     * Queries the live connection; returns an empty string when disconnected or unavailable, and
     * strips surrounding quotes, so a quoted Home becomes Home; a two-character name is left as
     * is.
     */
    public String getCurrentSsid() {
        if(wifiManager != null){
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if(wifiInfo != null){
                SupplicantState state = wifiInfo.getSupplicantState();
                if(state == SupplicantState.DISCONNECTED){
                    return "";
                }
                String ssid = wifiInfo.getSSID();
                if(ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length()-1) == '"') {
                    ssid = ssid.substring(1, ssid.length()-1);
                }
                return ssid;
            }
        }
        return "";
    }

    public String getConnectionInfoString() {
        return connectionInfo == null? "NULL": connectionInfo.toString();
    }

    public List<ScanResult> getScanResults() {
        return scanResults;
    }

    /**
     * Builds the expected hotspot name from the serial and the cached device info, wraps it in
     * quotes and compares it exactly with the live SSID; with no cached info and serial X1, the
     * expected value is the quoted default prefix followed by X1.
     */
    public boolean isConnectedTo(String deviceSSID) {
        WifiInfo connectionInfo = getConnectionInfo();
        if(connectionInfo == null)
            return false;

        deviceSSID = "\"" + buildDeviceSsid(deviceSSID, AddDeviceCache.instance().getDeviceInfo()) + "\"";
        return connectionInfo.getSSID().equals(deviceSSID);
    }

    /**
     * Maps the supplicant state to a detailed state and is true only for CONNECTED; the connection
     * info is fetched twice, so the two reads can differ.
     */
    public boolean isWifiConnected() {
        return getConnectionInfo() != null && WifiInfo.getDetailedStateOf(getConnectionInfo().getSupplicantState())
                == NetworkInfo.DetailedState.CONNECTED;
    }

    /**
     * Reads the low byte first: 0x0101A8C0 gives 192, 168, 1, 1, printed as 192.168.1.1.
     */
    public String formatIpAddress(long ip) {

        return new StringBuffer().append(String.valueOf((int) (ip & 0xff))).append('.').append(String.valueOf((int) (ip >> 8 & 0xff))).append('.').append(String.valueOf((int) (ip >> 16 & 0xff))).append('.')
                .append(String.valueOf((int) (ip >> 24 & 0xff))).toString();
    }

    /**
     * Numbers entries from 1 and needs startScan to have filled scanResults first.
     */
    public StringBuilder describeScanResults() {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < scanResults.size(); i++) {
            sb.append("Index_" + new Integer(i + 1).toString() + ":");

            sb.append(scanResults.get(i).toString());

            sb.append("/n");

        }
        return sb;
    }

    /**
     * Does nothing when Wi-Fi is already on; on Android 10 and later apps cannot switch Wi-Fi on
     * themselves, so the settings panel is opened for the user instead.
     */
    public void enableWifi(Context context) {
        if (!wifiManager.isWifiEnabled()) {
            if(CommonUtils.isAndroid10OrAbove()){
                context.startActivity(new Intent(android.provider.Settings.Panel.ACTION_WIFI));
            }else{
                wifiManager.setWifiEnabled(true);
            }
        }
    }

    /**
     * Acquires only when not held, so repeated calls do not raise the lock's hold count.
     */
    public void renewWifiLock() {
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    /**
     * startScan only requests a scan; getScanResults returns the results the system already has,
     * not those of this request.
     */
    public void startScan() {
        wifiManager.startScan();
        scanResults = wifiManager.getScanResults();
        configuredNetworks = wifiManager.getConfiguredNetworks();
    }

    public void acquireWifiLock() {
        wifiLock.acquire();
    }

    /**
     * Adds the configuration, then tries the reflective connect; when that path is used the result
     * is true without checking the outcome, otherwise enableNetwork with disableOthers set gives
     * the result.
     */
    public boolean addAndEnableNetwork(WifiConfiguration wc) {
        int netId = wifiManager.addNetwork(wc);
        boolean ret = false;

        Method connect = connectViaReflection(netId);
        if(connect==null) {
            LogUtils.debug("addDevice","调用官方api连接热点");
            ret = wifiManager.enableNetwork(netId, true);
            LogUtils.debug("addDevice","调用官方api连接热点结果："+ret);
        } else{
            ret = true;
        }

        return ret;
    }

    /**
     * Returns one of the WifiManager WIFI_STATE constants.
     */
    public int getWifiState() {
        return wifiManager.getWifiState();
    }

    public void disableWifi() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    /**
     * Indexes the cached list from the last startScan; positions past the end are ignored, and
     * enableNetwork disables all other saved networks.
     */
    public void enableConfiguredNetwork(int position) {
        if (position >= configuredNetworks.size()) {
            return;
        }
        WifiConfiguration wc = configuredNetworks.get(position);
        wifiManager.enableNetwork(wc.networkId, true);
    }

    /**
     * The value -1 means no network id was stored by disconnectOtherNetwork; otherwise the stored
     * id is re-enabled, and the reflective connect counts as success.
     */
    public boolean connectSavedNetwork() {
        int prevNetworkId = AppPreferences.getPreviousWifiNetworkId();
        if(prevNetworkId != -1){
            Method connect = connectViaReflection(prevNetworkId);
            return connect!= null? true:wifiManager.enableNetwork(prevNetworkId, true);
        }

        return false;
    }

    public boolean connectToWifi(String wifiName, String password) {
        // The chosen name is recorded in the shared add-device cache before any connection
        // attempt.
        AddDeviceCache.instance().setSsid(null);
        AddDeviceCache.instance().setSsid(wifiName);
        WifiConfiguration existingConfig = findConfiguredNetwork(wifiName);
        // A saved network that cannot be removed is reused; otherwise a fresh one is added
        if (existingConfig != null && !wifiManager.removeNetwork(existingConfig.networkId)) {
            return wifiManager.enableNetwork(existingConfig.networkId, true);
        }
        // The new configuration is open, with the name wrapped in quotes.
        WifiConfiguration wc = createConfiguration(wifiName, password, LEVEL_ONE);
        return addAndEnableNetwork(wc);
    }

    /**
     * Drops the current connection first; on M and later a saved configuration for the name is
     * enabled unchanged, and only when none exists is a new open configuration added.
     */
    public boolean connectWithFallback(String wifiName, String password){
        wifiManager.disconnect();

        if(DeviceUtils.isAndroidMOrLater()){
            WifiConfiguration configuration = findConfiguredNetwork(wifiName);
            if(configuration != null){
                LogUtils.debug("addDevice","尝试调用官方api连接热点");
                boolean ret = wifiManager.enableNetwork(configuration.networkId, true);
                LogUtils.debug("addDevice","调用官方api连接热点结果："+ret);
                return ret;
            }
        }

        WifiConfiguration wc = createConfiguration(wifiName, password, LEVEL_ONE);
        return addAndEnableNetwork(wc);
    }

    /**
     * Must run before acquireWifiLock or renewWifiLock, which use this lock.
     */
    public void createWifiLock() {
        wifiLock = wifiManager.createWifiLock("Test");
    }

    /**
     * Builds an open-network configuration: the SSID is wrapped in quotes and key management is
     * set to NONE.
     */
    public WifiConfiguration createConfiguration(String wifiName, String password, int level) {
        WifiConfiguration wc = new WifiConfiguration();
        wc.SSID = "\"" + wifiName + "\"";
        wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        return wc;
    }

    /**
     * Disables the saved network matching the live SSID and disconnects; the configuration stays
     * saved.
     */
    public void forgetCurrentNetwork() {
        WifiInfo wifiInfo = getConnectionInfo();
        if (wifiInfo != null) {
            WifiConfiguration currentNetwork = findConfiguredNetwork(wifiInfo.getSSID());
            if (currentNetwork != null) {
                disableNetwork(currentNetwork.networkId);
            }
        }
    }

    /**
     * The live SSID is quoted, so deviceSSID matches only when passed in quoted form; for any
     * other saved network the id is stored for connectSavedNetwork before disabling and
     * disconnecting.
     */
    public void disconnectOtherNetwork(String deviceSSID) {
        WifiInfo wifiInfo = getConnectionInfo();
        if (wifiInfo != null) {
            WifiConfiguration currentNetwork = findConfiguredNetwork(wifiInfo.getSSID());
            if(!wifiInfo.getSSID().equals(deviceSSID) && currentNetwork != null) {
                AppPreferences.setPreviousWifiNetworkId(currentNetwork.networkId);
                wifiManager.disableNetwork(currentNetwork.networkId);
                wifiManager.disconnect();
            }
        }
    }

    /**
     * Disabling keeps the system from rejoining this network automatically, and disconnect drops
     * any current link.
     */
    public void disableNetwork(int networkId) {
        wifiManager.disableNetwork(networkId);
        wifiManager.disconnect();
    }

    /**
     * Read from the constructor snapshot, not the live connection.
     */
    public String getBssid() {
        return connectionInfo == null? "NULL": connectionInfo.getBSSID();
    }

    public List<WifiConfiguration> getConfiguredNetworks() {
        return configuredNetworks;
    }

    /**
     * Fresh query each call, unlike the snapshot getters above.
     */
    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    /**
     * The scan result of the access point the phone is connected to (matched by BSSID), or null.
     */
    public ScanResult getConnectedScanResult() {
        // Uses the system's cached scan list rather than the scanResults field; BSSIDs are
        // compared ignoring case.
        WifiInfo info = getConnectionInfo();
        List<ScanResult> results = wifiManager.getScanResults();
        if (info == null || info.getBSSID() == null || results == null) {
            return null;
        }
        for (ScanResult result : results) {
            if (info.getBSSID().equalsIgnoreCase(result.BSSID)) {
                return result;
            }
        }
        return null;
    }


    /**
     * 构造需要连接的设备热点SSID
     *
     * @param deviceSN 设备序列号
     */
    public String buildZenChimeSsid(String deviceSN) {
        // Joins a fixed prefix, a hyphen and the serial.
        StringBuilder ssid = new StringBuilder("ZenChime").append("-").append(deviceSN);

        return ssid.toString();
    }

    /**
     * Chooses the hotspot name prefix: no device info gives the default prefix; a non-empty model
     * gives the model plus a hyphen; otherwise the checks below run in order, the first match
     * wins, and none matching falls back to the default. For example, model ABC and serial 123
     * give ABC-123.
     */
    public String buildDeviceSsid(String deviceSN, AddDeviceInfo deviceInfo) {
        StringBuilder ssid;
        String modelDefaultPrefix = "Doorbell-";
        String deviceSnPrefix;

        if(deviceInfo == null) {
            ssid = new StringBuilder(modelDefaultPrefix).append(deviceSN);
        } else if(!TextUtils.isEmpty(deviceInfo.getDeviceModel())){
            deviceSnPrefix = deviceInfo.getDeviceModel() + "-";
            ssid = new StringBuilder(deviceSnPrefix).append(deviceSN);
        } else {
            if (AddDeviceNavigator.isIpcC26eiOrW281aacOrW282caModel(deviceInfo.getDeviceSerial())){
                // Within this group, a serial equal to W282CA, ignoring case, selects its own
                // prefix and every other serial the alternative.
                deviceSnPrefix = deviceInfo.getDeviceSerial().equalsIgnoreCase("W282CA")?"W282CA-":"W281AAC-";
            }else if(AddDeviceNavigator.isSd22404tGnWOrLnzw422bModel(deviceInfo.getDeviceSerial())){
                deviceSnPrefix = "LNZW422B-";
            }else if(AddDeviceNavigator.isIpcHfw1435sWOrLnbw421bModel(deviceInfo.getDeviceSerial())){
                deviceSnPrefix = "LNBW421B-";
            } else if(AddDeviceNavigator.isW261asOrIpcC22pS2Model(deviceInfo.getDeviceSerial())) {
                deviceSnPrefix = "W261AS-";
            }else if (AddDeviceNavigator.isLnw16xfModel(deviceInfo.getDeviceModel())) {
                deviceSnPrefix = "LNW16XF-";
            }else if (AddDeviceNavigator.isLnwcm23xModel(deviceInfo.getDeviceModel())) {
                deviceSnPrefix = "LNWCM23X-";
            }else if (AddDeviceNavigator.isLnwcm23xpmModel(deviceInfo.getDeviceModel())) {
                deviceSnPrefix = "LNWCM23XPM-";
            }else if (AddDeviceNavigator.isLnwcm22yModel(deviceInfo.getDeviceModel())) {
                deviceSnPrefix = "LNWCM22Y-";
            } else if(AddDeviceNavigator.isW261aqOrIpcA22pS2Model(deviceInfo.getDeviceSerial())) {
                deviceSnPrefix = "W261AQ-";
            }  else if(AddDeviceNavigator.isW261asOrIpcC22pS2Model(deviceInfo.getDeviceSerial())) {
                deviceSnPrefix = "W261AS-";
            }else if(AddDeviceNavigator.isIpcL26OrV261lcModel(deviceInfo.getDeviceSerial())){
                deviceSnPrefix = "V261LC-";
            } else if(AddDeviceNavigator.isB451ajOrDb6iModel(deviceInfo.getDeviceSerial()) || DeviceHelper.isB451ajModel(deviceInfo.getDeviceModel())){
                deviceSnPrefix = "B451AJ-";
            } else if (DeviceHelper.isB241ajcModel(deviceInfo.getDeviceModel())) {
                deviceSnPrefix = "B241AJC-";
            }else if (DeviceHelper.isB463ajModel(deviceInfo.getDeviceModel())) {
                deviceSnPrefix = "B463AJ-";
            }else if (AddDeviceNavigator.isW461aqcModel(deviceInfo.getDeviceModel())) {
                deviceSnPrefix = "W461AQC-";
            }else if (AddDeviceNavigator.isW461ascModel(deviceInfo.getDeviceModel())) {
                deviceSnPrefix = "W461ASC-";
            }else if (DeviceHelper.isF461aqcModel(deviceInfo.getDeviceModel())) {
                deviceSnPrefix = "F461AQC-";
            }else if (AddDeviceNavigator.isW462aqcModel(deviceInfo.getDeviceModel())) {
                deviceSnPrefix = "W462AQC-";
            } else if (DeviceHelper.isW482cadModel(deviceInfo.getDeviceModel())) {
                deviceSnPrefix = "W482CAD-";
            }else if (DeviceHelper.isW452adModel(deviceInfo.getDeviceModel())) {
                deviceSnPrefix = "W452AD-";
            } else if (DeviceHelper.isF431Model(deviceInfo.getDeviceModel())) {
                deviceSnPrefix = "F431-";
            }
            else if (DeviceHelper.isW881aaModel(deviceInfo.getDeviceModel())) {
                deviceSnPrefix = "W881AA-";
            }
            else {
                deviceSnPrefix = modelDefaultPrefix;
            }
            ssid = new StringBuilder(deviceSnPrefix).append(deviceSN);
        }
        return ssid.toString();
    }

    /**
     * 结果为如果wifi关联AP后，是否启用自动加入（wifi信号强之后会自动连接此Wifi）
     */
    public Object getAutoJoinSetting() {
        // From P onward, finds a declared WifiManager method by name, ignoring case, keeping the
        // last match, and invokes it with no arguments; returns its result, or null below P, when
        // no such method exists, or when the call throws.
        Object object = null;
        if(DeviceUtils.isAndroidPOrLater()){
            Method enableAutoJoin = null;
            for(Method method : wifiManager.getClass().getDeclaredMethods()) {
                if("getEnableAutoJoinWhenAssociated".equalsIgnoreCase(method.getName())) {
                    enableAutoJoin = method;
                    enableAutoJoin.getParameterTypes();
                }
            }

            if(enableAutoJoin != null){
                try {
                    enableAutoJoin.setAccessible(true);
                    object = enableAutoJoin.invoke(wifiManager);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }
}
