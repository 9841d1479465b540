/*
 * Queries the status of one device by deviceId and returns it as a single string in ResponseData.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetP2PDeviceStatus extends SaasApiRequest{
	
	public static class RequestData{
		public String deviceId;
	}
	
	public static class ResponseData{
		/**
		 * status is kept as text, and Gson stores any JSON number or boolean found here in its
		 * string form.
		 */
		public String status;
	}
	
	public static class Response extends SaasApiResponse{
		
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				// Unknown keys in the reply are ignored, so only status is taken.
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
		return buildSaasApi("device.manager.GetP2PDeviceStatus", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		GetP2PDeviceStatus.Response res = new GetP2PDeviceStatus.Response();
		return res;
	}

}
