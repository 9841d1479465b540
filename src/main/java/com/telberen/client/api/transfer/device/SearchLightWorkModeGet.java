/*
 * Reads the work mode of one chan and sn via /device/searchlight/mode/query. The reply is mapped
 * onto ResponseData, which holds a top-level index and a values list of index and mode pairs.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchLightWorkModeGet extends SaasApiRequest {
	public static class ResponseData {
		/**
		 * Kept apart from the index inside each ValuesElement. No code here links the two; it only
		 * copies what the reply holds.
		 */
		public String index;			
		public static class ValuesElement {
			public String index;			
			public String mode;
		}
		public List<ValuesElement> values; 
		/**
		 * values starts empty, so a reply without values still leaves a list the caller can
		 * iterate.
		 */
		public ResponseData(){
			values = new ArrayList<ValuesElement>();				
		}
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
		}
		public Content content;		
		public String deviceId;
		public final String url = "/device/searchlight/mode/query";
		public RequestData(){
			content = new Content();
		}
	}
	public RequestData data;
	
	public SearchLightWorkModeGet() {
		data = new RequestData();
	}
    @Override
    public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.SearchLightWorkModeGet", gson.toJson(data), "221918");
    }
    @Override
    public TelberenResponse createResponse(){
    	return new Response();
    }	
}
