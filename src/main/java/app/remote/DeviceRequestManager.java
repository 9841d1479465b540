/*
 * Lazy singleton facade that starts one fresh AsyncTask per request, so callers pass only a
 * listener and the request arguments. Every method builds a new task because an AsyncTask instance
 * can be executed only once. The "" passed to execute is never read by any task's doInBackground.
 * Results come back through each listener on the main thread.
 */
package app.remote;

import java.util.HashMap;
import java.util.List;

public class DeviceRequestManager {
	/**
	 * Created on the first getInstance call and kept for the life of the process; it holds no
	 * other state.
	 */
	private static DeviceRequestManager instance;

	public static DeviceRequestManager getInstance() {
		if (instance == null) {
			instance = new DeviceRequestManager();
		}
		return instance;
	}

	public void getChannelAbilities(ChannelAbilityTask.ChannelAbilityListener listener, String deviceId, HashMap<Integer, String> channelMap) {
		new ChannelAbilityTask(listener, deviceId, channelMap).execute("");
	}

	public void getDeviceAbilities(DeviceAbilityTask.DeviceAbilityListener listener, String deviceId, List<String> channelList) {
		new DeviceAbilityTask(listener, deviceId, channelList).execute("");
	}

	public void getDeviceCapabilities(DeviceCapabilityTask.CapabilityListener listener, String deviceId, String channelId) {
		new DeviceCapabilityTask(listener, deviceId, channelId).execute("");
	}

	/**
	 * Only the keys of channelMap are sent; the task never reads its list values.
	 */
	public void getHumanDetectStatus(HumanDetectTask.HumanDetectListener listener, String deviceId, HashMap<Integer, List<String>> channelMap) {
		new HumanDetectTask(listener, deviceId, channelMap).execute("");
	}

	public void setDeviceAbilities(SetAbilityTask.SetAbilityListener listener, String deviceId, int channelId, HashMap<String, Boolean> abilities) {
		new SetAbilityTask(listener, deviceId, channelId, abilities).execute("");
	}

	public void setAbilityStatus(SetAbilityStatusTask.SetAbilityStatusListener listener, String deviceId, HashMap<String, Boolean> abilities) {
		new SetAbilityStatusTask(listener, deviceId, abilities).execute("");
	}

	public void setHumanDetect(SetHumanDetectTask.SetHumanDetectListener listener, String deviceId, boolean isOpen) {
		new SetHumanDetectTask(listener, deviceId, isOpen).execute("");
	}
}
