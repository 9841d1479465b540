/*
 * Reads human-detection status for a set of channels in the background and reports a map from
 * channel to status to a listener. The request JSON is assembled by hand rather than through
 * JsonRequestUtils, and it carries the device id inside the body. It is sent with
 * GetRecvHumanDectect.
 */
package app.remote;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mm.android.logic.utility.JsonResponseParser;

public class HumanDetectTask extends AsyncTask<String, Integer, Integer> {
	private HumanDetectListener listener;
	private String deviceId;
	private HashMap<Integer, List<String>> channelMap;
	/**
	 * Null unless the reply's code is 20000.
	 */
	private HashMap<Integer, Integer> detectStatus;

	public HumanDetectTask(HumanDetectListener listener, String deviceId, HashMap<Integer, List<String>> channelMap) {
		this.listener = listener;
		this.deviceId = deviceId;
		this.channelMap = channelMap;
	}

	@Override
	protected Integer doInBackground(String... params) {
		JSONObject object = new JSONObject();
		// Stays -1 if building the JSON throws, so the listener then receives -1 and a null map.
		int resultCode = -1;
		try {
			object.put("deviceId", this.deviceId);
			JSONArray channelArray = new JSONArray();
			// Only the map's keys become channel numbers, in HashMap iteration order. For keys 0
			// and 2 the body is {"deviceId":"<id>","channels":[0,2]}, though the order may differ.
			for (Integer ch : this.channelMap.keySet()) {
				channelArray.put(ch.intValue());
			}
			object.put("channels", channelArray);

			LogUtils.verbose("info", "GetHumanDetectStatus object=" + object.toString());

			String response = RalbeRaComponentApi.instance().GetRecvHumanDectect(object.toString());
			resultCode = JsonResponseParser.parseResultCode(response);
			LogUtils.verbose("info", "GetHumanDetectStatus json=" + response);

			if (resultCode == 20000) {
				this.detectStatus = JsonResponseParser.parseChannelStatusMap(response);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Integer.valueOf(resultCode);
	}

	@Override
	protected void onPostExecute(Integer resultCode) {
		if (this.listener != null) {
			this.listener.onHumanDetectResult(resultCode.intValue(), this.detectStatus);
		}
	}

	public static abstract interface HumanDetectListener {
		public abstract void onHumanDetectResult(int resultCode, HashMap<Integer, Integer> detectStatus);
	}
}
