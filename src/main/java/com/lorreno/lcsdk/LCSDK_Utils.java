/*
 * Static helpers that load the native libraries, route log settings to the logger, login manager
 * and player, hold a global save-stream flag, and forward device upgrade calls using a port
 * resolved through the login manager.
 */
package com.lorreno.lcsdk;

import com.lorreno.common.HttpWsseClient.ClientInterface;
import com.lorreno.common.log.Logger;
import com.lorreno.common.login.LoginManager;
import com.lorreno.common.play.PlayWindow;

public class LCSDK_Utils {

    private static boolean saveStreamFlag = false;

    public static boolean getSaveStreamFlag() {
        return saveStreamFlag;
    }

    /**
     * 加载底层库,初始化
     */
    public static void initSDK() {
        // netsdk is loaded before CommonSDK, and the logger level is then set to 6 with an empty
        // second argument.
        System.loadLibrary("netsdk");
        System.loadLibrary("CommonSDK");

        Logger.d("LCSDK_Utils", "start load CommonSDK\n");

        Logger.setLogLevel(6, "");
    }

    public static String queryUpgradeProcess(String mDeviceSn, String host, String user, String pwd) {
        // The upgrade port is looked up for the host, with 9990 and 15000 passed as the other
        // arguments, and then used for the query.
        return ClientInterface.queryUpgradeProcess(mDeviceSn, LoginManager.getInstance().getUpgradePort(host, 9990, 15000), false, host, user, pwd);
    }

    public static void setLogFile(String logDir, int fileSize, int fileNum) {
        Logger.setLogFile(logDir, fileSize, fileNum);
    }

    /**
     * 设置底层库的日志等级
     */
    public static void setLogLevel(int logLevel) {
        Logger.setLogLevel(logLevel, "");
        // The same level goes to the logger, the login manager and the player so that all three
        // stay in step.
        LoginManager.getInstance().setLogLevel(logLevel);
        PlayWindow.setPlaySDKLogLevel(logLevel);
    }

    public static void setSaveStreamFlag(boolean saveStreamFlag) {
        LCSDK_Utils.saveStreamFlag = saveStreamFlag;
    }

    public static String upgradeDevice(String mDeviceSn, String host, String user, String pwd) {
        return ClientInterface.upgradeDevice(mDeviceSn, LoginManager.getInstance().getUpgradePort(host, 9990, 15000), false, host, user, pwd);
    }

}
