/*
 * Queries a device's I/O control state after login through SdkConfigManager.queryIoControlState,
 * passing the channel in the count slot. It reports the outcome to a listener along with the
 * original channel and values. Result 0 means success; otherwise it is the SDK's last error.
 */
package app.devconfig;

import app.device2.DeviceTask;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.IntTriple;
import com.mm.android.logic.params.VarargParams;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

public class IoControlTask extends DeviceTask {
	private int channel;
	private Object[] values;
	private IoControlListener listener;

	public IoControlTask(Device devInfo, int channel, Object[] values, IoControlListener listener) {
		this.device = devInfo;
		this.channel = channel;
		this.values = values;
		this.listener = listener;
	}
	
	@Override
	protected Integer runAfterLogin(LoginResult loginResult, String... params) {
		VarargParams varargParams = new VarargParams();
		varargParams.count = channel;
		varargParams.items = values;
		
		IntTriple triple = new IntTriple();
		if (SdkConfigManager.getInstance().queryIoControlState(loginResult.handle, varargParams, triple)) {
			return 0;
		}else {
			// On failure, queryIoControlState stores the SDK's last error in triple.channel, so
			// here that field is an error code, not a channel.
			return triple.channel;
		}
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if(listener != null) {
			// values goes back to the listener unchanged.
			listener.onIoControlDone(result, channel, values);
		}
	}

	public interface IoControlListener {
		void onIoControlDone(int result, int channel, Object values);
	}
}
