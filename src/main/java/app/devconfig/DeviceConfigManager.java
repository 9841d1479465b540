/*
 * Wraps SDK configuration calls that use 5-second timeouts, and forwards completions of
 * IoControlTask and SystemInfoTask to a single registered DeviceConfigListener. Reads either fill
 * a caller-supplied struct array or fetch a named config as text and parse it into the caller's
 * object, and setConfig packs an object and writes it. Failures are reported through boolean
 * returns and code fields on the parameter holders rather than through exceptions. The async
 * methods start tasks that call back into this singleton, which forwards to whichever listener is
 * set when they finish.
 */
package app.devconfig;

import android.annotation.SuppressLint;

import app.devconfig.IoControlTask.IoControlListener;
import app.devconfig.SystemInfoTask.SystemInfoListener;
import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.DbAccessBase;
import com.mm.android.logic.params.DevicePlayParams;
import com.mm.android.logic.params.IntListParams;
import com.mm.android.logic.params.IntObjectPair;
import com.mm.android.logic.params.ObjectArrayParams;
import com.mm.android.logic.params.Range;

@SuppressLint("UseValueOf")
public class DeviceConfigManager implements SystemInfoListener, IoControlListener {
	private static DeviceConfigManager instance;
	
	public static DeviceConfigManager getInstance() {
		if (instance == null) instance = new DeviceConfigManager();
		return instance;
	}
	
	private DeviceConfigListener listener;
	
	/**
	 * Size in chars of the per-call config text buffers, 30720.
	 */
	private final int BUFFER_SIZE = 1024*30;
	
	public boolean getDeviceConfig(long loginHandle, Range range, ObjectArrayParams params) {
		Integer retBytes = new Integer(0);
		if(!INetSDK.GetDevConfig(loginHandle, range.min, range.max, params.items, retBytes, 5000)) {
			// On failure params.count receives retBytes; on success count is left as it was.
			params.count = retBytes;
			return false;
		}
		return true;
	}
	
	public boolean getNamedConfig(long loginHandle, DbAccessBase dbAccess, IntObjectPair accessPair) {
		Integer error = new Integer(0);
		char[] buffer = new char[BUFFER_SIZE];
		if (!INetSDK.GetNewDevConfig(loginHandle, dbAccess.name, dbAccess.count, buffer, BUFFER_SIZE, error, 5000)) {
			// A transport failure reports the SDK's last error, while a parse failure below
			// reports -1, so the two can be told apart.
			accessPair.code = INetSDK.GetLastError();
			return false;
		}
		if (!INetSDK.ParseData(dbAccess.name, buffer, accessPair.value, null)) {
			accessPair.code = -1;
			return false;
		}
		return true;
	}
	
	public void queryIoControlAsync(Device device, int channel, Object[] values) {
		// Passing this as the listener makes completion arrive in onIoControlDone.
		new IoControlTask(device, channel, values, this).execute();
	}
	
	public void querySystemInfoAsync(Device device, int channel, String name, Object data) {
		new SystemInfoTask(device, channel, name, data, this).execute();
	}
	
	@Override
	public void onIoControlDone(int result, int channel, Object values) {
		// If no listener is set when the task finishes, the result is dropped.
		if (listener != null) listener.onConfigSet(result, channel, values);
	}
	
	@Override
	public void onSystemInfo(int result, int channel, Object accessCfg) {
		if (listener != null) listener.onNamedConfigSet(result, channel, accessCfg);
	}
	
	public DeviceConfigListener getListener() {
		return listener;
	}

	public void setListener(DeviceConfigListener listener) {
		this.listener = listener;
	}
	
	public boolean setConfig(long loginHandle, DevicePlayParams playParams, IntListParams listParams) {
		Integer retBytes = new Integer(0);
		Integer errorCode = new Integer(0);
		char[] buffer = new char[BUFFER_SIZE];
		if(!INetSDK.PacketData(playParams.name, playParams.data, buffer, BUFFER_SIZE)) {
			listParams.code = INetSDK.GetLastError();
			return false;
		}
		if(!INetSDK.SetNewDevConfig(loginHandle, playParams.name, playParams.type, buffer, BUFFER_SIZE, errorCode, retBytes, 5000)) {
			// Unlike SdkConfigManager.setConfigWithTimeout, a failed write reports errorCode
			// rather than GetLastError.
			listParams.code = errorCode;
			return false;
		}
		return true;	
	}

	public interface DeviceConfigListener {
		void onConfigSet(int result, int channel, Object values);
		void onNamedConfigSet(int result, int channel, Object config);
	}

}
