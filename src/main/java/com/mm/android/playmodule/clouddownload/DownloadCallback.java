/*
 * Translates download SDK events into four abstract callbacks that subclasses implement. The
 * string code is parsed to an int and matched against the STATE_ constants, while the state
 * argument is matched against the CODE_ constants. The first check that matches decides which
 * callback fires.
 */
package com.mm.android.playmodule.clouddownload;

import com.lorreno.lcsdk.LCSDK_DownloadListener;
import com.mm.android.mobilecommon.utils.AppEventUtils;
import com.mm.android.mobilecommon.utils.ErrorCodeUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

import app.api.config.ServiceProviders;

public abstract class DownloadCallback implements LCSDK_DownloadListener {

	private static final String TAG = "LCDownLoadCallback";
	
	public static final int STATE_IDLE = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_FINISHED = 2;
	public static final int STATE_ERROR = 11;
	
	public static final int CODE_SUCCESS = 1;
	public static final int CODE_SHOW_MESSAGE = 99;
	
	@Override
	public void onDownloadReceiveData(int id, int progress) {
		// The id is dropped, and only the progress value is forwarded, widened to long.
		onProgress(progress);
	}

	@Override
	public void onDownloadState(int id, String code, int state) {
		LogUtils.debug(TAG, "onPlayerResult code:" + code);
		// For example, code "2" with state 1 calls onSuccess, "0" with 1 calls onFailed, and "11"
		// with 1 calls onStopped. State 99 is routed by code, and any other pair is ignored. A
		// non-numeric code makes Integer.parseInt throw before any branch runs.
		if (isFinishedState(Integer.parseInt(code), state)) {
			onSuccess();
		} else if (isStartedState(Integer.parseInt(code), state)) {
			onFailed();
		} else if (isErrorState(Integer.parseInt(code), state)) {
			onStopped();
		} else if (state == CODE_SHOW_MESSAGE) {
			// known error codes are shown to the user instead of failing the download
			if (ErrorCodeUtils.isKnownErrorCode(code)) {
				AppEventUtils.notifyAuthErrorMessage(ServiceProviders.getAppProvider().getAppContext(), code);
			} else {
				onFailed();
			}
		}
	}

	private boolean isFinishedState(int code, int state) {
		return code == STATE_FINISHED && state == CODE_SUCCESS;
	}
	
	private boolean isStartedState(int code, int state) {
		return code == STATE_IDLE && state == CODE_SUCCESS;
	}
	
	private boolean isErrorState(int code, int state) {
		return code == STATE_ERROR && state == CODE_SUCCESS;
	}
	
	public abstract void onSuccess();
	
	public abstract void onFailed();
	
	public abstract void onProgress(long progress);
	
	public abstract void onStopped();
	
}
