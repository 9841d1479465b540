/*
 * Wraps a device P2P port lookup as a Callable<Integer> so it can be submitted to an executor and
 * awaited as a Future. The constructor stores the request values, and call() asks the Login
 * singleton for the port using only the serial, a fixed 5000 and the context.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.lcsdk.login.Login;

import java.util.concurrent.Callable;

public class GetP2PUrlTask implements Callable<Integer>{
	
	long context;
	String deviceSn;
    int channelId;
    int streamMode;
    int isAssistFrame;
    
    

public GetP2PUrlTask(String deviceSn,int channelId,  int streamMode, long context) {
	super();
	this.deviceSn =deviceSn;
	this.channelId = channelId;
	this.streamMode =streamMode;
	this.context = context;
}

	@Override
	public Integer call() throws Exception {
		
		// The value from getP2PPort is returned as is, and any exception it throws reaches whoever
		// reads the Future.
		Integer retInt = Login.getInstance().getP2PPort(deviceSn, 5000, context);
		return retInt;
		
	}

}
