/*
 * Writes ability flags for a single channel in the background and reports the result code to a
 * listener. It uses the same SetDeviceAbilityStatus call as the device-level setter. Its body
 * instead comes from buildChannelDetailJson, which also takes the channel id.
 */
package app.remote;

import android.os.AsyncTask;

import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.utils.JsonRequestUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.util.HashMap;

public class SetAbilityTask extends AsyncTask<String, Integer, Integer> {
	private SetAbilityListener listener;
	private String deviceId;
	/**
	 * Goes only into the request body; the device id travels separately as the API's first
	 * argument.
	 */
	private int channelId;
	private HashMap<String, Boolean> abilityMap;

	public SetAbilityTask(SetAbilityListener listener, String deviceId, int channelId, HashMap<String, Boolean> abilityMap) {
		this.listener = listener;
		this.deviceId = deviceId;
		this.channelId = channelId;
		this.abilityMap = abilityMap;
	}

	@Override
	protected Integer doInBackground(String... params) {
		String body = JsonRequestUtils.buildChannelDetailJson(this.channelId, this.abilityMap).toString();
		LogUtils.verbose("info", "  makeSetDeviceAbilityStatusBody= " + body);

		return Integer.valueOf(JsonResponseParser.parseResultCode(RalbeRaComponentApi.instance().SetDeviceAbilityStatus(this.deviceId, body)));
	}

	@Override
	protected void onPostExecute(Integer resultCode) {
		super.onPostExecute(resultCode);
		if (this.listener != null) {
			// The channel id and map it was created with are echoed back, letting one listener
			// match each result to its request.
			this.listener.onSetAbilityResult(resultCode.intValue(), this.deviceId, this.channelId, this.abilityMap);
		}
	}

	public static abstract interface SetAbilityListener {
		public abstract void onSetAbilityResult(int resultCode, String deviceId, int channelId, HashMap<String, Boolean> abilityMap);
	}
}
