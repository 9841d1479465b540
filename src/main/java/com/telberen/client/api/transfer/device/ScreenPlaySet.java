/*
 * Builds the request sent with the path /device/local/play/stream for one channel of a device.
 * build serializes all of RequestData with Gson, including the url field, and passes it to
 * buildSaasApi. createResponse supplies the Response whose parseData maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ScreenPlaySet extends SaasApiRequest {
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
			/**
			 * A string, not a number. If it is left null, Gson leaves it out of the JSON, because
			 * Gson omits null fields by default.
			 */
			public String  channelId;
		} 
		public Content content;		
		public String deviceId;
		public final String url = "/device/local/play/stream";
		public RequestData(){
			content = new Content();
		}
	}
	public RequestData data;
	
	public ScreenPlaySet() {
		data = new RequestData();
	}
    @Override
    public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.ScreenPlaySet", gson.toJson(data), "217731");
    }
    @Override
    public TelberenResponse createResponse(){
    	return new Response();
    }	
}
