/*
 * Sends the advertisement.message.SetSwitch call with an enable value and a remark taken from
 * data; the reply is mapped onto ResponseData, which holds only _nouse.
 */
package com.telberen.client.api.advertisement.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetSwitch extends SaasApiRequest {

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
		public String enable;
		/**
		 * By default Gson skips null String fields, so an unset remark or enable is left out of
		 * the request JSON rather than sent as null.
		 */
		public String remark;
	}

	public static class ResponseData {
		public int _nouse;
	}
 
	public SetSwitch() {}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("advertisement.message.SetSwitch",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
