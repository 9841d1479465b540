/*
 * Configures detection sensitivity for one channel via /device/smd/detection/config. RequestData
 * nests Content, which nests Sensitivity. Each constructor creates the next level, so
 * data.content.sensitivity.human can be set directly after construction.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SmdDetectionConfig extends SaasApiRequest {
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
			public static class Sensitivity {
				/**
				 * If left null, this field is omitted and sensitivity goes out as an empty object.
				 */
				public String human;
			}
			public Sensitivity sensitivity;
			/**
			 * An int, so an unset channel is sent as 0 rather than being left out like the null
			 * string fields.
			 */
			public int chan;
			public Content(){
				sensitivity = new Sensitivity();
			}
		}
		public Content content;		
		public String deviceId;
		public final String url = "/device/smd/detection/config";
		public RequestData(){
			content = new Content();
		}
	}
	public RequestData data;
	
	public SmdDetectionConfig() {
		data = new RequestData();
	}
    @Override
    public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.SmdDetectionConfig", gson.toJson(data), "221918");
    }
    @Override
    public TelberenResponse createResponse(){
    	return new Response();
    }	
}
