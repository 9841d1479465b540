package com.mm.ralbera.dhcommonlib.p2plogin;

import com.google.gson.Gson;
import com.lorreno.lcsdk.LCSDK_Login;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands devices to the P2P login component and logs in to them through it. The login parameters
 * of every device handed over are kept by serial number, so their port can be read back.
 */
public class P2pLoginManager {
    /** Timeout of the logins started by {@link #login(List)}, in milliseconds. */
    private static final int LOGIN_TIMEOUT = 10000;

    private static P2pLoginManager instance;

    private final Gson gson = new Gson();
    private final Map<String, DeviceLoginParams> loginParams = new HashMap<>();

    public static synchronized P2pLoginManager getInstance() {
        if (instance == null) {
            instance = new P2pLoginManager();
        }
        return instance;
    }

    /**
     * Registers the devices with the P2P component, which then keeps them connected.
     */
    public void addLoginParams(List<DeviceLoginParams> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        synchronized (loginParams) {
            for (DeviceLoginParams param : params) {
                loginParams.put(param.getSn(), param);
            }
        }
        LCSDK_Login.getInstance().addDevices(gson.toJson(params));
    }

    /**
     * Starts an asynchronous login to each device; the outcome comes through the login listener.
     */
    public void login(List<DeviceLoginParams> params) {
        if (params == null) {
            return;
        }
        for (DeviceLoginParams param : params) {
            LCSDK_Login.getInstance().tryNetSDKConnect(gson.toJson(param), LOGIN_TIMEOUT, true, new int[1]);
        }
    }

    /**
     * The device port of the login parameters handed over for this device, or 0 if none were.
     */
    public int getPort(String sn) {
        synchronized (loginParams) {
            DeviceLoginParams param = loginParams.get(sn);
            return param == null ? 0 : param.getPort();
        }
    }

    /**
     * The connection state the P2P component reports for the device.
     */
    public int getDevState2(String sn) {
        return LCSDK_Login.getInstance().getDevState(sn);
    }

    /**
     * Connects to the device now, waiting up to timeout milliseconds (unless async is set). A
     * failed login has handle 0 and the component's error code.
     */
    public LoginResult tryLogin(DeviceInfo info, String userName, String password, boolean async, int timeout) {
        if (info == null) {
            return null;
        }
        int[] error = new int[1];
        LoginResult result = newResult(info);
        result.handle = LCSDK_Login.getInstance().tryNetSDKConnect(toJson(info, userName, password), timeout, async, error);
        result.errorCode = result.handle == 0 ? error[0] : 0;
        return result;
    }

    /**
     * Like tryLogin, but reuses the connection the P2P component already holds for the device.
     */
    public LoginResult loginDevice(DeviceInfo info, String userName, String password, boolean async, int timeout) {
        if (info == null) {
            return null;
        }
        LoginResult result = newResult(info);
        result.handle = LCSDK_Login.getInstance().getNetSDKHandler(toJson(info, userName, password), timeout, async);
        result.errorCode = result.handle == 0 ? LCSDK_Login.getInstance().getErrNo(info.sn) : 0;
        return result;
    }

    private static LoginResult newResult(DeviceInfo info) {
        LoginResult result = new LoginResult();
        result.serialNumber = info.sn;
        result.reserved = info.loginType;
        return result;
    }

    /**
     * The device entry in the P2P component's JSON form. The userName and password given to the
     * call are the P2P server's access and secret keys (the server list's p2p entry), not the
     * device's login, which stays the one in info.
     */
    private static String toJson(DeviceInfo info, String userName, String password) {
        JSONObject json = new JSONObject();
        try {
            json.put("Sn", info.sn);
            json.put("Type", 0);
            json.put("Port", info.port);
            json.put("LoginType", info.loginType);
            json.put("User", info.userName);
            json.put("Pwd", info.password);
            json.put("AK", userName);
            json.put("SK", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
