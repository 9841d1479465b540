package com.lorreno.common;

/**
 * Stand-in for the WSSE HTTP client of the native device library (not rebuilt), which upgrades a
 * device over its local HTTP port. Nothing is sent here; every call answers "-1" (device not
 * reachable), the library's failure answer.
 */
public class HttpWsseClient {
    public static class ClientInterface {
        public static String upgradeDevice(String deviceSn, int port, boolean isTls, String host, String user, String pwd) {
            return "-1";
        }

        public static String queryUpgradeProcess(String deviceSn, int port, boolean isTls, String host, String user, String pwd) {
            return "-1";
        }
    }
}
