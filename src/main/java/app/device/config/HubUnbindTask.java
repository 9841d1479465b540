/*
 * Unbinds one channel from a hub through the cloud service on a background thread. It sends the
 * channel id in a JSON body to HubAccessDevUnbind and passes the parsed result code, together with
 * that channel id, to the listener.
 */
package app.device.config;

import android.os.AsyncTask;

import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class HubUnbindTask extends AsyncTask<String, Integer, Integer> {
    private HubUnbindListener listener;
    private String hubId;
    private int channelId;

    public HubUnbindTask(HubUnbindListener listener, String hub, int idx) {
        this.listener = listener;
        this.hubId = hub;
        this.channelId = idx;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        JSONObject object = new JSONObject();
        try {
            // If building the JSON fails, the error is printed and the request still goes out with
            // whatever body was built.
            object.put("channelId", channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ret = RalbeRaComponentApi.instance().HubAccessDevUnbind(hubId, object.toString());
        int result = JsonResponseParser.parseResultCode(ret);
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) listener.onHubUnbindResult(result, channelId);
    }

    public interface HubUnbindListener {
        void onHubUnbindResult(int result, int idx);
    }
}
