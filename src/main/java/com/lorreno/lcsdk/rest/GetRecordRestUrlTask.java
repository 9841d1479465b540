/*
 * Wraps the request for a time-range playback address as a Callable<URLData> for use on an
 * executor. The constructor stores the device, channel, subtype, start and end times, encryption,
 * TLS, request id and proxy settings. call() forwards them to the RestApi singleton and returns
 * its URLData.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.Data.URLData;

import java.util.concurrent.Callable;

public class GetRecordRestUrlTask implements Callable<URLData>{

		int isOPT;
		long context;
		boolean isTls;
		String requestId;
		int channelId;
		String deviceSn;
		String subtype;
        long startTime;
        long endTime;
        int encryptMode;
        ProxySeverParameter severParameter;
        
		public GetRecordRestUrlTask(String deviceSn,int channelId, String subtype, long startTime,long endTime, int encryptMode ,int isOPT,long context, boolean isTls, String requestId, ProxySeverParameter severParameter ) {
			this.deviceSn = deviceSn;
			this.channelId = channelId;
			this.subtype = subtype;
			this.startTime = startTime;
			this.endTime = endTime;
			this.encryptMode = encryptMode;
			this.isOPT = isOPT;
			this.context = context;
			this.isTls = isTls;
			this.requestId =requestId;
			this.severParameter = severParameter;
		}

		@Override
		public URLData call() throws Exception {
			// The argument order differs from the constructor's: channelId comes before deviceSn
			// here. The times are passed as the constructor got them, with no check that startTime
			// is before endTime.
			URLData retData = RestApi.getInstance().GetRecordPlayAddress(channelId, deviceSn, subtype ,startTime, endTime, encryptMode, isOPT,context, isTls, requestId, severParameter);
			return retData;
		}
	
}
