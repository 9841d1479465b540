/*
 * Builds the query sent with the path /device/searchlight/condition/query for one chan and sn of a
 * device, and reads a single mode string back. build serializes RequestData, including the url
 * field. createResponse returns the Response whose parseData maps the reply JSON onto
 * ResponseData.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SearchLightConditionGet extends SaasApiRequest {
	public static class ResponseData {
		public String mode;			
	}
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		/**
		 * If the reply JSON does not match ResponseData, Gson throws JsonParseException. The trace
		 * is printed and data keeps its old value, which is null on a fresh Response.
		 */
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
		}
		public Content content;		
		public String deviceId;
		public final String url = "/device/searchlight/condition/query";
		public RequestData(){
			content = new Content();
		}
	}
	public RequestData data;
	
	public SearchLightConditionGet() {
		data = new RequestData();
	}
    @Override
    public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.SearchLightConditionGet", gson.toJson(data), "221918");
    }
    @Override
    public TelberenResponse createResponse(){
    	return new Response();
    }	
}
