/*
 * Gets a local P2P port for a talk session as a Callable<Integer>. call() builds a small JSON
 * request from the serial and passes it to the LCSDK_Login singleton. The steps are logged before
 * and after with the context and a millisecond timestamp.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.common.log.Logger;
import com.lorreno.lcsdk.LCSDK_Login;

import java.util.concurrent.Callable;

public class GetTalkP2PUrlTask implements Callable<Integer>{

	
	long context;
	String deviceSn;
    int channelId;
  
    
    
	public GetTalkP2PUrlTask(String deviceSn,int channelId, long context) {
		super();
		this.deviceSn =deviceSn;
		this.channelId = channelId;
		this.context = context;
	}


	@Override
	public Integer call() throws Exception {
		   
	     Logger.d("LOG_TALK_STEP", context + "_P2P_GetUrlBegin_" + System.currentTimeMillis() );
		 
	     
	    // The JSON fixes Type to 1, isTalk to true, Port to 0 and User and Pwd to empty strings.
	    // Only the serial varies. channelId is not part of the request.
	    StringBuilder sb = new StringBuilder();
	    sb.append("{\"Sn\":\""+deviceSn+"\",");
	    sb.append("\"Type\":1,");
	    sb.append("\"isTalk\":true,");
	    sb.append("\"Port\":0,");
	    sb.append("\"User\":\"\",");
	    sb.append("\"Pwd\":\"\"}");
	    Logger.d("GetTalkP2PUrlTask", "getP2pPort" + sb.toString());
		// The call passes 50 as the second argument, and the int result is returned as is.
		int retInt = LCSDK_Login.getInstance().getP2PPort(sb.toString(),50   );
		 
		 Logger.d("LOG_TALK_STEP", context + "_P2P_GetUrlEnd_" + System.currentTimeMillis() );
							 
		return retInt;
	}

}
