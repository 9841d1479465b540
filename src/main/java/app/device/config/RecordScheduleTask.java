/*
 * Checks whether every channel of a device records all day, judged by the first time section of
 * each of seven days in its Record configuration. runAfterLogin fetches and parses the Record
 * configuration channel by channel over the login handle. It clears allDayRecord at the first day
 * whose first section has a zero record mask. onPostExecute reports the code and the flag.
 */
package app.device.config;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import app.device2.DeviceTask;

public class RecordScheduleTask extends DeviceTask {
    private RecordScheduleListener listener;
    private boolean allDayRecord;

    public interface RecordScheduleListener {
        void onRecordScheduleChecked(int result, boolean allDayRecord);
    }

    public RecordScheduleTask(Device device, RecordScheduleListener listener) {
        this.listener = listener;
        this.device = device;
        // The flag starts true, so a device with zero channels reports all-day recording, as does
        // one whose checked sections all have nonzero masks.
        allDayRecord = true;
    }

    @Override
    protected Integer runAfterLogin(LoginResult result, String... strings) {
        int channels = device.getChannelCount();
        CFG_RECORD_INFO[] recordInfo = new CFG_RECORD_INFO[channels];
        Integer error = new Integer(0);
        // One buffer of 32 Ki chars is reused for the raw configuration of each channel.
        char[] configData = new char[32*1024];
        for (int i=0; i<channels; i++) {
            recordInfo[i] = new CFG_RECORD_INFO();
            if (!INetSDK.GetNewDevConfig(result.handle, "Record", i, configData, configData.length, error, 10000)) {
                // A fetch or parse failure returns -1 at once. The flag is only cleared just
                // before a return of 0, so the listener then receives -1 with the flag still true.
                return -1;
            }

            if (!INetSDK.ParseData("Record", configData, recordInfo[i], null)) {
                return -1;
            }

            for (int j=0; j<7; j++) {
                if (recordInfo[i].stuTimeSection[j][0].dwRecordMask == 0) {
                    // One zero mask is enough to clear the flag, so the remaining days and
                    // channels are skipped.
                    allDayRecord = false;
                    return 0;
                }
            }
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        if (listener != null) {
            listener.onRecordScheduleChecked(errorCode, allDayRecord);
        }
    }
}
