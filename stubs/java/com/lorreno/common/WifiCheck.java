package com.lorreno.common;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Stand-in for the native Wi-Fi check library (not rebuilt), which measures the network against
 * the check server given to init. The delay is measured for real: the mean time of up to count
 * TCP connects to that server (ms, rounded up). The transfer tests need the check server's own
 * protocol, which is not known here, so download and upload answer -1 (check failed). Each
 * measurement returns its value and also reports it to the ResultCallBack in its own slot. -1: no
 * server or it did not answer (also when the platform refuses network on the calling thread),
 * -2: network down (host unknown or no route).
 */
public class WifiCheck {
    static final int FAILED = -1;
    static final int DISCONNECTED = -2;

    private static String host;
    private static int port;
    private static int connectTimeoutMs = 5000;
    private static ResultCallBack callBack;

    public static synchronized void init(String ip, int serverPort) {
        host = ip;
        port = serverPort;
    }

    public static synchronized void unInit() {
        host = null;
        port = 0;
        callBack = null;
    }

    public static synchronized void setResultCallBack(ResultCallBack resultCallBack) {
        callBack = resultCallBack;
    }

    /** The credentials would be sent to the check server by the transfer tests, which do not run here. */
    public static void setAuth(String user, String password) {
    }

    public static synchronized void setTimeout(int timeoutSeconds, int connectTimeoutSeconds) {
        if (connectTimeoutSeconds > 0) {
            connectTimeoutMs = connectTimeoutSeconds * 1000;
        }
    }

    public static int getNetworkDelayTime(int count) {
        String targetHost;
        int targetPort;
        int timeout;
        synchronized (WifiCheck.class) {
            targetHost = host;
            targetPort = port;
            timeout = connectTimeoutMs;
        }
        int delay = FAILED;
        if (targetHost != null && targetPort > 0 && count > 0) {
            long total = 0;
            try {
                for (int i = 0; i < count; i++) {
                    long start = System.nanoTime();
                    try (Socket socket = new Socket()) {
                        socket.connect(new InetSocketAddress(targetHost, targetPort), timeout);
                    }
                    total += System.nanoTime() - start;
                }
                delay = (int) ((total / count + 999999) / 1000000);
            } catch (UnknownHostException | NoRouteToHostException e) {
                delay = DISCONNECTED;
            } catch (IOException | RuntimeException e) {
                delay = FAILED;
            }
        }
        report(delay, 0, 0);
        return delay;
    }

    public static double getDownloadSpeed(int size) {
        report(0, FAILED, 0);
        return FAILED;
    }

    public static double getUploadSpeed(byte[] data) {
        report(0, 0, FAILED);
        return FAILED;
    }

    private static void report(int delay, int download, int upload) {
        ResultCallBack target;
        synchronized (WifiCheck.class) {
            target = callBack;
        }
        if (target != null) {
            target.onResultCallBack(delay, download, upload);
        }
    }
}
