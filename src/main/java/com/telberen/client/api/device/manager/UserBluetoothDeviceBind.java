/*
 * Binds a Bluetooth device to the user through the "device.manager.UserBluetoothDeviceBind" call.
 * Device identity, token, model, uuid, name and position go out as JSON built by Gson in build.
 * The reply gives the bound account and a bind status.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UserBluetoothDeviceBind extends SaasApiRequest {
	
	public static class RequestData {
    	public String	deviceId;
    	public String	deviceToken;
    	public String	deviceModel;
    	public String	uuid;
    	public String	name;
    	/**
    	 * Latitude and longitude are Strings here, so they are sent as JSON strings, not numbers,
    	 * and are omitted while null.
    	 */
    	public String	latitude;
    	public String	longitude;
	}
	public static class ResponseData {
		public String	userAccount;
		public String	bindStatus;
	}
	public RequestData	data = new RequestData();
	
    @Override
	public boolean build() {
    	String	jData = new Gson().toJson(data);
		return buildSaasApi("device.manager.UserBluetoothDeviceBind", jData, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}


	public static class Response extends SaasApiResponse {
        
		public ResponseData	data;
		
		@Override
		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			
			try {
				// On a parse failure the trace is printed and data keeps its earlier value.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
