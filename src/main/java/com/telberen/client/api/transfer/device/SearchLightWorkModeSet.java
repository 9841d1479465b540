/*
 * Sets the work mode of one chan and sn via /device/searchlight/mode/config by sending an index
 * rather than a mode string. That index is a String, like the index fields SearchLightWorkModeGet
 * reads back.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SearchLightWorkModeSet extends SaasApiRequest {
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
			 * All three content fields are null until set. Gson leaves null fields out of the
			 * JSON, so an unset index is not sent at all.
			 */
			public String chan;	
			public String sn;	
			public String index;				
		}
		public Content content;		
		public String deviceId;
		public final String url = "/device/searchlight/mode/config";
		public RequestData(){
			content = new Content();
		}
	}
	public RequestData data;
	
	public SearchLightWorkModeSet() {
		data = new RequestData();
	}
    @Override
    public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.SearchLightWorkModeSet", gson.toJson(data), "221918");
    }
    @Override
    public TelberenResponse createResponse(){
    	return new Response();
    }	
}
