/*
 * Writes the remind plan for one device channel through the "device.manager.RemindPlanSet" call.
 * The caller fills deviceId, channelId and a list of rules before build serializes them with Gson.
 * The reply carries only _nouse.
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

public class RemindPlanSet extends SaasApiRequest {
	
	public static class RequestData {
    	public String	deviceId;
    	public String	channelId;
    	public static class RulesElement {
    		public String	period;
    		public String	beginTime;
    		public String	endTime;
    		/**
    		 * A boolean primitive, so every rule is sent with "enable", false unless the caller
    		 * sets it.
    		 */
    		public boolean	enable;
    	}
    	/**
    	 * Rules are sent in list order. An empty list goes out as [].
    	 */
    	public List<RulesElement> rules = new ArrayList();
	}
	public static class ResponseData {
		public int	_nouse;
	}
	public RequestData	data = new RequestData();
	
    @Override
	public boolean build() {
    	String	jData = new Gson().toJson(data);
		return buildSaasApi("device.manager.RemindPlanSet", jData, "221918");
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
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
