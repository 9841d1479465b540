/*
 * Sends a deviceId and an action string under the method name device.manager.DeviceLock, and
 * parses the reply into a ResponseData with a single int field.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceLock extends SaasApiRequest{
	
	public static class RequestData{
		public String deviceId;
		public String action;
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
				// On a parse error the trace is printed and data keeps its prior value, which is
				// null for a new Response.
				e.printStackTrace();
			}
		}
		
	}

	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		// Gson leaves null String fields out by default, so an unset action is missing from the
		// JSON rather than sent as null.
		String json = new Gson().toJson(data);
		return buildSaasApi("device.manager.DeviceLock", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		DeviceLock.Response res = new DeviceLock.Response();
		return res;
	}

}
