/*
 * Sends the advertisement.message.GetSwitch call and reads back one enable string: build turns
 * data into JSON with Gson for buildSaasApi, and createResponse returns the Response whose
 * parseData fills data.
 */
package com.telberen.client.api.advertisement.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetSwitch extends SaasApiRequest {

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
		/**
		 * Gson writes an untouched instance as {"_nouse":0}, so the request body still holds one
		 * key.
		 */
		public int _nouse;
	}

	public static class ResponseData {
		public String enable;
	}
 
	public GetSwitch() {}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("advertisement.message.GetSwitch",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
