/*
 * Downloads the device recordings around an alarm time. doInBackground builds a window from 30
 * seconds before to 30 seconds after the alarm, connects to the device over P2P and queries record
 * files in that window. It names a local file for each, reports the list, and then downloadAll
 * fetches the files one at a time. Each downloadFile starts an SDK download and blocks until the
 * SDK progress callback invoke signals completion or 10 seconds pass; the two share the
 * downloadWaiter flag. cancel sets stopped, which ends the loop before the next file, and drops
 * the listener.
 */
package app.client.android.device.service.alarm;

import android.os.AsyncTask;

import app.config2.BooleanFlag;
import app.p2p.connect.P2PConnector;
import app.p2p.connect.P2PListener;
import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.logic.utility.TimeUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RecordFileDownloadTask extends AsyncTask<String, Integer, Integer> implements CB_fDownLoadPosCallBack, P2PListener {

    public static final int STATE_FAILED = 2;
    public static final int STATE_NO_CONNECTION = 3;
    public static final int STATE_DISCONNECTED = 4;

    private String[] filePaths;
    private NET_RECORDFILE_INFO[] recordFiles;
    private int fileCount;
    private int currentIndex;
    private final byte[] lock = new byte[0];
    private boolean stopped;
    /**
     * Set by invoke when a download finishes and cleared by downloadFile after it reports success.
     * It is also the monitor both sides wait on and notify.
     */
    private final BooleanFlag downloadWaiter = new BooleanFlag(false);
    private DownloadCallback listener;
    private final Device device;
    private final int channel;

    public interface DownloadCallback {
        void onDownloadSucceeded(String file_path);
        void onFilesQueried(String[] file_paths, NET_RECORDFILE_INFO[] files);
        void onDownloadFailed(String file_path, NET_RECORDFILE_INFO file);
        void onStatusChanged(int state, int error_code);
    }

    public RecordFileDownloadTask(Device device, int channel, DownloadCallback callback) {
        this.listener = callback;
        this.device = device;
        this.channel = channel;
    }



    /**
     * Runs on the AsyncTask worker thread, so every listener call made here and in the download
     * methods reaches the callback off the main thread. Returns -1111 when the save folder cannot
     * be made, the login error code when no connection is made, and 0 otherwise, including when
     * the query fails.
     */
    @Override
    protected Integer doInBackground(String... params) {
        String timeStr = params[0];
        Date baseTime = TimeUtils.parseDateWithPattern(timeStr, "yyyy-MM-dd HH:mm:ss");

        Calendar beforeCal = Calendar.getInstance();
        beforeCal.setTime(baseTime);
        // For an alarm at 12:00:00 the window runs from 11:59:30 to 12:00:30.
        beforeCal.add(Calendar.SECOND, -30);
        Date beforeTime = beforeCal.getTime();

        Calendar afterCal = Calendar.getInstance();
        afterCal.setTime(baseTime);
        afterCal.add(Calendar.SECOND, 30);
        Date afterTime = afterCal.getTime();

        NET_TIME startNetTime = TimeUtils.dateToNetTime(beforeTime);
        NET_TIME endNetTime = TimeUtils.dateToNetTime(afterTime);

        String formattedTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(baseTime);
        String savePath = AppUtils.getRecordPath();

        // Registered before connecting so onAddressResolved can report on this device; cancel
        // removes it.
        P2PConnector.getInstance().addListener(this);

        File saveDir = new File(savePath);
        if (!saveDir.exists() && !saveDir.mkdirs()) {
            if (listener != null) {
                listener.onStatusChanged(STATE_FAILED, -1111);
            }
            return -1111;
        }

        fileCount = 0;

        // Devices of type 1 are woken before every connect attempt, here and again in
        // downloadFile.
        if (device.getDeviceType() == 1) {
            RalbeRaComponentApi.instance().DeviceWakeUp(device.getSN(), "");
        }

        LoginResult loginResult = P2PConnector.getInstance().connect(device);
        long loginHandle = loginResult.handle;

        if (loginHandle == 0) {
            if (listener != null) {
                listener.onStatusChanged(STATE_NO_CONNECTION, loginResult.errorCode);
            }
            return loginResult.errorCode;
        }

        INetSDK.SetDeviceMode(loginHandle, 8, 0);
        INetSDK.SetDeviceMode(loginHandle, 6, 1);

        long startSec = TimeUtils.netTimeToEpochSeconds(startNetTime);
        long endSec = TimeUtils.netTimeToEpochSeconds(endNetTime);
        // For the 60-second window this gives 60, so 60 empty record slots are allocated for the
        // query to fill.
        int diff = (int) (endSec - startSec);
        recordFiles = new NET_RECORDFILE_INFO[diff];

        for (int i = 0; i < diff; ++i) {
            recordFiles[i] = new NET_RECORDFILE_INFO();
        }

        Integer fileCountRef = -1;
        boolean queryResult = INetSDK.QueryRecordFile(
                loginHandle, channel, 9,
                startNetTime, endNetTime, null, recordFiles, fileCountRef, 20000, false
        );

        if (queryResult) {
            fileCount = fileCountRef;
            filePaths = new String[fileCount];

            for (int i = 0; i < fileCount; ++i) {
                // Names come from the alarm time formatted as yyyyMMddHHmmss plus the index, so
                // index 2 yields "<time>_2.jpg". This is appended directly to the record path with
                // no separator added here.
                String currentTime = formattedTime + "_" + i +  ".jpg";
                String filePath = savePath + currentTime;
                filePaths[i] = filePath;
            }

            if (listener != null) {
                listener.onFilesQueried(filePaths, recordFiles);
            }

            downloadAll();
        } else {
            fileCount = 0;
            if (listener != null) {
                listener.onStatusChanged(STATE_FAILED, INetSDK.GetLastError());
            }
        }

        return 0;
    }

    /**
     * Handles one file per pass under lock, pausing 100 ms before and after it. stopped is checked
     * only between files, so a download in progress still runs to its end or timeout.
     */
    private void downloadAll() {
        if (fileCount <= 0) return;

        do {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (stopped) {
                break;
            }

            synchronized (lock) {
                String filePath = filePaths[currentIndex];
                NET_RECORDFILE_INFO file = recordFiles[currentIndex];
                downloadFile(filePath, file);
                currentIndex++;
                // Leaves the loop once the last index has been handled.
                if (currentIndex >= fileCount) break;
            }

            try {
                Thread.yield();
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (true);
    }

    private void downloadFile(String filePath, NET_RECORDFILE_INFO file) {
        if (stopped) return;

        // 设备类型为 1 时先唤醒设备
        if (device.getDeviceType() == 1) {
            RalbeRaComponentApi.instance().DeviceWakeUp(device.getSN(), "");
        }

        // Connects again for each file and returns with no listener call when no login is made.
        LoginResult loginResult = P2PConnector.getInstance().connect(device);
        if (loginResult == null) return;

        long loginHandle = loginResult.handle;
        if (loginHandle == 0) return;

        File targetFile = new File(filePath);
        // An old file at the same path is removed first. If the removal fails, the file is skipped
        // with no callback.
        if (targetFile.exists()) {
            if (!targetFile.delete()) return;
        }

        long downloadHandle = INetSDK.DownloadByRecordFile(loginHandle, file, filePath, this);
        if (0L == downloadHandle) {
            if (listener != null) {
                listener.onDownloadFailed(filePath, file);
            }
            return;
        }

        try {
            synchronized (downloadWaiter) {
                // Waits at most 10 seconds. The flag, not the wake-up, decides the result, so a
                // completion signalled before the wait starts still counts as success after the
                // timeout.
                downloadWaiter.wait(10 * 1000L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (downloadWaiter.value) {
            downloadWaiter.clear();
            if (listener != null) {
                listener.onDownloadSucceeded(filePath);
            }
        } else {
            // On timeout, any partial file is deleted before the failure is reported.
            File existingFile = new File(filePath);
            if (existingFile.exists()) {
                existingFile.delete();
            }

            if (listener != null) {
                listener.onDownloadFailed(filePath, file);
            }
        }

        // The SDK download handle is stopped in both cases once the outcome is known.
        INetSDK.StopDownload(downloadHandle);
    }

    public void cancel() {
        P2PConnector.getInstance().removeListener(this);
        stopped = true;

        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void invoke(long ret, int totalSize, int downloadSize) {
        synchronized (downloadWaiter) {
            // A downloadSize of -1 marks the end of a download; other progress calls change
            // nothing.
            if (downloadSize == -1) {
                downloadWaiter.set();
                downloadWaiter.notify();
            }
        }
    }

    @Override
    public void onAddressResolved(String s, int i) {
        // Reports STATE_DISCONNECTED with code 0 when the resolved serial matches this device.
        if (device != null && s.equals(device.getSN())) {
            if (listener != null) {
                listener.onStatusChanged(STATE_DISCONNECTED, 0);
            }
        }
    }

    @Override
    public void onResolveFailed(String s) {
    }
}
