/*
 * Sets a device channel's sensitivity through the "device.manager.NBSensitivitySet" call. build
 * serializes the caller-filled data object with Gson and hands the JSON to buildSaasApi. The reply
 * is decoded into a ResponseData that holds only _nouse.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class NBSensitivitySet extends SaasApiRequest {
	
	public static class RequestData {
    	public String	deviceId;
    	public String	channelId;
    	public String	sensitivity;
    	public String	imei;
	}
	public static class ResponseData {
		/**
		 * Stays 0 when the reply has no _nouse key, because Gson leaves absent primitive fields at
		 * their default.
		 */
		public int	_nouse;
	}
	public RequestData	data = new RequestData();
	
    @Override
	public boolean build() {
    	String	jData = new Gson().toJson(data);
		return buildSaasApi("device.manager.NBSensitivitySet", jData, "221918");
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
				// If parsing fails, only a stack trace is printed and data may remain null.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
