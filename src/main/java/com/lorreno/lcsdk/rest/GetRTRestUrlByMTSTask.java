/*
 * Wraps a real-time play address request through MTS as a Callable<String> for use on an executor.
 * The constructor captures all nine request values, and call() passes them in the same order to
 * the RestApi singleton and returns its string unchanged.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.common.log.Logger;

import java.util.concurrent.Callable;

public class GetRTRestUrlByMTSTask implements Callable<String>{

	String deviceSn;
	int channelId;
	int streamMode;
	int encryptMode;
	int isOPT;	
	long context;
	String skipAuth;
	String requestId;
	int definition;
	
	public GetRTRestUrlByMTSTask(String deviceSn,int channelId, int streamMode,int encryptMode,int isOPT,long context, String skipAuth, String requestId,int definition) {
		this.deviceSn = deviceSn;
		this.channelId = channelId;
		this.streamMode = streamMode;
		this.encryptMode = encryptMode;
		this.isOPT = isOPT;
		this.context = context;
		this.skipAuth = skipAuth;
		this.requestId =requestId;
		this.definition = definition;
	}

	@Override
	public String call() throws Exception {
		Logger.d("LCSDK", "GetRTRestUrlByMTSTask");
		// The arguments follow the constructor order exactly, so a change to one signature has to
		// be made in the other as well.
		String retStr = RestApi.getInstance().GetRealPlayAddressByMTS(deviceSn,channelId, streamMode , encryptMode, isOPT,context, skipAuth, requestId,definition);
		return retStr;
	}

}
