/*
 * Fetches download URLs for an alarm's pictures in the background. doInBackground turns each
 * picture resource of the message into a JSON item and sends the whole list in one request. On a
 * success code it gathers each returned Url into pictureUrls. onPostExecute then hands the code
 * and that list to the listener on the main thread.
 */
package app.client.android.device.service.alarm;

import android.os.AsyncTask;

import com.mm.android.logic.db.CloudResourceInfo;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmPictureLoader extends AsyncTask<String, Integer, Integer> {

    private GeneralAlarmMessage alarmMessage;
    private PictureUrlListener listener;
    private boolean cancelled;

    /**
     * Filled only in doInBackground and read in onPostExecute. This same list object goes to the
     * listener, so it is empty whenever the request code is not 20000.
     */
    private List<String> pictureUrls;

    public interface PictureUrlListener {
        void onPictureUrlsReady(int result, List<String> urls);
    }

    public AlarmPictureLoader(GeneralAlarmMessage alarmMessage, PictureUrlListener listener) {
        this.alarmMessage = alarmMessage;
        this.listener = listener;
        this.cancelled = false;
        this.pictureUrls = new ArrayList<>();
    }

    @Override
    protected Integer doInBackground(String... params) {

        if (cancelled) return -1;

        try {
            List<CloudResourceInfo> resources = alarmMessage.getPictures();
            JSONObject requestJson = new JSONObject();
            JSONArray pathArray = new JSONArray();

            for (CloudResourceInfo resource : resources) {
                JSONObject itemJson = new JSONObject();
                // Every item carries the same alarm ID and only Host, Bucket and Path vary, so a
                // message with three pictures sends three items under PathS.
                itemJson.put("ID", alarmMessage.getAlarmId());
                itemJson.put("Host", resource.getHost());
                itemJson.put("Bucket", resource.getBucket());
                itemJson.put("Path", resource.getPath());
                pathArray.put(itemJson);
            }

            requestJson.put("PathS", pathArray);

            // 发送网络请求获取URL列表
            String response = RalbeRaComponentApi.instance().GetPictureUrlList(requestJson.toString());
            int resultCode = JsonResponseParser.parseResultCode(response);

            // Any code other than 20000 is returned as is and the response body is not parsed, so
            // the listener gets that code with an empty list.
            if (resultCode != 20000) {
                return resultCode;
            }

            // 解析响应
            JSONObject responseJson = new JSONObject(response);
            JSONArray urlArray = responseJson.getJSONArray("UrlS");

            for (int i = 0; i < urlArray.length(); i++) {
                JSONObject urlObj = urlArray.getJSONObject(i);
                String url = urlObj.getString("Url");
                pictureUrls.add(url);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 20000;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onPictureUrlsReady(result, pictureUrls);
        }
    }

}
