/*
 * Requests a share preview for a video and hands the result code and preview URL to the listener.
 * doInBackground wraps the video string under "video", calls GeneralShareShow, logs the reply and
 * reads preUrl only when the parsed code is 20000. onPostExecute passes both values on, so the URL
 * stays null on any other code.
 */
package app.device.config;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralShareTask extends AsyncTask<Integer, Integer, Integer> {
    private GeneralShareListener listener;
    private String video;
    private String preUrl;

    public interface GeneralShareListener {
        void onGeneralShareShown(int result, String url);
    }

    public GeneralShareTask(GeneralShareListener listener, String video) {
        this.listener = listener;
        this.video = video;
    }

    @Override
    protected Integer doInBackground(Integer... integers) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("video", video);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = RalbeRaComponentApi.instance().GeneralShareShow(jsonObject.toString());
        LogUtils.verbose("share_log", "  GeneralShareShow= " + result);
        int parseResult = JsonResponseParser.parseResultCode(result);
        if (parseResult == 20000) {
            try {
                JSONObject jsonRes = new JSONObject(result);
                // getString throws when preUrl is absent, which leaves the URL null while the
                // returned code still says 20000.
                preUrl = jsonRes.getString("preUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return parseResult;
    }

    @Override
    protected void onPostExecute(Integer result) {
        listener.onGeneralShareShown(result, preUrl);
    }
}
