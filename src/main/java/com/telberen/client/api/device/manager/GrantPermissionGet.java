/*
 * Asks whether a permission of a given type is enabled for a device and returns the answer as
 * isEnabled. build serializes deviceId and type, and createResponse yields the Response that maps
 * the reply.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GrantPermissionGet extends SaasApiRequest{
	
	public static class RequestData{
		public String deviceId;
		/**
		 * type is sent as a free string, and nothing here checks its value.
		 */
		public String type;
	}
	
	public static class ResponseData{
		/**
		 * Gson maps this field to the JSON key isEnabled exactly, and a missing key leaves it
		 * false.
		 */
		public boolean isEnabled;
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
		return buildSaasApi("device.manager.GrantPermissionGet", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		GrantPermissionGet.Response res = new GrantPermissionGet.Response();
		return res;
	}

}
