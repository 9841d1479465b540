/*
 * Fetches the capability set of a whole device, or of one channel, in the background and reports
 * it to a listener. An empty channelId requests the whole device, and only then is the device's
 * channel list parsed. The per-channel capability map is parsed on every 20000 reply. Both results
 * are stored in fields and read back in onPostExecute.
 */
package app.remote;

import android.os.AsyncTask;

import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.util.HashMap;
import java.util.List;

public class DeviceCapabilityTask extends AsyncTask<String, Integer, Integer> {
	private CapabilityListener listener;
	private String deviceId;
	private String channelId;
	/**
	 * Null when a specific channel was requested or the code was not 20000.
	 */
	private List<String> channelList;
	private HashMap<Integer, List<String>> capabilityMap;

	public DeviceCapabilityTask(CapabilityListener listener, String deviceId, String channelId) {
		this.listener = listener;
		this.deviceId = deviceId;
		this.channelId = channelId;
	}

	@Override
	protected Integer doInBackground(String... params) {
		String response = RalbeRaComponentApi.instance().GetDeviceCapabilitySet(this.deviceId, this.channelId + "", "");
		int resultCode = JsonResponseParser.parseResultCode(response);
		LogUtils.verbose("GetDeviceCapabilitySet", "GetDeviceCapabilitySet json=" + response);

		if (resultCode == 20000) {
			// Uses "".equals, so a null channelId takes the per-channel branch instead of
			// throwing.
			if ("".equals(this.channelId)) {
				this.channelList = JsonResponseParser.parseDeviceCsList(response);
			}
			this.capabilityMap = JsonResponseParser.parseChannelCsMap(response);
		}
		return Integer.valueOf(resultCode);
	}

	@Override
	protected void onPostExecute(Integer resultCode) {
		super.onPostExecute(resultCode);
		if (this.listener != null) {
			// Either collection may be null here, depending on the branch taken and the result
			// code.
			this.listener.onCapabilityResult(resultCode.intValue(), this.deviceId, this.channelList, this.capabilityMap);
		}
	}

	public static abstract interface CapabilityListener {
		public abstract void onCapabilityResult(int resultCode, String deviceId, List<String> channelList, HashMap<Integer, List<String>> capabilityMap);
	}
}
