/*
 * Holds the thirteen arguments of one real-play address request. When an executor runs it, it
 * passes them unchanged and in the same order to RestApi.GetRealPlayAddress, and the caller reads
 * the resulting URLData from the Future.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.common.log.Logger;
import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.Data.URLData;

import java.util.concurrent.Callable;

/**
 * Callable wrapper that runs the real-play address request on an executor thread and returns its
 * URLData through a Future.
 */
public class GetRTRestUrlTask implements Callable<URLData> {

	/**
	 * These request arguments are set once by the constructor and are read only in call.
	 */
	String deviceSn;
	int channelId;
	int streamMode;
	int encryptMode;
	int isOPT;
	long context;
	boolean isSharedLink;
	String skipAuth;
	boolean isTls;
	String requestId;
	ProxySeverParameter severParameter;
	int streamAssist;
	int definition;

	public GetRTRestUrlTask(String deviceSn, int channelId, int streamMode, int encryptMode, int isOPT, long context, boolean isSharedLink, String skipAuth, boolean isTls, String requestId, ProxySeverParameter severParameter, int streamAssist, int definition) {
		this.deviceSn = deviceSn;
		this.channelId = channelId;
		this.streamMode = streamMode;
		this.encryptMode = encryptMode;
		this.isOPT = isOPT;
		this.context = context;
		this.isSharedLink = isSharedLink;
		this.skipAuth = skipAuth;
		this.isTls = isTls;
		this.requestId = requestId;
		this.severParameter = severParameter;
		this.streamAssist = streamAssist;
		this.definition = definition;
	}

	@Override
	public URLData call() throws Exception {
		Logger.d("LCSDK", "GetRTRestUrlTask");
		// Any exception from GetRealPlayAddress leaves call as it is, so Future.get reports it as
		// an ExecutionException.
		return RestApi.getInstance().GetRealPlayAddress(deviceSn, channelId, streamMode, encryptMode, isOPT, context,
				isSharedLink, skipAuth, isTls, requestId, severParameter, streamAssist, definition);
	}

}
