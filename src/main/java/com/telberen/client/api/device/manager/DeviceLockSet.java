/*
 * Sends a deviceId with an enable flag and parses the reply into a ResponseData holding the one
 * _nouse int. build and createResponse are the two SaasApiRequest overrides that pair this request
 * with its Response type.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceLockSet extends SaasApiRequest{
	
	public static class RequestData{
		public String deviceId;
		/**
		 * A primitive boolean is always serialized, so leaving it unset sends false.
		 */
		public boolean enable;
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
		return buildSaasApi("device.manager.DeviceLockSet", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		DeviceLockSet.Response res = new DeviceLockSet.Response();
		return res;
	}

}
