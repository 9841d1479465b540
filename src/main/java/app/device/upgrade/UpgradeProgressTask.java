/*
 * Queries upgrade progress for one serial in the background and reports the code plus version,
 * status and percent to the callback on the main thread.
 */
package app.device.upgrade;

import android.os.AsyncTask;

import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeProgressTask extends AsyncTask<String, Integer, Integer> {

    private String deviceSn;
    private ProgressCallback callback;

    /**
     * These stay null unless the reply code is 20000; then any missing key becomes an empty string
     * through optString.
     */
    private String version;
    private String status;
    private String percent;

    public UpgradeProgressTask(ProgressCallback callback, String deviceSn) {
        this.callback = callback;
        this.deviceSn = deviceSn;
    }

    @Override
    protected Integer doInBackground(String... params) {
        String result = RalbeRaComponentApi.instance().QueryUpgradeProcess(deviceSn, "");
        int ret = JsonResponseParser.parseResultCode(result);

        if (ret == 20000) {
            try {
                JSONObject json = new JSONObject(result);

                version = json.optString("version");
                status = json.optString("status");
                percent = json.optString("percent");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The code is returned whether or not parsing worked, so a 20000 reply with unreadable
        // JSON reaches the callback with null fields.
        return ret;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onProgressResult(result, version, status, percent);
        }
    }

    public interface ProgressCallback {
        void onProgressResult(int result, String version, String status, String percent);
    }
}
