/*
 * Reads siren time settings via /device/siren/time/query. The request carries no content, only
 * deviceId and url. The reply gives an index and a values list that pairs each index with a time
 * string.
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

public class SirenTimeGet extends SaasApiRequest {
	public static class ResponseData {
		public String  index;			
		public static class ValuesElement {
			public String index;			
			public String  time;
		}
		public List<ValuesElement> values; 
		/**
		 * values starts empty, so callers can iterate it even when the reply lacks the key.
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
		public String deviceId;
		public final String url = "/device/siren/time/query";
		/**
		 * Nothing is set up here: with no content object, the serialized request holds only
		 * deviceId, when set, and url.
		 */
		public RequestData(){
		}
	}
	public RequestData data;	
	public SirenTimeGet() {
		data = new RequestData();
	}
    @Override
    public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.SirenTimeGet", gson.toJson(data), "221918");
    }
    @Override
    public TelberenResponse createResponse(){
    	return new Response();
    }	
}
