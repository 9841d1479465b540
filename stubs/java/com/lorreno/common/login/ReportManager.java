package com.lorreno.common.login;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the stream-report client of the native login library (not rebuilt). It keeps the
 * report server, the reported devices and the pulls in progress; nothing is sent over the network.
 * getStreamMode answers through an Integer, which Java cannot change, so the caller's -1 stays.
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    private String host;
    private int port;
    private String deviceInfo;
    private final Map<String, Integer> pulls = new HashMap<>();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String host, char port, int retry, int timeOut) {
        this.host = host;
        this.port = port;
    }

    public synchronized void unInit() {
        host = null;
        pulls.clear();
    }

    public synchronized void addDeviceInfo(String deviceJson) {
        deviceInfo = deviceJson;
    }

    public void getStreamMode(String deviceId, int channelId, int streamType, Integer streamMode) {
    }

    public synchronized boolean reportPullStream(String deviceSn, String appUUID, int channelId, int streamType,
                                                 Integer streamMode) {
        if (host == null) {
            return false;
        }
        pulls.put(deviceSn + "_" + channelId + "_" + streamType + "_" + appUUID, streamMode);
        return true;
    }

    public synchronized boolean reportStopPullStream(String deviceSn, String appUUID, int channelId, int streamType) {
        return host != null && pulls.remove(deviceSn + "_" + channelId + "_" + streamType + "_" + appUUID) != null;
    }
}
