package com.lorreno.common.login;

import com.company.NetSDK.DeviceTable;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the device login manager of the native P2P/NetSDK library (not rebuilt). It keeps
 * the device table the app hands over, but has no P2P network: devices stay offline and P2P port
 * lookups fail (error number 1), so callers fall back to their server (MTS) paths. NetSDK logins
 * reach the devices on the phone's local network (the NetSDK stand-in's DeviceTable); other
 * devices are not reachable (error number 1). Direct ports (upgrade) are answered with the given port.
 */
public class LoginManager {
    private static final int ERR_NOT_REACHABLE = 1;
    private static final LoginManager INSTANCE = new LoginManager();

    private final Map<String, String> devices = new LinkedHashMap<>();
    private final Map<String, Integer> errNo = new LinkedHashMap<>();
    /** What the last login learnt of a device: its channels and password tries left. */
    private final Map<String, int[]> logins = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private ILoginListener listener;
    private INetsdkLogin netsdkLogin;
    private String p2pServer;
    private int maxDeviceNum = Integer.MAX_VALUE;
    private int logLevel;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean initSDK() {
        return true;
    }

    public void initNetWorkComponent() {
    }

    public synchronized void init(String p2pIP, int p2pPort, String user, String pwd, boolean enableP2PDomainParse) {
        p2pServer = p2pIP + ":" + p2pPort;
    }

    public void initP2PSeverAfterSDK(String p2pIP, int p2pPort, String user, String pwd, boolean enableP2PDomainParse) {
        init(p2pIP, p2pPort, user, pwd, enableP2PDomainParse);
    }

    public synchronized void unInit() {
        p2pServer = null;
        devices.clear();
        errNo.clear();
        logins.clear();
        sessions.clear();
    }

    public synchronized void setListener(ILoginListener listener) {
        this.listener = listener;
    }

    public synchronized void SetNetSDKLogin(INetsdkLogin login) {
        netsdkLogin = login;
    }

    public void NotifyLoginResult(String deviceSnJson) {
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public synchronized void setMaxDeviceNum(int maxNum) {
        maxDeviceNum = maxNum;
    }

    /** deviceJson: one {"Sn":...} object or an array of them. */
    public synchronized boolean addDevices(String deviceJson) {
        try {
            for (JSONObject device : parse(deviceJson)) {
                String sn = device.optString("Sn");
                if (sn.isEmpty() || (devices.size() >= maxDeviceNum && !devices.containsKey(sn))) {
                    continue;
                }
                devices.put(sn, device.toString());
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public synchronized boolean delDevices(String deviceJson) {
        try {
            for (JSONObject device : parse(deviceJson)) {
                devices.remove(device.optString("Sn"));
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public synchronized void delAllDevices() {
        devices.clear();
    }

    public synchronized boolean disConnectAll() {
        sessions.clear();
        return p2pServer != null;
    }

    public synchronized boolean reConnectAll() {
        return p2pServer != null;
    }

    public void notifyConnectionChange() {
    }

    /** ChanNum is 0 and LeftLogTimes -1 (not known) until a login reached the device. */
    public synchronized String getDevLogInfo(String deviceSn) {
        int[] login = logins.get(deviceSn);
        try {
            return new JSONObject().put("Sn", deviceSn).put("State", getDevState(deviceSn))
                    .put("ErrNo", getErrNo(deviceSn)).put("Known", devices.containsKey(deviceSn))
                    .put("ChanNum", login == null ? 0 : login[0]).put("LeftLogTimes", login == null ? -1 : login[1]).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** 0: offline (no P2P link can be made here). */
    public int getDevState(String deviceSn) {
        return 0;
    }

    public synchronized int getErrNo(String deviceSn) {
        Integer err = errNo.get(deviceSn);
        return err == null ? 0 : err;
    }

    public int getP2PLinkType(String deviceSn) {
        return -1;
    }

    public int getP2PPort(String deviceJson, int timeOut) {
        try {
            JSONObject device = parse(deviceJson)[0];
            return getP2PPort(device.optString("Sn"), timeOut, device.optInt("Port"));
        } catch (JSONException | ArrayIndexOutOfBoundsException e) {
            return -1;
        }
    }

    public synchronized int getP2PPort(String deviceSn, int timeOut, int devicePort) {
        errNo.put(deviceSn, ERR_NOT_REACHABLE);
        return -1;
    }

    public long getNetSDKHandler(String deviceJson, int timeOut, boolean enableLoginAsyn) {
        return tryNetSDKConnect(deviceJson, timeOut, enableLoginAsyn, null);
    }

    /**
     * A device on the phone's local network (the NetSDK stand-in's DeviceTable) is logged in to
     * through the NetSDK with the User and Pwd given, as the library does for a local device; its
     * error (a wrong password, say) is the login's. Any other device is not reachable.
     */
    public synchronized long tryNetSDKConnect(String deviceJson, int timeOut, boolean enableLoginAsyn, int[] outLoginErrCode) {
        int error = ERR_NOT_REACHABLE;
        long handle = 0;
        try {
            JSONObject device = parse(deviceJson)[0];
            DeviceTable.Entry local = DeviceTable.findBySerial(device.optString("Sn"));
            if (local != null) {
                handle = INetSDK.LoginEx2(local.ip(), local.info.nPort, device.optString("User"), device.optString("Pwd"),
                        0, null, new NET_DEVICEINFO_Ex(), 0);
                error = handle == 0 ? INetSDK.GetLastError() : 0;
                logins.put(device.optString("Sn"), new int[]{handle == 0 ? 0 : local.channels, local.leftLogTimes});
            }
            errNo.put(device.optString("Sn"), error);
        } catch (JSONException | ArrayIndexOutOfBoundsException ignored) {
            // nothing to record for a malformed request
        }
        if (outLoginErrCode != null && outLoginErrCode.length > 0) {
            outLoginErrCode[0] = error;
        }
        return handle;
    }

    public synchronized boolean setSessionInfo(short p2pType, String tcpServerIp, short tcpServerPort, String sessionID,
                                               String deviceSn) {
        if (deviceSn == null) {
            return false;
        }
        sessions.put(deviceSn, p2pType + "|" + tcpServerIp + ":" + (tcpServerPort & 0xffff) + "|" + sessionID);
        return true;
    }

    /** The device is reached directly at host:port, so the given port is the one to use. */
    public int getUpgradePort(String host, int port, int timeOut) {
        return host == null || host.isEmpty() ? -1 : port;
    }

    private static JSONObject[] parse(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("null");
        }
        String text = json.trim();
        if (text.startsWith("[")) {
            JSONArray array = new JSONArray(text);
            JSONObject[] result = new JSONObject[array.length()];
            for (int i = 0; i < array.length(); i++) {
                result[i] = array.getJSONObject(i);
            }
            return result;
        }
        return new JSONObject[]{new JSONObject(text)};
    }
}
