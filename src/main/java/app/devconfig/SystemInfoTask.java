/*
 * Fetches one named system-info item after login. It puts the name and channel into a
 * DbAccessBase, lets SdkConfigManager.querySystemInfo parse the reply into the caller's data
 * object, and reports the result code, channel and that same object to a listener. Result 0 means
 * success; otherwise it is the SDK's last error, or -1 for a parse failure.
 */
package app.devconfig;

import app.device2.DeviceTask;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.DbAccessBase;
import com.mm.android.logic.params.IntObjectPair;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

public class SystemInfoTask extends DeviceTask {
	private int channel;
	private String name;
	private SystemInfoListener listener;
	
	/**
	 * The caller-supplied target that the parse fills; the listener receives this same object, so
	 * read it only when result is 0.
	 */
	private Object data;

	public SystemInfoTask(Device devInfo, int channel, String name, Object data, SystemInfoListener listener) {
		this.channel = channel;
		this.device = devInfo;
		this.name = name;
		this.data = data;
		this.listener = listener;
	}
	
	@Override
	protected Integer runAfterLogin(LoginResult loginResult, String... params) {
		DbAccessBase dbAccess = new DbAccessBase();
		// The channel index goes in count, which querySystemInfo passes to QueryNewSystemInfo.
		dbAccess.count = channel;
		dbAccess.name = name;
		IntObjectPair accessPair = new IntObjectPair();
		accessPair.value = data;
		if(SdkConfigManager.getInstance().querySystemInfo(loginResult.handle, dbAccess, accessPair)) {
			return 0;
		}else {
			return accessPair.code;
		}
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if(listener != null) {
			listener.onSystemInfo(result, channel, data);
		}
	}

	public interface SystemInfoListener {
		void onSystemInfo(int result, int channel, Object accessCfg);
	}
}
