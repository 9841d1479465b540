/*
 * Hands alarm media work to short-lived tasks. Each call builds and starts a new
 * AlarmPictureLoader or RecordFileDownloadTask, and results come back through the listener passed
 * in.
 */
package app.client.android.device.service.alarm;

import com.mm.android.logic.db.BaseAlarmMessage;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.GeneralAlarmMessage;

public class AlarmMediaManager {

    private static AlarmMediaManager instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AlarmMediaManager getInstance() {
        if (instance == null) {
            instance = new AlarmMediaManager();
        }
        return instance;
    }

    public void loadPictureUrls(GeneralAlarmMessage alarmMessage, AlarmPictureLoader.PictureUrlListener listener) {
        AlarmPictureLoader loader = new AlarmPictureLoader(alarmMessage, listener);
        loader.execute();
    }

    /**
     * The alarm time string is the only execute argument. The returned task can be kept so the
     * caller can cancel it later.
     */
    public RecordFileDownloadTask startRecordDownload(BaseAlarmMessage msg, Device device, int CHN, RecordFileDownloadTask.DownloadCallback callback) {
        RecordFileDownloadTask request = new RecordFileDownloadTask(device, CHN, callback);
        request.execute(msg.getAlarmTime());
        return request;
    }
}
