/*
 * Wraps a talk address request over the RTSP protocol as a Callable<URLData> for use on an
 * executor. call() sends RestApi the RTSP request value from TalkUtils.TalkProType along with the
 * stored fields.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.common.log.Logger;
import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.Data.URLData;
import com.lorreno.lcsdk.utils.TalkUtils;

import java.util.concurrent.Callable;

public class GetTalkRestUrlTask implements Callable<URLData>{
	int channelId;
	int encryptMode;
	String deviceSn;
	String deviceType;
	int subType;
	String talkType;
	boolean isAudioEncode;
	boolean isTls;
	String requestId;
	ProxySeverParameter severParameter;
	/**
	 * The short constructor leaves talkType, requestId and severParameter null and isAudioEncode
	 * and isTls false. call() still passes these default values to RestApi.
	 */
	public GetTalkRestUrlTask(String deviceSn,int channelId, int subType, int encryptMode, String deviceType) {	
		this.deviceSn = deviceSn;
		this.channelId = channelId;
		this.subType = subType;
		this.encryptMode = encryptMode;
		this.deviceType = deviceType;
	}
	
	
    public GetTalkRestUrlTask(String deviceSn,int channelId, int subType, int encryptMode, String deviceType,String talkType, boolean isAudioEncode, boolean isTls, String requestId, ProxySeverParameter severParameter) {	
		this.deviceSn = deviceSn;
		this.channelId = channelId;
		this.subType = subType;
		this.encryptMode = encryptMode;
		this.deviceType = deviceType;
		this.talkType = talkType;
		this.isAudioEncode = isAudioEncode;
		this.isTls =isTls;
		this.requestId = requestId;
		this.severParameter =severParameter;
	}

	@Override
	public URLData call() throws Exception {
		Logger.d("LCSDK", "AsynGetTalkPlayAddress");
		// isSharedLink is always passed as false here. The DHHTTP task is the one that forwards a
		// caller's shared-link flag.
		URLData retData = RestApi.getInstance().AsynGetTalkPlayAddress(deviceSn,channelId, subType ,encryptMode, deviceType,talkType, TalkUtils.TalkProType.RTSP.getRequest(), false,isAudioEncode, isTls,requestId,severParameter);
		return retData;
	}

}
