/*
 * Writes the storage linkage mode and recording duration of a device to the service and echoes the
 * requested values back with the result code. doInBackground builds the body with
 * buildLinkageJson, logs it, sends it with the device serial number through AlterStorageConf and
 * returns the parsed code. onPostExecute passes the values the task was given, not values read
 * back from the device, so they reflect the device only when the code reports success.
 */
package app.device.config;

import android.os.AsyncTask;

import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.utils.JsonRequestUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import org.json.JSONObject;

/**
 * @Function: 设置存储类型
 */
public class SetStorageTask extends AsyncTask<String, Integer, Integer> {
    private StorageSetListener listener;
    private Device device;
    private String linkageMode;
    private int durationTime;

    public interface StorageSetListener {
        void onStorageSet(int result, String mode, int duration);
    }

    public SetStorageTask(StorageSetListener listener, Device device, String linkageMode, int durationTime) {
        this.listener = listener;
        this.device = device;
        this.linkageMode = linkageMode;
        this.durationTime = durationTime;
    }

    @Override
    protected Integer doInBackground(String... strings) {

        JSONObject jsonObj = JsonRequestUtils.buildLinkageJson(linkageMode, durationTime);
        String s = jsonObj.toString();
        LogUtils.verbose("info", "  SetStorageTypeTask= " + s);
        String result = RalbeRaComponentApi.instance().AlterStorageConf(device.getSN(), s);
        int parseResult = JsonResponseParser.parseResultCode(result);
        return parseResult;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onStorageSet(result, linkageMode, durationTime);
        }
    }
}
