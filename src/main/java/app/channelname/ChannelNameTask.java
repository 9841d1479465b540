/*
 * Runs queryChannelNames for one device after DeviceTask has logged in, then hands the result
 * code, the device id and the collected names to a listener. A channel of -1 asks for all
 * channels. A result of -1 means no channel count could be found.
 */
package app.channelname;

import app.device2.DeviceTask;
import com.mm.android.logic.db.Device;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class ChannelNameTask extends DeviceTask {
	private int channel;
	private ChannelNameListener listener;

	/**
	 * Filled by queryChannelNames and passed to the listener as-is; every new task starts with an
	 * empty list.
	 */
	private List<String> names = new ArrayList<String>();
	
	public ChannelNameTask(Device devInfo, int channel, ChannelNameListener listener) {
		this.device = devInfo;
		this.channel = channel;
		this.listener = listener;
	}
	
	@Override
	protected Integer runAfterLogin(LoginResult loginResult, String... params) {
		return ChannelNameManager.getInstance().queryChannelNames(loginResult, channel, names);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if(listener != null) {
			listener.onNamesLoaded(result, this.device.getId(), names);
		}
	}

	public interface ChannelNameListener {
		void onNamesLoaded(int result, int id, List<String> names);
	}
}
