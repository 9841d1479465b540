/*
 * Reads the remind plan through the "device.manager.RemindPlanGet" call. The reply is a list of
 * channels, each with its own list of timed rules. build sends the deviceId and channelId set by
 * the caller, and parseData fills data from the reply through Gson.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemindPlanGet extends SaasApiRequest {
	
	public static class RequestData {
    	public String	deviceId;
    	public String	channelId;
	}
	public static class ResponseData {
		public static class ChannelsElement {
			public String	channelId;
			public static class RulesElement {
				public String	period;
				public String	beginTime;
				public String	endTime;
				/**
				 * A rule with no "enable" key decodes as false.
				 */
				public boolean	enable;
			}
			/**
			 * Starts empty for each channel object Gson creates, so a channel whose reply has no
			 * "rules" key yields an empty list rather than null.
			 */
			public List<RulesElement> rules = new ArrayList();
		}
		public List<ChannelsElement> channels = new ArrayList();
	}
	public RequestData	data = new RequestData();
	
    @Override
	public boolean build() {
    	String	jData = new Gson().toJson(data);
		return buildSaasApi("device.manager.RemindPlanGet", jData, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}


	public static class Response extends SaasApiResponse {
        
		public ResponseData	data;
		
		@Override
		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			
			try {
				// If this throws JsonParseException, the trace is printed and data is left
				// unassigned.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
