package com.mm.android.logic.utility;

import android.content.Context;

import com.mm.android.logic.db.ApInfoManager;
import com.telberen.client.TelberenClientEnvironment;

/**
 * Entry of the logic layer: holds the application context and does the layer's part when the app
 * starts, removes a device or logs out.
 */
public class LogicHelper {
    private static Context appContext;

    /**
     * Keeps the application context and opens the logic layer's preferences with it.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        AppPreferences.init(appContext);
    }

    /**
     * Null until init has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Puts the app version and the system version into the client identity the cloud requests carry;
     * the other user-agent fields stay as they are.
     */
    public static void setClientVersion(String systemVersion, String appVersion) {
        TelberenClientEnvironment.setClientVersion(appVersion);
        TelberenClientEnvironment.setClientUaInfo(TelberenClientEnvironment.getClientUaClientType(), appVersion, systemVersion,
                TelberenClientEnvironment.getClientUaClientOS(), TelberenClientEnvironment.getClientUaTerminalModel(),
                TelberenClientEnvironment.getClientUaTerminalId(), TelberenClientEnvironment.getClientUaAppid(),
                TelberenClientEnvironment.getClientUaProject(), TelberenClientEnvironment.getClientUaLanguage(),
                TelberenClientEnvironment.getClientUaClientProtocolVersion(), TelberenClientEnvironment.getClientUaTimezoneOffset());
    }

    /**
     * Drops the stored accessories (APs) of a device that was removed.
     */
    public static void removeDeviceData(String deviceId) {
        ApInfoManager.getInstance().deleteByDevice(deviceId);
    }

    /**
     * Remembers the token the user held when logging out, under the user's id.
     */
    public static void recordLogout(String userId, String token) {
        AppPreferences.setLastToken(userId, token);
    }
}
