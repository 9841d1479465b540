/*
 * Removes a device from the user through the "device.manager.UserDeviceCancel" call. The request
 * holds the device id, the two cloud-deletion flags, a type, an account and a validCode, all as
 * Strings. The reply carries only _nouse.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UserDeviceCancel extends SaasApiRequest {
	
	public static class RequestData {
    	public String	deviceId;
    	/**
    	 * Every request field is a String, so any left null is omitted from the JSON rather than
    	 * sent as null.
    	 */
    	public String	deleteCloudRecords;
    	public String	deleteCloudAlarms;
    	public String	type;
    	public String	account;
    	public String	validCode;
	}
	public static class ResponseData {
		public int	_nouse;
	}
	public RequestData	data = new RequestData();
	
    @Override
	public boolean build() {
    	String	jData = new Gson().toJson(data);
		return buildSaasApi("device.manager.UserDeviceCancel", jData, "221918");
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
				// A parse failure prints a trace and leaves data unchanged.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
