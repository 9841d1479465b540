/*
 * Sends a request to upgrade one device from a package URL in the background. It reports the
 * parsed result code, or -1, to the callback on the main thread.
 */
package app.device.upgrade;

import android.os.AsyncTask;

import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeDeviceTask extends AsyncTask<String, Integer, Integer> {

    private UpgradeCallback callback;
    private String packageUrl;
    private String deviceSn;

    public UpgradeDeviceTask(UpgradeCallback callback, String deviceSn, String packageUrl) {
        this.callback = callback;
        this.deviceSn = deviceSn;
        this.packageUrl = packageUrl;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // This stays -1 if building the request body throws or no response comes back.
        int errorCode = -1;
        JSONObject body = new JSONObject();
        try {
            // The request body is {"packageUrl": url}, and a null URL is passed to put as is.
            body.put("packageUrl", packageUrl);

            String result = RalbeRaComponentApi.instance().UpgradeDevice(deviceSn, body.toString());
            // A null response counts as failure (-1). Otherwise the code is parsed from the
            // response.
            if (result == null) {
                errorCode = -1;
            } else {
                errorCode = JsonResponseParser.parseResultCode(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return errorCode;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The callback may be null, and then the result is dropped.
        if (callback != null) {
            callback.onUpgradeResult(result);
        }
    }

    public interface UpgradeCallback {
        void onUpgradeResult(int errorCode);
    }
}
