/*
 * Sends a device's username and password, keyed by deviceId, and parses the reply into a
 * ResponseData with one int field. Set the three fields of data before calling build, because
 * build serializes their values at the moment it is called.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DevicePasswordUpdate extends SaasApiRequest{
	
	public static class RequestData{
		public String deviceId;
		public String deviceUsername;
		/**
		 * The password goes into the JSON exactly as given, and nothing here encodes or transforms
		 * it.
		 */
		public String devicePassword;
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
		return buildSaasApi("device.manager.DevicePasswordUpdate", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		// data on the returned Response stays null until parseData assigns it.
		DevicePasswordUpdate.Response res = new DevicePasswordUpdate.Response();
		return res;
	}

}
