package com.lorreno.common.download;

import com.lorreno.lcsdk.LCSDK_DownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the record downloader of the native player library (not rebuilt). It fetches the
 * stream address (http/https, or a local file path) into the target file on a worker thread and
 * reports like the native one: onDownloadReceiveData with the bytes so far, then
 * onDownloadState(id, "2", 1) when finished, ("0", 1) when it fails, ("11", 1) when stopped.
 * Stream decryption and container conversion are not done.
 */
public class DownloadManager {
    private static final String STATE_FAILED = "0";
    private static final String STATE_FINISHED = "2";
    private static final String STATE_STOPPED = "11";

    private static volatile LCSDK_DownloadListener sListener;
    private static final Map<Integer, Thread> TASKS = new ConcurrentHashMap<>();

    public static boolean setListener(LCSDK_DownloadListener listener) {
        sListener = listener;
        return listener != null;
    }

    public static void destroyListener() {
        sListener = null;
    }

    public static boolean startDownload(int id, String filePath, String url, String host, int hlsType, int encryptMode,
                                        String psk, int speed, int timeOut, String amazonS3Json, String token,
                                        String deviceSn, String userName, String password) {
        return start(id, filePath, url, timeOut);
    }

    public static boolean startDownloadLocal(int id, String filePath, String url, String userName, String password,
                                             String deviceSn, int encryptMode, String psk, int offset, int speed,
                                             boolean isTls, float playSpeed) {
        return start(id, filePath, url, 0);
    }

    public static boolean startDownloadHttp(int id, String filePath, String url, String userName, String password,
                                            String deviceSn, int encryptMode, String psk, int offset, int speed,
                                            boolean isTls, float playSpeed) {
        return start(id, filePath, url, 0);
    }

    public static boolean stopDownload(int id) {
        Thread task = TASKS.remove(id);
        if (task == null) {
            return false;
        }
        task.interrupt();
        return true;
    }

    private static boolean start(final int id, final String filePath, final String url, final int timeOutSec) {
        if (filePath == null || url == null || url.isEmpty() || TASKS.containsKey(id)) {
            return false;
        }
        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                String state;
                try {
                    state = copy(id, url, new File(filePath), timeOutSec) ? STATE_FINISHED : STATE_STOPPED;
                } catch (IOException e) {
                    new File(filePath).delete();
                    state = STATE_FAILED;
                }
                boolean stopped = TASKS.remove(id) == null;
                LCSDK_DownloadListener listener = sListener;
                if (listener != null) {
                    listener.onDownloadState(id, stopped ? STATE_STOPPED : state, 1);
                }
            }
        }, "download-" + id);
        TASKS.put(id, task);
        task.start();
        return true;
    }

    /** @return false when interrupted by stopDownload */
    private static boolean copy(int id, String url, File target, int timeOutSec) throws IOException {
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        InputStream in;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int timeOut = (timeOutSec > 0 ? timeOutSec : 30) * 1000;
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(url.startsWith("file://") ? url.substring(7) : url);
        }
        long received = 0;
        byte[] buffer = new byte[32 * 1024];
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = input.read(buffer)) > 0) {
                if (Thread.currentThread().isInterrupted()) {
                    return false;
                }
                out.write(buffer, 0, n);
                received += n;
                LCSDK_DownloadListener listener = sListener;
                if (listener != null) {
                    listener.onDownloadReceiveData(id, (int) received);
                }
            }
        }
        return true;
    }
}
