/*
 * Performs one share-stream operation on the live view of a channel through the service and routes
 * the outcome to one of three listener callbacks. doInBackground builds the request from the
 * device serial, the operation name, the channel and fixed type and subtype values. It sends the
 * request with SetDeviceShareStream and, for "get" and "add", reads the start time, lifetime and
 * URL from the reply. onPostExecute calls onShareAdded for "add" and onShareGot for "get". Any
 * other operation goes to onShareOperated.
 */
package app.device.config;

import android.os.AsyncTask;

import com.mm.android.logic.db.Channel;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareStreamTask extends AsyncTask<Integer, Integer, Integer> {
    private ShareStreamListener listener;
    private String operation;
    private Channel channel;
    /**
     * validSecs is the requested lifetime sent on add or update, while validSeconds is the
     * lifetime a get reply reports.
     */
    private int validSecs;
    private long startTime;
    private int validSeconds;
    private String shareUrl;

    public interface ShareStreamListener {
        void onShareOperated(int result, String operation);
        void onShareAdded(int result, long startTime, String shareUrl);
        void onShareGot(int result, long startTime, int validSeconds, String shareUrl);
    }

    public ShareStreamTask(ShareStreamListener listener, String operation, Channel channel, int validSecs) {
        this.listener = listener;
        this.operation = operation;
        this.channel = channel;
        this.validSecs = validSecs;
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("encode", "device");
            jsonObj.put("device", channel.getDeviceSN());
            jsonObj.put("operation", operation);
            jsonObj.put("type", "realmonitor");
            // The value sent is the channel number plus 1; for example, channel number 0 goes out
            // as 1.
            jsonObj.put("channel", channel.getNum() + 1);
            jsonObj.put("subtype", 1);

            if("add".equals(operation) || "update".equals(operation)) {
                // Only add and update carry a lifetime, and other operations send none.
                jsonObj.put("ValidSecs", validSecs);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = RalbeRaComponentApi.instance().SetDeviceShareStream(channel.getDeviceSN(), jsonObj.toString());
        int resultCode = JsonResponseParser.parseResultCode(result);

        LogUtils.verbose("share_log", result);
        // Codes 50052 and 50053 also lead to reading the reply fields, as 20000 does, and the code
        // is returned unchanged in every case.
        if (resultCode == 20000 || resultCode == 50052 || resultCode == 50053) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                if("get".equals(operation) || "add".equals(operation)) {
                    // startTime is read first, so if it is missing, all three fields keep their
                    // defaults of 0, 0 and null. If ShareUrl alone is missing, only the URL stays
                    // null.
                    startTime = jsonObject.getLong("startTime");
                    if("get".equals(operation)) {
                        validSeconds = jsonObject.getInt("validSeconds");
                    }
                    shareUrl = jsonObject.getString("ShareUrl");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    @Override
    protected void onPostExecute(Integer resultCode) {
        if("add".equals(operation)) {
            listener.onShareAdded(resultCode, startTime, shareUrl);
        } else if("get".equals(operation)) {
            listener.onShareGot(resultCode, startTime, validSeconds, shareUrl);
        } else {
            listener.onShareOperated(resultCode, operation);
        }
    }
}
