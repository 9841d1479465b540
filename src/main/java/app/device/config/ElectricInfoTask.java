/*
 * Fetches one hub channel's electricity reading from the cloud service. doInBackground sends a
 * JSON body with a single-element channels array and parses the result code. Only when that code
 * is 20000 does it extract the channel's value from the same reply, and onPostExecute passes the
 * code and the value to the listener.
 */
package app.device.config;

import android.os.AsyncTask;

import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElectricInfoTask extends AsyncTask<String, Integer, Integer> {
    private int channelId;
    private String hubId;
    private ElectricInfoListener listener;
    /**
     * Stays -1 whenever the result code is not 20000, so listeners see -1 as the value on any
     * failure.
     */
    private int electricValue = -1;

    public ElectricInfoTask(ElectricInfoListener listener, String hub, int idx) {
        this.listener = listener;
        this.hubId = hub;
        channelId = idx;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        Integer result;
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            // The array holds just this channel, and parseElectricity is asked for the same id.
            array.put(channelId);
            object.put("channels", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ret = RalbeRaComponentApi.instance().GetHubAccessDevElectricInfo(hubId, object.toString());
        result = JsonResponseParser.parseResultCode(ret);
        if (result == 20000) electricValue = JsonResponseParser.parseElectricity(channelId, ret);
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) listener.onElectricInfo(result, electricValue);
    }

    public interface ElectricInfoListener {
        void onElectricInfo(int result, int value);
    }
}
