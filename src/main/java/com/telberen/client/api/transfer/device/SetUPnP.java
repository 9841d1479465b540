/*
 * Sends a serviceType and an enable value with the path /device/UPnP/enable and expects a reply
 * with no fields the caller needs. build serializes data, including url, and createResponse
 * supplies the Response to parse into.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetUPnP extends SaasApiRequest {
	public static class ResponseData {
		public int _nouse;			
	}
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		/**
		 * Only JsonParseException is caught. A null json throws NullPointerException from toString
		 * before Gson runs.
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
			public String serviceType;	
			/**
			 * A String, not a boolean, so whatever text the caller sets is sent as a JSON string.
			 */
			public String  enable;	
		}
		public Content content;		
		public String deviceId;
		public final String url = "/device/UPnP/enable";
		public RequestData(){
			content = new Content();
		}
	}
	public RequestData data;	
	public SetUPnP() {
		data = new RequestData();
	}
    @Override
    public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.SetUPnP", gson.toJson(data), "221918");
    }
    @Override
    public TelberenResponse createResponse(){
    	return new Response();
    }	
}
