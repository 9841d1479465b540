/*
 * Sends a new name for a device, together with a channelId and the setToDevice string, and maps
 * the reply to a ResponseData with a single int field.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceNameModify extends SaasApiRequest{
	
	public static class RequestData{
		public String deviceId;
		public String channelId;
		public String name;
		/**
		 * setToDevice is a String, not a boolean, so it is sent exactly as set, and it is left out
		 * of the JSON while it is null.
		 */
		public String setToDevice;
	}
	
	public static class ResponseData{
		public int _nouse;
	}
	
	public static class Response extends SaasApiResponse{
		
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				data = gson.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
		
	}

	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.manager.DeviceNameModify", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		// Each call returns a new Response whose data stays null until parseData runs.
		DeviceNameModify.Response res = new DeviceNameModify.Response();
		return res;
	}

}
