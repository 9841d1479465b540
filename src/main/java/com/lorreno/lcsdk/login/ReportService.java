package com.lorreno.lcsdk.login;

/**
 * Client id under which stream pulls are reported (set through Login.setClientId).
 */
public class ReportService {
    private static volatile String sClientId = "";

    public static void setClientId(String clientId) {
        sClientId = clientId == null ? "" : clientId;
    }

    public static String getClientId() {
        return sClientId;
    }
}
