/*
 * Queries light state via /device/siren/query. The request sends clientLocalTime in content, and
 * the reply returns three light fields, a clientLocalTime string and an int time.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SirenLightsStatusQuery extends SaasApiRequest {
	public static class ResponseData {
		/**
		 * The light fields are strings copied as the reply gives them. time is an int, so it stays
		 * 0 when the reply omits it.
		 */
		public String  whiteLight;			
		public String searchLight;
		public String superWhiteLight;
		public String clientLocalTime;	
		public int time;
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
			 * Null unless the caller sets it; while null, Gson drops it and content is sent as an
			 * empty object.
			 */
			public String clientLocalTime;	
		}
		public Content content;		
		public String deviceId;
		public final String url = "/device/siren/query";
		public RequestData(){
			content = new Content();
		}
	}
	public RequestData data;	
	public SirenLightsStatusQuery() {
		data = new RequestData();
	}
    @Override
    public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.SirenLightsStatusQuery", gson.toJson(data), "222008");
    }
    @Override
    public TelberenResponse createResponse(){
    	return new Response();
    }	
}
