/*
 * Reads the storage configuration of a device and reports the result code with the linkage mode
 * and recording duration. doInBackground calls QueryStorageConf, parses the code, and only on
 * 20000 reads linkageMode and durationTime from the reply. onPostExecute always passes the fields,
 * which keep their defaults of "" and 0 when the call fails.
 */
package app.device.config;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Function: 查询存储类型
 */
public class QueryStorageTask extends AsyncTask<String, Integer, Integer> {
    private StorageQueryListener listener;
    private String deviceSn;
    private String linkageMode = "";
    private int durationTime = 0;

    public interface StorageQueryListener {
        void onStorageQueried(int result, String mode, int duration);
    }

    public QueryStorageTask(StorageQueryListener listener, String deviceSn) {
        this.listener = listener;
        this.deviceSn = deviceSn;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        String result = RalbeRaComponentApi.instance().QueryStorageConf(deviceSn, "");
        LogUtils.verbose("info", "  QueryStorageTypeTask= " + result);
        int parseResult = JsonResponseParser.parseResultCode(result);

        if (parseResult == 20000) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // opt returns null for an absent key, so a missing linkageMode sets the field to
                // null rather than ""; a non-string value throws ClassCastException.
                linkageMode = (String) jsonObject.opt("linkageMode");
                // The cast unboxes an Integer. A missing value throws NullPointerException and a
                // non-Integer number throws ClassCastException; both are caught, which leaves the
                // duration at 0 while linkageMode is already assigned.
                durationTime = (int) jsonObject.opt("durationTime");// 录像时长
            } catch (JSONException | ClassCastException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        return parseResult;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onStorageQueried(result, linkageMode, durationTime);
        }
    }
}
