/*
 * Sends ag.operate.DeleteAPDevice with an apId and a deviceId that Gson serializes from data; the
 * reply maps onto ResponseData, which holds only _nouse.
 */
package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeleteAPDevice extends SaasApiRequest {

	public static class Response extends SaasApiResponse {
		
		public ResponseData data;
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				this.data = gson.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	
	public static class RequestData {
		public String apId;    /// apid */
		/**
		 * Both fields are Strings, so under Gson's default null handling an unset one is dropped
		 * from the JSON instead of being sent empty.
		 */
		public String deviceId;
	}

	public static class ResponseData {
		public int _nouse;
	}
 
	public DeleteAPDevice() {}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.DeleteAPDevice",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
