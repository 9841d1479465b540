/*
 * Stand-in for the device network SDK (com.company.NetSDK.INetSDK, a native library, not served).
 * It reaches no real device: the devices on the local network are the ones a run puts in
 * DeviceTable. Searches report those devices, LoginEx2 opens a session only when the address,
 * port, user and password match a table entry, InitDevAccount and OperateUserInfoNew change a
 * table entry's account. GetDevConfig's Wi-Fi scan (136) answers the networks the table device
 * sees; the device takes a Wi-Fi config directly (WLAN caps: ignore net card) through
 * SetWlanConfigInfo and keeps its name and password. The device's other configuration, records,
 * disks and PTZ are not held here: those calls fail with NET_UNSUPPORTED (or NET_INVALID_HANDLE without a session),
 * read back through GetLastError as with the real SDK.
 */
package com.company.NetSDK;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class INetSDK {

    static final int NET_NETWORK_ERROR = 0x80000000 | 2;
    static final int NET_INVALID_HANDLE = 0x80000000 | 4;
    static final int NET_ILLEGAL_PARAM = 0x80000000 | 7;
    static final int NET_UNSUPPORTED = 0x80000000 | 79;
    static final int NET_LOGIN_ERROR_PASSWORD = 0x80000000 | 100;
    static final int NET_LOGIN_ERROR_USER = 0x80000000 | 101;
    /** GetDevConfig command: the Wi-Fi networks the device scans. */
    static final int WLAN_SCAN = 136;
    /** GetDevCaps type: the device's Wi-Fi config capabilities. */
    static final int WLAN_CAPS = 57;

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, DeviceTable.Entry> sessions = new HashMap<>();
    private static final Set<Long> searches = new HashSet<>();
    private static volatile int lastError;
    private static volatile NET_PARAM networkParam = new NET_PARAM();
    private static volatile int optimizeMode;
    private static volatile LOG_SET_PRINT_INFO logInfo;

    public static int GetLastError() {
        return lastError;
    }

    public static boolean SetOptimizeMode(int mode, Object reserved) {
        optimizeMode = mode;
        return true;
    }

    public static void SetNetworkParam(NET_PARAM param) {
        if (param != null) {
            networkParam = param;
        }
    }

    public static boolean LogOpen(LOG_SET_PRINT_INFO info) {
        logInfo = info;
        return info != null;
    }

    /**
     * Reports every table device to the callback on a search thread, as the SDK's multicast search
     * does, until StopSearchDevices. Returns the search handle.
     */
    public static long StartSearchDevices(final CB_fSearchDevicesCB callback) {
        if (callback == null) {
            return fail(NET_ILLEGAL_PARAM);
        }
        final long handle = nextHandle.getAndIncrement();
        synchronized (searches) {
            searches.add(handle);
        }
        startSearch(handle, callback);
        return handle;
    }

    public static boolean StopSearchDevices(long handle) {
        synchronized (searches) {
            if (!searches.remove(handle)) {
                return failed(NET_INVALID_HANDLE);
            }
        }
        return true;
    }

    /**
     * Searches only the given addresses; blocks up to waitTime ms like the SDK, reporting each table
     * device found at one of them.
     */
    public static boolean SearchDevicesByIPs(DEVICE_IP_SEARCH_INFO searchInfo, CB_fSearchDevicesCB callback, int waitTime) {
        if (searchInfo == null || callback == null) {
            return failed(NET_ILLEGAL_PARAM);
        }
        Set<String> ips = new HashSet<>();
        for (int i = 0; i < searchInfo.nIpNum && i < searchInfo.szIP.length; i++) {
            ips.add(DeviceTable.text(searchInfo.szIP[i]));
        }
        for (DeviceTable.Entry entry : DeviceTable.all()) {
            if (ips.contains(entry.ip())) {
                callback.invoke(entry.info);
            }
        }
        return true;
    }

    private static void startSearch(final long handle, final CB_fSearchDevicesCB callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (DeviceTable.Entry entry : DeviceTable.all()) {
                    synchronized (searches) {
                        if (!searches.contains(handle)) {
                            return;
                        }
                    }
                    callback.invoke(entry.info);
                }
            }
        }, "NetSDK-search-" + handle);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Logs in to the table device at ip:port. Returns the login handle, or 0 with GetLastError set:
     * network error when no device answers there, user or password error when the account does not
     * match.
     */
    public static long LoginEx2(String ip, int port, String userName, String password, int specCap,
                                Object capParam, NET_DEVICEINFO_Ex deviceInfo, Integer error) {
        DeviceTable.Entry entry = DeviceTable.findByAddress(ip, port);
        if (entry == null) {
            return fail(NET_NETWORK_ERROR);
        }
        if (entry.userName == null || !entry.userName.equals(userName)) {
            return fail(NET_LOGIN_ERROR_USER);
        }
        if (entry.password == null || !entry.password.equals(password)) {
            entry.leftLogTimes = Math.max(0, entry.leftLogTimes - 1);
            return fail(NET_LOGIN_ERROR_PASSWORD);
        }
        entry.leftLogTimes = DeviceTable.LOGIN_TRIES;
        long handle = nextHandle.getAndIncrement();
        synchronized (sessions) {
            sessions.put(handle, entry);
        }
        lastError = 0;
        return handle;
    }

    public static boolean Logout(long loginHandle) {
        synchronized (sessions) {
            if (sessions.remove(loginHandle) == null) {
                return failed(NET_INVALID_HANDLE);
            }
        }
        return true;
    }

    /**
     * Initialises the table device with the given MAC: sets its account from szUserName/szPwd and
     * marks it initialised.
     */
    public static boolean InitDevAccount(NET_IN_INIT_DEVICE_ACCOUNT in, NET_OUT_INIT_DEVICE_ACCOUNT out, int waitTime, String localIp) {
        if (in == null) {
            return failed(NET_ILLEGAL_PARAM);
        }
        DeviceTable.Entry entry = DeviceTable.findByMac(DeviceTable.text(in.szMac));
        if (entry == null) {
            return failed(NET_NETWORK_ERROR);
        }
        entry.userName = DeviceTable.text(in.szUserName);
        entry.password = DeviceTable.text(in.szPwd);
        entry.info.byInitStatus = 2;
        lastError = 0;
        return true;
    }

    public static boolean InitDevSetLocalityConfig(NET_IN_INIT_DEVICE_SET_LOCALITY_CONFIG_INFO in,
                                                   NET_OUT_INIT_DEVICE_SET_LOCALITY_CONFIG_INFO out, int waitTime, String localIp) {
        if (in == null || DeviceTable.findByMac(DeviceTable.text(in.szMac)) == null) {
            return failed(NET_NETWORK_ERROR);
        }
        return failed(NET_UNSUPPORTED);
    }

    /**
     * Type 6 changes the password of the session's user: old user name and password must match
     * the device's account.
     */
    public static boolean OperateUserInfoNew(long loginHandle, int type, Object opParam, Object subParam, int waitTime) {
        DeviceTable.Entry entry = session(loginHandle);
        if (entry == null) {
            return false;
        }
        if (type != 6 || !(opParam instanceof USER_INFO_NEW) || !(subParam instanceof USER_INFO_NEW)) {
            return failed(NET_UNSUPPORTED);
        }
        USER_INFO_NEW modify = (USER_INFO_NEW) opParam;
        USER_INFO_NEW old = (USER_INFO_NEW) subParam;
        if (!DeviceTable.text(old.name).equals(entry.userName)) {
            return failed(NET_LOGIN_ERROR_USER);
        }
        if (!DeviceTable.text(old.passWord).equals(entry.password)) {
            return failed(NET_LOGIN_ERROR_PASSWORD);
        }
        entry.password = DeviceTable.text(modify.passWord);
        lastError = 0;
        return true;
    }

    public static boolean GetConfig(long loginHandle, int command, int channel, Object outBuffer, int waitTime, Integer reserved) {
        return unsupported(loginHandle);
    }

    public static boolean SetConfig(long loginHandle, int command, int channel, Object inBuffer, int waitTime, Integer restart, Object reserved) {
        return unsupported(loginHandle);
    }

    public static boolean GetDevConfig(long loginHandle, int command, int channel, Object[] outBuffer, Integer bytesReturned, int waitTime) {
        DeviceTable.Entry entry = session(loginHandle);
        if (entry == null) {
            return false;
        }
        if (command != WLAN_SCAN || outBuffer == null || outBuffer.length == 0 || !(outBuffer[0] instanceof SDKDEV_WLAN_DEVICE_LIST_EX2)) {
            return failed(NET_UNSUPPORTED);
        }
        SDKDEV_WLAN_DEVICE_LIST_EX2 list = (SDKDEV_WLAN_DEVICE_LIST_EX2) outBuffer[0];
        synchronized (entry) {
            list.lstWlanDev = entry.wifiScan.toArray(new SDKDEV_WLAN_DEVICE_EX2[0]);
        }
        list.bWlanDevCount = (byte) list.lstWlanDev.length;
        lastError = 0;
        return true;
    }

    public static boolean GetNewDevConfig(long loginHandle, String command, int channel, char[] outBuffer, int bufferSize, Integer error, int waitTime) {
        return unsupported(loginHandle);
    }

    public static boolean SetNewDevConfig(long loginHandle, String command, int channel, char[] inBuffer, long bufferSize,
                                          Integer error, Integer restart, int waitTime) {
        return unsupported(loginHandle);
    }

    public static boolean QueryNewSystemInfo(long loginHandle, String command, int channel, char[] outBuffer, Integer error, int waitTime) {
        return unsupported(loginHandle);
    }

    /** Packs a configuration object into the SDK's text form; no configuration format is held here. */
    public static boolean PacketData(String command, Object inBuffer, char[] outBuffer, int outBufferSize) {
        return failed(NET_UNSUPPORTED);
    }

    public static boolean ParseData(String command, char[] inBuffer, Object outBuffer, Integer reserved) {
        return failed(NET_UNSUPPORTED);
    }

    public static boolean GetDevCaps(long loginHandle, int type, Object inParam, Object outParam, int waitTime) {
        if (type != WLAN_CAPS || !(outParam instanceof NET_OUT_WLAN_CAPS_INFO)) {
            return unsupported(loginHandle);
        }
        if (session(loginHandle) == null) {
            return false;
        }
        ((NET_OUT_WLAN_CAPS_INFO) outParam).bIgnoreNetCardToConn = true;
        lastError = 0;
        return true;
    }

    public static boolean QueryDevInfo(long loginHandle, int type, Object inParam, Object outParam, Integer reserved, int waitTime) {
        return unsupported(loginHandle);
    }

    public static boolean QueryDevState(long loginHandle, int type, Object outBuffer, int waitTime) {
        return unsupported(loginHandle);
    }

    public static boolean QueryIOControlState(long loginHandle, int type, Object[] states, Integer count, int waitTime) {
        return unsupported(loginHandle);
    }

    public static boolean QueryProductionDefinition(long loginHandle, SDK_PRODUCTION_DEFNITION definition, int waitTime) {
        return unsupported(loginHandle);
    }

    public static boolean QueryChannelName(long loginHandle, byte[] channelNames, int bufferLength, int waitTime) {
        return unsupported(loginHandle);
    }

    public static boolean QueryUserInfoNew(long loginHandle, USER_MANAGE_INFO_NEW info, int waitTime) {
        return unsupported(loginHandle);
    }

    public static boolean QueryRecordFile(long loginHandle, int channel, int recordFileType, NET_TIME startTime, NET_TIME endTime,
                                          String cardId, NET_RECORDFILE_INFO[] files, Integer fileCount, int waitTime, boolean queryById) {
        return unsupported(loginHandle);
    }

    public static long DownloadByRecordFile(long loginHandle, NET_RECORDFILE_INFO file, String savedFileName, CB_fDownLoadPosCallBack callback) {
        unsupported(loginHandle);
        return 0;
    }

    public static boolean StopDownload(long downloadHandle) {
        return failed(NET_INVALID_HANDLE);
    }

    public static boolean ControlDevice(long loginHandle, int type, Object param, int waitTime) {
        return unsupported(loginHandle);
    }

    public static boolean SetDeviceMode(long loginHandle, int type, Object value) {
        return session(loginHandle) != null;
    }

    /** The session's device keeps the Wi-Fi name and first key it is sent. */
    public static boolean SetWlanConfigInfo(long loginHandle, NET_IN_WLAN_CONFIG_INFO in, NET_OUT_WLAN_CONFIG_INFO out, int waitTime) {
        DeviceTable.Entry entry = session(loginHandle);
        if (entry == null) {
            return false;
        }
        if (in == null || DeviceTable.text(in.szSSID).isEmpty()) {
            return failed(NET_ILLEGAL_PARAM);
        }
        entry.ssid = DeviceTable.text(in.szSSID);
        entry.wifiPassword = DeviceTable.text(in.szKeys[in.nKeyID]);
        lastError = 0;
        return true;
    }

    public static boolean SDKPTZControl(long loginHandle, int channel, int command, byte param1, byte param2, byte param3, boolean stop) {
        return unsupported(loginHandle);
    }

    public static boolean MakeKeyFrame(long loginHandle, int channel, int subType) {
        return unsupported(loginHandle);
    }

    private static DeviceTable.Entry session(long loginHandle) {
        DeviceTable.Entry entry;
        synchronized (sessions) {
            entry = sessions.get(loginHandle);
        }
        if (entry == null) {
            fail(NET_INVALID_HANDLE);
        }
        return entry;
    }

    private static boolean unsupported(long loginHandle) {
        if (session(loginHandle) != null) {
            fail(NET_UNSUPPORTED);
        }
        return false;
    }

    private static long fail(int error) {
        lastError = error;
        return 0;
    }

    private static boolean failed(int error) {
        lastError = error;
        return false;
    }
}
