/*
 * Sets the siren time via /device/siren/time/config by sending one index string, the same type as
 * the index values SirenTimeGet returns. The reply carries no fields the caller needs.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SirenTimeSet extends SaasApiRequest {
	public static class ResponseData {
		public int _nouse;			
	}
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject json){
			Gson gson = new Gson();
			try {
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	public static class RequestData {
		public static class Content {
			public String index;					
		}
		public Content content;		
		public String deviceId;
		/**
		 * A final instance field rather than a static one, so it is written into the request JSON
		 * on every build.
		 */
		public final String url = "/device/siren/time/config";
		public RequestData(){
			// content is created up front, so callers can set data.content.index directly without
			// a null check.
			content = new Content();
		}
	}
	public RequestData data;	
	public SirenTimeSet() {
		data = new RequestData();
	}
    @Override
    public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.SirenTimeSet", gson.toJson(data), "221918");
    }
    @Override
    public TelberenResponse createResponse(){
    	return new Response();
    }	
}
