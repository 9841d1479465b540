/*
 * Turns human detection on or off in the background and reports the result code together with the
 * requested state. The body always targets channel 0. For device "X" with isOpen true it is
 * {"deviceId":"X","channels":[{"channelId":0,"status":1}]}.
 */
package app.remote;

import android.os.AsyncTask;

import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetHumanDetectTask extends AsyncTask<String, Integer, Integer> {
	private SetHumanDetectListener listener;
	private String deviceId;
	private boolean enabled;

	public SetHumanDetectTask(SetHumanDetectListener listener, String deviceId, boolean isOpen) {
		this.listener = listener;
		this.deviceId = deviceId;
		this.enabled = isOpen;
	}

	@Override
	protected Integer doInBackground(String... params) {
		JSONObject object = new JSONObject();
		// Returned as -1 when building the JSON throws, before ConfigHumanDetect is ever called.
		int resultCode = -1;
		try {
			object.put("deviceId", this.deviceId);
			JSONObject channelObject = new JSONObject();
			JSONArray channelArray = new JSONArray();
			channelObject.put("channelId", 0);

			int status;
			// The boolean becomes the numeric status field: 1 when on, 0 when off.
			if (this.enabled) {
				status = 1;
			} else {
				status = 0;
			}

			channelObject.put("status", status);
			channelArray.put(channelObject);
			object.put("channels", channelArray);

			String response = RalbeRaComponentApi.instance().ConfigHumanDetect(object.toString());
			resultCode = JsonResponseParser.parseResultCode(response);
			LogUtils.verbose("info", "SetHumanDetectStatus json=" + response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Integer.valueOf(resultCode);
	}

	@Override
	protected void onPostExecute(Integer resultCode) {
		if (this.listener != null) {
			// This echoes the requested state, not a state read from the device, so it is passed
			// even when the code reports failure.
			this.listener.onSetHumanDetectResult(resultCode.intValue(), this.enabled);
		}
	}

	public static abstract interface SetHumanDetectListener {
		public abstract void onSetHumanDetectResult(int resultCode, boolean isOpen);
	}
}
