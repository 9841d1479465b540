/*
 * Writes a mode for one chan and sn of a device, sent with the path
 * /device/searchlight/condition/config. It has the same shape as SearchLightConditionGet but adds
 * mode to Content, and it expects a reply with no fields the caller needs.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SearchLightConditionSet extends SaasApiRequest {
	public static class ResponseData {
		/**
		 * Defaults to 0 and changes only if the reply carries a key of the same name.
		 */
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
			public String chan;	
			public String sn;	
			public String mode;
		}
		public Content content;		
		public String deviceId;
		/**
		 * Declared final but not static, so Gson writes it into the JSON body next to content and
		 * deviceId.
		 */
		public final String url = "/device/searchlight/condition/config";
		public RequestData(){
			content = new Content();
		}
	}
	public RequestData data;
	
	public SearchLightConditionSet() {
		data = new RequestData();
	}
    @Override
    public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.SearchLightConditionSet", gson.toJson(data), "221918");
    }
    @Override
    public TelberenResponse createResponse(){
    	return new Response();
    }	
}
