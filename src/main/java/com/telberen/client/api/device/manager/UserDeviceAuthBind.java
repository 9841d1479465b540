/*
 * Binds a device to the user through the "device.manager.UserDeviceAuthBind" call. The request
 * holds the device id, position and device credentials, serialized by Gson in build. The reply
 * gives the device name, account, bind status and record and stream settings, all as Strings.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UserDeviceAuthBind extends SaasApiRequest {
	
	public static class RequestData {
    	public String	deviceId;
    	public String	latitude;
    	public String	longitude;
    	public String	deviceUsername;
    	public String	devicePassword;
	}
	public static class ResponseData {
		public String	deviceName;
		public String	userAccount;
		public String	bindStatus;
		public String	recordSaveDays;
		/**
		 * Gson matches the key "seviceTime" exactly as spelled here. A reply key spelled any other
		 * way leaves this field null.
		 */
		public String	seviceTime;
		public String	streamType;
	}
	public RequestData	data = new RequestData();
	
    @Override
	public boolean build() {
    	String	jData = new Gson().toJson(data);
		return buildSaasApi("device.manager.UserDeviceAuthBind", jData, "221918");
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
				// If parsing fails, data keeps its earlier value, and only a trace is printed.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
