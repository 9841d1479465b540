/*
 * Sends pictureData for a device and reads back a picUrl from the reply. build serializes both
 * request fields and passes them to buildSaasApi with the method name and a fixed third argument.
 * createResponse returns the Response that maps the reply to ResponseData.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceScreenAdd extends SaasApiRequest{
	
	public static class RequestData{
		/**
		 * pictureData goes into the JSON as whatever string is set, with no further encoding here.
		 */
		public String pictureData;
		public String deviceId;
	}
	
	public static class ResponseData{
		public String picUrl;
	}
	
	public static class Response extends SaasApiResponse{
		
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				data = gson.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
		
	}

	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.manager.DeviceScreenAdd", json, "218166");
	}

	@Override
	public TelberenResponse createResponse() {
		DeviceScreenAdd.Response res = new DeviceScreenAdd.Response();
		return res;
	}

}
