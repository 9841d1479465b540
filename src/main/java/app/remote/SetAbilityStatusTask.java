/*
 * Writes device-level ability on/off flags in the background and reports the outcome to a
 * listener. The body from buildDeviceEnableJson is sent with SetDeviceAbilityStatus, and only the
 * parsed result code comes back. The listener also receives the same map instance that was sent.
 */
package app.remote;

import android.os.AsyncTask;

import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.utils.JsonRequestUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.util.HashMap;

public class SetAbilityStatusTask extends AsyncTask<String, Integer, Integer> {
	private SetAbilityStatusListener listener;
	private String deviceId;
	private HashMap<String, Boolean> abilityMap;

	public SetAbilityStatusTask(SetAbilityStatusListener listener, String deviceId, HashMap<String, Boolean> abilityMap) {
		this.listener = listener;
		this.deviceId = deviceId;
		this.abilityMap = abilityMap;
	}

	@Override
	protected Integer doInBackground(String... params) {
		String body = JsonRequestUtils.buildDeviceEnableJson(this.abilityMap).toString();
		LogUtils.verbose("info", "  makeSetDeviceAbilityStatusBody= " + body);

		// Nothing but the result code is kept from the reply. No 20000 check is made here, so the
		// listener must interpret the code itself.
		return Integer.valueOf(JsonResponseParser.parseResultCode(RalbeRaComponentApi.instance().SetDeviceAbilityStatus(this.deviceId, body)));
	}

	@Override
	protected void onPostExecute(Integer resultCode) {
		super.onPostExecute(resultCode);
		if (this.listener != null) {
			this.listener.onSetAbilityStatusResult(resultCode.intValue(), this.deviceId, this.abilityMap);
		}
	}

	public static abstract interface SetAbilityStatusListener {
		public abstract void onSetAbilityStatusResult(int resultCode, String deviceId, HashMap<String, Boolean> abilityMap);
	}
}
