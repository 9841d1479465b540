/*
 * Groups blocking SDK calls against a login handle, each with a 60-second timeout by default: a
 * capability check, struct and named config reads, an I/O state query, a system-info read, a
 * user-right check and config writes. Each returns a boolean and leaves an error code or result in
 * fields of a caller-supplied holder. Named reads and writes allocate a fresh 30720-char buffer on
 * every call.
 */
package app.devconfig;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_WLAN_CAPS_INFO;
import com.company.NetSDK.NET_OUT_WLAN_CAPS_INFO;
import com.company.NetSDK.OPR_RIGHT_NEW;
import com.company.NetSDK.USER_MANAGE_INFO_NEW;
import com.mm.android.logic.params.DbAccessBase;
import com.mm.android.logic.params.DevicePlayParams;
import com.mm.android.logic.params.IntBoolPair;
import com.mm.android.logic.params.IntListParams;
import com.mm.android.logic.params.IntObjectPair;
import com.mm.android.logic.params.IntTriple;
import com.mm.android.logic.params.ObjectArrayParams;
import com.mm.android.logic.params.Range;
import com.mm.android.logic.params.StringTriple;
import com.mm.android.logic.params.VarargParams;
import com.mm.android.mobilecommon.utils.LogUtils;

@SuppressLint("UseValueOf")
public class SdkConfigManager {
	private static final int TIMEOUT_MS = 60000;
	
	private static SdkConfigManager instance;
	
	public static SdkConfigManager getInstance() {
		if (instance == null) instance = new SdkConfigManager();
		return instance;
	}
	
	public static final int ERROR_CODE = -7777;
	
	private final int BUFFER_SIZE = 1024*30;
	
	//是否忽略网卡选择.
	public boolean isNetCardIgnored(final long lStartServHandle) {
		boolean result = false;
		NET_IN_WLAN_CAPS_INFO pInParam = new NET_IN_WLAN_CAPS_INFO();
		NET_OUT_WLAN_CAPS_INFO suppInfo = new NET_OUT_WLAN_CAPS_INFO();
		LogUtils.debug("120524","loginHandle===" + lStartServHandle);
		// Returns false both when the device reports the flag unset and when the capability query
		// itself fails.
		if(INetSDK.GetDevCaps(lStartServHandle, 57, pInParam, suppInfo, TIMEOUT_MS)){
			result =  suppInfo.bIgnoreNetCardToConn;
		}

		return result;
	}

	public boolean getDeviceConfig(long loginHandle, Range range, ObjectArrayParams params) {
		Integer retBytes = new Integer(0);
		if(!INetSDK.GetDevConfig(loginHandle, range.min, range.max, params.items, retBytes, TIMEOUT_MS)) {
			params.count = retBytes;
			return false;
		}
		return true;
	}
	
	public boolean getNamedConfig(long loginHandle, DbAccessBase dbAccess, IntObjectPair accessPair) {
		Integer error = new Integer(0);
		char[] buffer = new char[BUFFER_SIZE];
		// ParseData runs only after a successful fetch, and either failure reports GetLastError,
		// unlike DeviceConfigManager, which uses -1 for parse failures.
		if (!INetSDK.GetNewDevConfig(loginHandle, dbAccess.name, dbAccess.count, buffer, BUFFER_SIZE, error, TIMEOUT_MS) 
				|| !INetSDK.ParseData(dbAccess.name, buffer, accessPair.value, null)) {
			accessPair.code = INetSDK.GetLastError();
			return false;
		}
		return true;
	}
	
	public boolean queryIoControlState(long loginHandle, VarargParams varargParams, IntTriple triple) {
		// The value in count is passed as the SDK's second argument; on success it is copied into
		// triple.rate and the error value into triple.rs.
		int retBytes = varargParams.count;
		Integer error = new Integer(0);
		if(!INetSDK.QueryIOControlState(loginHandle, retBytes, null, error, TIMEOUT_MS)) {
			triple.channel = INetSDK.GetLastError();
			return false;
		}else {
			triple.rate = retBytes;
			triple.rs = error;
			return true;
		}
	}
	
	public boolean querySystemInfo(long loginHandle, DbAccessBase dbAccess, IntObjectPair accessPair) {
		Integer error = new Integer(0);
		char[] buffer = new char[BUFFER_SIZE];
		if (!INetSDK.QueryNewSystemInfo(loginHandle, dbAccess.name, dbAccess.count, buffer, error, TIMEOUT_MS)) {
			accessPair.code = INetSDK.GetLastError();
			return false;
		}else {
			// Parses with a fixed name instead of dbAccess.name, so accessPair.value must match
			// that structure whatever name was queried.
			if (!INetSDK.ParseData("alarm.getAlarmCaps", buffer, accessPair.value, null)) {
				accessPair.code = -1;
				return false;
			}
			return true;
		}
	}

	public boolean checkUserRight(long loginHandle, StringTriple triple, IntBoolPair pair) {
		USER_MANAGE_INFO_NEW manageInfo = new USER_MANAGE_INFO_NEW();
		if (!INetSDK.QueryUserInfoNew(loginHandle, manageInfo, TIMEOUT_MS)) {
			pair.code = INetSDK.GetLastError();
			return false;
		}else {
			pair.code = 0;
			int allUserCount = manageInfo.userList.length;
			int preview = -1;
			int[] rights = null;
			
			// Takes the first right whose name contains triple.second, or triple.third when that
			// is non-empty; if none matches, preview stays -1.
			for (OPR_RIGHT_NEW right : manageInfo.rightList) {
				if (TextUtils.isEmpty(triple.third)) {
					if (String.valueOf(right.name).contains(triple.second)) {
						preview =  right.dwID;
						break;
					}
				}else {
					if (String.valueOf(right.name).contains(triple.second) || String.valueOf(right.name).contains(triple.third)) {
						preview = right.dwID;
						break;
					}
				}
			}
			// The first user whose trimmed name equals triple.first supplies the rights list.
			for (int i = 0; i < allUserCount; i++) {
				String userName = new String(manageInfo.userList[i].name);
				if (userName.trim().equals(triple.first)) {
					rights = manageInfo.userList[i].rights;
					break;
				}
			}
			
			// enabled becomes true only when the matched user's rights contain the chosen right's
			// id. If no user matched, it stays false; if no right matched, it is true only when
			// the rights contain -1. The return value equals pair.enabled.
			pair.enabled = false;
			if (rights != null) {
				int rightCount = rights.length;
				for (int i = 0; i < rightCount; i++) {
					if (preview == rights[i]) {
						pair.enabled = true;
						break;
					}
				}
			}
			return pair.enabled;
		}
	}
	public boolean setConfig(long loginHandle, DevicePlayParams playParams, IntListParams listParams) {
		// Delegates with the default 60-second timeout.
		return setConfigWithTimeout(loginHandle, playParams, listParams, TIMEOUT_MS);
	}
	
	public boolean setConfigWithTimeout(long loginHandle, DevicePlayParams playParams, IntListParams listParams, int timeout) {
		Integer retBytes = new Integer(0);
		Integer errorCode = new Integer(0);
		char[] buffer = new char[BUFFER_SIZE];
		// Packing must succeed before the write is attempted, and a failure at either step takes
		// its code from GetLastError.
		if(!INetSDK.PacketData(playParams.name, playParams.data, buffer, BUFFER_SIZE) || 
				!INetSDK.SetNewDevConfig(loginHandle, playParams.name, playParams.type, buffer, BUFFER_SIZE, errorCode, retBytes, timeout)) {
			listParams.code = INetSDK.GetLastError();
			return false;
		}
		return true;	
	}
}
