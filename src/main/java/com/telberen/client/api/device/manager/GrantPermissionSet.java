/*
 * Turns a permission of a given type on or off for a device by sending deviceId, isEnabled and
 * type. The reply is parsed into a ResponseData with a single int field.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GrantPermissionSet extends SaasApiRequest{
	
	public static class RequestData{
		public String deviceId;
		/**
		 * Because isEnabled is primitive, it always appears in the JSON, so an unset request sends
		 * false.
		 */
		public boolean isEnabled;
		public String type;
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
		// Under Gson's defaults, a null deviceId or type is left out of the JSON.
		String json = new Gson().toJson(data);
		return buildSaasApi("device.manager.GrantPermissionSet", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		GrantPermissionSet.Response res = new GrantPermissionSet.Response();
		return res;
	}

}
