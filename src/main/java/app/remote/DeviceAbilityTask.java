/*
 * Reads device-level ability flags for a list of channels in the background and hands them to a
 * listener on completion. The body is built by JsonRequestUtils and sent with
 * GetDeviceAbilityStatus. The result code is parsed from the reply before anything else, and it
 * decides whether the flags are parsed at all.
 */
package app.remote;

import android.os.AsyncTask;

import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.utils.JsonRequestUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.util.HashMap;
import java.util.List;

public class DeviceAbilityTask extends AsyncTask<String, Integer, Integer> {
	private DeviceAbilityListener listener;
	private String deviceId;
	private List<String> channelList;
	/**
	 * Keyed by string, unlike the integer keys of the per-channel task; null unless the code is
	 * 20000.
	 */
	private HashMap<String, Boolean> abilityResult;

	public DeviceAbilityTask(DeviceAbilityListener listener, String deviceId, List<String> channelList) {
		this.listener = listener;
		this.deviceId = deviceId;
		this.channelList = channelList;
	}

	@Override
	protected Integer doInBackground(String... params) {
		String body = JsonRequestUtils.buildDeviceTypeJson(this.channelList).toString();
		LogUtils.verbose("GetDeviceAbilityStatus", "  makeGetDeviceAbilityStatusBody== " + body);

		String response = RalbeRaComponentApi.instance().GetDeviceAbilityStatus(this.deviceId, body);
		int resultCode = JsonResponseParser.parseResultCode(response);
		LogUtils.verbose("GetDeviceAbilityStatus", "GetDeviceAbilityStatus  r=" + response);

		// On any other code the map is left null, but the code is still returned for onPostExecute
		// to report.
		if (resultCode == 20000) {
			this.abilityResult = JsonResponseParser.parseDeviceEnableMap(response);
			LogUtils.verbose("info", "  resultMap== " + this.abilityResult);
		}
		return Integer.valueOf(resultCode);
	}

	@Override
	protected void onPostExecute(Integer resultCode) {
		super.onPostExecute(resultCode);
		if (this.listener != null) {
			this.listener.onDeviceAbilityResult(resultCode.intValue(), this.abilityResult, this.deviceId);
		}
	}

	public static abstract interface DeviceAbilityListener {
		public abstract void onDeviceAbilityResult(int resultCode, HashMap<String, Boolean> abilityResult, String deviceId);
	}
}
