/*
 * Reads a single encryptFlag from the reply, while the request carries only the _nouse int. build
 * and createResponse tie the method name device.manager.EncryptPermissonGet to this Response type.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class EncryptPermissonGet extends SaasApiRequest{
	
	public static class RequestData{
		public int _nouse;
	}
	
	public static class ResponseData{
		/**
		 * If the reply lacks encryptFlag, Gson leaves it false, which looks the same as an
		 * explicit false.
		 */
		public boolean encryptFlag;
	}
	
	public static class Response extends SaasApiResponse{
		
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				// json.toString() turns the JSONObject back into text so that Gson can parse it.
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
		return buildSaasApi("device.manager.EncryptPermissonGet", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		EncryptPermissonGet.Response res = new EncryptPermissonGet.Response();
		return res;
	}

}
