/*
 * Requests tag data for one device and reads back its deviceId, imei and code as strings.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceTagInfoGet extends SaasApiRequest{
	
	public static class RequestData{
		public String deviceId;
	}
	
	/**
	 * Field names must match the reply's JSON keys exactly, because with its default settings Gson
	 * maps keys to fields by name.
	 */
	public static class ResponseData{
		public String deviceId;
		public String imei;
		public String code;
	}
	
	public static class Response extends SaasApiResponse{
		
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				// A parse failure prints the trace and leaves data null on a fresh Response.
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
		return buildSaasApi("device.manager.DeviceTagInfoGet", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		DeviceTagInfoGet.Response res = new DeviceTagInfoGet.Response();
		return res;
	}

}
