/*
 * Builds connection parameters for a stored device and passes them to the shared P2pLoginManager
 * to log in. The connect variants all end in connectWithOptions, which calls loginDevice; login
 * goes through loginInternal, which calls tryLogin. Both paths build a DeviceInfo with
 * buildConnectInfo and pick a timeout from the device type. One lazily created instance also keeps
 * a list of P2PListener registrations.
 */
package app.p2p.connect;

import com.mm.android.logic.db.Device;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.oem.OEMMoudle;
import com.mm.ralbera.dhcommonlib.p2plogin.DeviceInfo;
import com.mm.ralbera.dhcommonlib.p2plogin.P2pLoginManager;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import app.api.config.ServiceProviders;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class P2PConnector {
    private static P2PConnector instance;
    /**
     * Kept in registration order; adding the same listener twice stores it twice, and
     * removeListener drops only its first occurrence.
     */
    private final ArrayList<P2PListener> listeners;

    private P2PConnector() {
        this.listeners = new ArrayList<>();
    }

    private LoginResult loginInternal(Device device, String username, String password, boolean flag) {
        DeviceInfo deviceInfo = buildConnectInfo(device);
        // Device type 1 gets a 50000 timeout and every other type gets 10000; connectWithOptions
        // uses the same rule.
        int timeout = (device.getDeviceType() == 1) ? 50000 : 10000;
        LoginResult result = P2pLoginManager.getInstance().tryLogin(deviceInfo, username, password, flag, timeout);
        if (result != null && result.handle == 0) {

        }
        return result;
    }

    /**
     * Created on the first call and reused on every later call.
     */
    public static P2PConnector getInstance() {
        if (instance == null) {
            instance = new P2PConnector();
        }
        return instance;
    }

    public void addListener(P2PListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(P2PListener listener) {
        this.listeners.remove(listener);
    }

    public LoginResult connect(Device device) {
        return connectWithCredentials(device, "", "");
    }

    public LoginResult connectWithCredentials(Device device, String username, String password) {
        return this.connectWithOptions(device, username, password, false);
    }

    /**
     * connect, connectWithCredentials and connectWithFlag all end here, passing empty strings for
     * missing credentials and false for a missing flag.
     */
    public LoginResult connectWithOptions(Device device, String username, String password, boolean flag) {
        DeviceInfo deviceInfo = this.buildConnectInfo(device);
        int timeout = (device.getDeviceType() == 1) ? 50000 : 10000;
        LoginResult result = P2pLoginManager.getInstance().loginDevice(deviceInfo, username, password, flag, timeout);
        if (result != null && result.handle == 0) {

        }

        return result;
    }

    public LoginResult connectWithFlag(Device device, boolean flag) {
        return connectWithOptions(device, "", "", flag);
    }

    public LoginResult login(Device device, String username, String password) {
        return loginInternal(device, username, password, false);
    }

    /**
     * Returns null when the stored port is not an integer, such as "80a", and the connect and
     * login paths pass that null on unchanged.
     */
    public DeviceInfo buildConnectInfo(Device device) {
        try {
            DeviceInfo deviceInfo = new DeviceInfo();
            // The stored password is decoded again as UTF-8 and then decrypted with AesDecrypt256
            // under the account's encrypt key.
            String decryptedPassword = new String(device.getPassWord().getBytes(), StandardCharsets.UTF_8);
            deviceInfo.sn = device.getSN();
            deviceInfo.userName = device.getUserName();
            String appSecret = ServiceProviders.getAccountProvider().getEncryptKey();
            deviceInfo.password = RalbeRaComponentApi.instance().AesDecrypt256(appSecret, decryptedPassword);
            deviceInfo.port = Integer.parseInt(device.getPort());
            deviceInfo.loginType = 0;
            // The serial number fills both sn and deviceId, and the single OEM P2P address fills
            // both p2pServer and the one-element p2pServers array.
            deviceInfo.deviceId = device.getSN();
            deviceInfo.p2pServers = new String[]{OEMMoudle.getInstance().getServerConfig().getP2pAddress()};
            deviceInfo.p2pServer = OEMMoudle.getInstance().getServerConfig().getP2pAddress();
            deviceInfo.rtspPort = device.getRtspPort();
            return deviceInfo;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int queryOnlineStatus(String sn) {
        return P2pLoginManager.getInstance().getDevState2(sn);
    }

    public void reset() {

    }
}
