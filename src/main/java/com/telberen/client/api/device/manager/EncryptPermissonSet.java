/*
 * Sends one encryptFlag and parses the reply into a ResponseData holding only the _nouse int.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class EncryptPermissonSet extends SaasApiRequest{
	
	public static class RequestData{
		/**
		 * As a primitive it is always written, so a new request sends "encryptFlag":false unless
		 * it is set.
		 */
		public boolean encryptFlag;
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
		// The boolean returned is whatever buildSaasApi returns for this method name, this JSON
		// and the fixed third argument.
		return buildSaasApi("device.manager.EncryptPermissonSet", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		EncryptPermissonSet.Response res = new EncryptPermissonSet.Response();
		return res;
	}

}
