/*
 * Queries per-channel ability states of one device off the UI thread and reports them to a
 * listener. doInBackground builds the body from the channel map, calls GetDeviceAbilityStatus and
 * parses the reply. onPostExecute then delivers the code, the parsed map and the device id on the
 * main thread. AsyncTask orders these steps, so the map written on the worker thread is visible
 * when the listener reads it.
 */
package app.remote;

import android.os.AsyncTask;

import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.utils.JsonRequestUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.util.HashMap;

public class ChannelAbilityTask extends AsyncTask<String, Integer, Integer> {
	private ChannelAbilityListener listener;
	private String deviceId;
	private HashMap<Integer, String> channelMap;
	/**
	 * Stays null unless the reply's result code is 20000, so listeners must accept a null map for
	 * any other code.
	 */
	private HashMap<Integer, Boolean> abilityResult;

	public ChannelAbilityTask(ChannelAbilityListener listener, String deviceId, HashMap<Integer, String> channelMap) {
		this.listener = listener;
		this.deviceId = deviceId;
		this.channelMap = channelMap;
	}

	@Override
	protected Integer doInBackground(String... params) {
		String body = JsonRequestUtils.buildChannelTypeJson(this.channelMap).toString();
		LogUtils.verbose("info", "  makeGetChannelAbilityStatusBody== " + body);

		String response = RalbeRaComponentApi.instance().GetDeviceAbilityStatus(this.deviceId, body);
		int resultCode = JsonResponseParser.parseResultCode(response);
		LogUtils.verbose("info", "GetChannelAbilityStatus  r=" + response);

		if (resultCode == 20000) {
			this.abilityResult = JsonResponseParser.parseChannelEnableByDetail(response);
			LogUtils.verbose("info", "  resultMap== " + this.abilityResult);
		}
		return Integer.valueOf(resultCode);
	}

	@Override
	protected void onPostExecute(Integer resultCode) {
		super.onPostExecute(resultCode);
		// A null listener simply drops the result; the request has still been sent.
		if (this.listener != null) {
			this.listener.onChannelAbilityResult(resultCode.intValue(), this.abilityResult, this.deviceId);
		}
	}

	public static abstract interface ChannelAbilityListener {
		public abstract void onChannelAbilityResult(int resultCode, HashMap<Integer, Boolean> abilityResult, String deviceId);
	}
}
