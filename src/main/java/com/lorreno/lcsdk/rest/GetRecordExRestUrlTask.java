/*
 * Wraps the request for a file-based playback address as a Callable<URLData> for use on an
 * executor. Playback is chosen by fileId rather than a time range. The constructor stores the
 * values, including TLS and proxy settings, and call() forwards them to the RestApi singleton.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.Data.URLData;

import java.util.concurrent.Callable;

public class GetRecordExRestUrlTask implements Callable<URLData>{

	int isOPT;
	long context;
	boolean isTls;
	String requestId;
	int channelId;
	String deviceSn;
	String fileId;
	int encryptMode;
	ProxySeverParameter severParameter;
	
	public GetRecordExRestUrlTask(String deviceSn,int channelId, String fileId, int encryptMode ,int isOPT,long context, boolean isTls, String requestId, ProxySeverParameter severParameter) {
		this.deviceSn = deviceSn;
		this.channelId = channelId;
		this.fileId = fileId;
		this.encryptMode = encryptMode;
		this.isOPT = isOPT;
		this.context = context;
		this.isTls = isTls;
		this.requestId =requestId;
		this.severParameter = severParameter;
	}

	@Override
	public URLData call() throws Exception {
		// Nothing is checked or changed here, so a null fileId or severParameter goes straight to
		// RestApi.
		URLData retData = RestApi.getInstance().GetRecordPlayAddressEx(deviceSn,channelId, fileId , encryptMode, isOPT,context, isTls, requestId,severParameter);
		return retData;
	}

}
