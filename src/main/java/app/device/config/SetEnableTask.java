/*
 * Builds a request body holding an enable flag and reports a parsed result code together with the
 * requested flag. doInBackground puts the boolean under "enable" in a JSON object. It then gets
 * its code from JsonResponseParser.parseResultCode on an empty string. onPostExecute forwards that
 * code and the flag when a listener is set.
 */
package app.device.config;

import android.os.AsyncTask;

import com.mm.android.logic.utility.JsonResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class SetEnableTask extends AsyncTask<String, Integer, Integer> {
    private EnableListener listener;
    private String deviceSn;
    private boolean enabled;

    public interface EnableListener {
        void onEnableSet(int result, boolean enabled);
    }

    public SetEnableTask(EnableListener listener, String deviceSn, boolean enabled) {
        this.listener = listener;
        this.deviceSn = deviceSn;
        this.enabled = enabled;
    }

    @Override
    protected Integer doInBackground(String... strings) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enable", enabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // no request is sent; an empty response is parsed
        String result = "";

        int parseResult = JsonResponseParser.parseResultCode(result);
        return parseResult;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onEnableSet(result, enabled);
        }
    }
}
