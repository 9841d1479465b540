/*
 * Writes a new title for one channel. After login it UTF-8-encodes the title into the szName field
 * of a ChannelTitle structure, sends it through SdkConfigManager.setConfig, and reports the
 * result, channel and title to a listener. Result 0 means success, -1 means a local encoding or
 * length failure, and any other value is the SDK's last error.
 */
package app.channelname;

import app.device2.DeviceTask;
import app.devconfig.SdkConfigManager;
import com.company.NetSDK.AV_CFG_ChannelName;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.DevicePlayParams;
import com.mm.android.logic.params.IntListParams;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import java.io.UnsupportedEncodingException;

public class ChannelTitleTask extends DeviceTask {
	private int channel;
	private String title;
	private ChannelTitleListener listener;

	public ChannelTitleTask(ChannelTitleListener listener, Device devInfo, int channel, String title) {
		this.channel = channel;
		this.title = title;
		this.device = devInfo;
		this.listener = listener;
	}
	
	@Override
	protected Integer runAfterLogin(LoginResult loginResult, String... params) {
		DevicePlayParams playParams = new DevicePlayParams();
	    // The channel index travels in type, which setConfigWithTimeout passes on to
	    // SetNewDevConfig.
	    playParams.type = channel;
	    playParams.name = "ChannelTitle";
	    playParams.data = new AV_CFG_ChannelName();

	    try {
			// title must be non-null, since a null throws here before any result can be returned.
			byte[] titleS = title.getBytes("utf-8");
			// The UTF-8 bytes must fit in szName, otherwise the task reports failure.
			if (titleS.length > ((AV_CFG_ChannelName) playParams.data).szName.length) {
				return -1;
			}
			// Copies only titleS.length bytes; the rest of szName keeps whatever the new
			// AV_CFG_ChannelName already holds.
			System.arraycopy(titleS, 0, ((AV_CFG_ChannelName) playParams.data).szName, 0, titleS.length);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return -1;
		}
		IntListParams listParams = new IntListParams();
		if(SdkConfigManager.getInstance().setConfig(loginResult.handle, playParams, listParams)) {
			return 0;
		}else {
			// On failure, listParams.code holds the INetSDK.GetLastError() value that
			// setConfigWithTimeout stored.
			return listParams.code;
		}
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if(listener != null) {
			// The listener receives the requested title even when the write failed, so callers
			// must check result.
			listener.onTitleSet(result, channel, title);
		}
	}

	public interface ChannelTitleListener {
		void onTitleSet(int result, int channel, String title);
	}
}
