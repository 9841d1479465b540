/*
 * Switches recording on or off for every channel of a device after the DeviceTask base has logged
 * in. runAfterLogin builds a record schedule for each channel, packs it into a text buffer with
 * PacketData, and writes it with SetNewDevConfig under the Record name, one channel at a time. The
 * first packing or sending failure stops the loop and returns -1; otherwise the result is 0. The
 * listener also receives the requested enable flag.
 */
package app.device.config;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import app.device2.DeviceTask;

public class RecordConfigTask extends DeviceTask {
    private boolean enableRecord;
    private ConfigListener listener;


    public RecordConfigTask(Device dev, ConfigListener listener, boolean enable) {
        this.listener = listener;
        this.device = dev;
        this.enableRecord = enable;
    }

    @Override
    protected Integer runAfterLogin(LoginResult result, String... strings) {
        Integer nRetMessageError = new Integer(0);
        Integer nOutBuffNeeded = new Integer(0);

        int channelNum = device.getChannelCount();

        CFG_RECORD_INFO[] cfg_recordInfo = new CFG_RECORD_INFO[channelNum];
        // One 16384-char buffer is reused for every channel; each PacketData call writes a new
        // schedule into it before it is sent.
        char []SendBuffer = new char [1024*16];
        // Stays -1 when the device reports zero channels, because the loop never runs.
        int res = -1;
        for (int i = 0; i<channelNum; i++) {
            cfg_recordInfo[i] = new CFG_RECORD_INFO();

            // j walks the first seven rows of stuTimeSection; only section 0 of each row carries
            // the on or off choice.
            for(int j = 0;j<7;j++)
            {
                cfg_recordInfo[i].stuTimeSection[j][0].nBeginHour = 0;
                cfg_recordInfo[i].stuTimeSection[j][0].nBeginMin = 0;
                cfg_recordInfo[i].stuTimeSection[j][0].nBeginSec = 0;
                // When enabled, section 0 spans 0:00:00 to 23:59:59 with mask 7; when disabled, it
                // spans 0:00:00 to 0:00:00 with mask 0.
                if (enableRecord) {
                    cfg_recordInfo[i].stuTimeSection[j][0].dwRecordMask = 7;
                    cfg_recordInfo[i].stuTimeSection[j][0].nEndHour = 23;
                    cfg_recordInfo[i].stuTimeSection[j][0].nEndMin = 59;
                    cfg_recordInfo[i].stuTimeSection[j][0].nEndSec = 59;
                }else{
                    cfg_recordInfo[i].stuTimeSection[j][0].dwRecordMask = 0;
                    cfg_recordInfo[i].stuTimeSection[j][0].nEndHour = 0;
                    cfg_recordInfo[i].stuTimeSection[j][0].nEndMin = 0;
                    cfg_recordInfo[i].stuTimeSection[j][0].nEndSec = 0;
                }

                // Sections 1 to 5 always get mask 0 and a full 0:00:00 to 23:59:59 range, whatever
                // enableRecord is.
                for(int k = 1;k<6;k++)
                {
                    cfg_recordInfo[i].stuTimeSection[j][k].nBeginHour = 0;
                    cfg_recordInfo[i].stuTimeSection[j][k].nBeginMin = 0;
                    cfg_recordInfo[i].stuTimeSection[j][k].nBeginSec = 0;
                    cfg_recordInfo[i].stuTimeSection[j][k].dwRecordMask = 0;
                    cfg_recordInfo[i].stuTimeSection[j][k].nEndHour = 23;
                    cfg_recordInfo[i].stuTimeSection[j][k].nEndMin = 59;
                    cfg_recordInfo[i].stuTimeSection[j][k].nEndSec = 59;
                }
            }

            if (INetSDK.PacketData("Record", cfg_recordInfo[i], SendBuffer, 1024*16)){
                // The loop index i is used as the config channel, so device channel 0 gets
                // cfg_recordInfo[0].
                if(INetSDK.SetNewDevConfig(result.handle, "Record", i, SendBuffer, 1024 * 16L, nRetMessageError, nOutBuffNeeded, 10000)) {
                    res = 0;
                } else {
                    res = -1;
                    break;
                }
            }else {
                res = -1;
                break;
            }
        }

        return res;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) listener.onConfigResult(result, enableRecord);
    }

    public interface ConfigListener {
        void onConfigResult(int result, boolean enable);
    }
}
