/*
 * Wraps a talk address request over the DHHTTP protocol as a Callable<URLData> for use on an
 * executor. It differs from the RTSP talk task in two ways: it sends the DHHTTP request value from
 * TalkUtils.TalkProType, and it carries the caller's isSharedLink instead of a fixed false. call()
 * forwards all stored values to the RestApi singleton.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.common.log.Logger;
import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.Data.URLData;
import com.lorreno.lcsdk.utils.TalkUtils;

import java.util.concurrent.Callable;

public class GetTalkDHHttpUrlTask implements Callable<URLData>{

	int channelId;
	int encryptMode;
	String deviceSn;
	String deviceType;
	int subType;
	String talkType;
	boolean isSharedLink;
	boolean isAudioEncode;
	boolean isTls;
	String requestId;
	ProxySeverParameter severParameter;
	

	public GetTalkDHHttpUrlTask(String deviceSn,int channelId, int subType, int encryptMode, String deviceType,String talkType, boolean isSharedLink, boolean isAudioEncode, boolean isTls, String requestId, ProxySeverParameter severParameter) {	
		this.deviceSn = deviceSn;
		this.channelId = channelId;
		this.encryptMode = encryptMode;
		this.subType = subType;
		this.deviceType = deviceType;
		this.talkType = talkType;
		this.isSharedLink = isSharedLink;
		this.isAudioEncode = isAudioEncode;
		this.isTls =isTls;
		this.requestId = requestId;
		this.severParameter =severParameter;
	}

	@Override
	public URLData call() throws Exception {
		Logger.d("LCSDK", "GetTalkDHHttpUrlTask AsynGetTalkPlayAddress");
		// The protocol argument is taken from the enum at call time instead of being stored in a
		// field, so every instance of this task asks for DHHTTP.
		URLData retData = RestApi.getInstance().AsynGetTalkPlayAddress(deviceSn,channelId, subType ,encryptMode, deviceType,talkType, TalkUtils.TalkProType.DHHTTP.getRequest(), isSharedLink,isAudioEncode, isTls,requestId,severParameter);
		return retData;
	}

}
