/*
 * Binds a device to the user through the "device.manager.UserDeviceBind" call. Compared with
 * UserDeviceAuthBind, the request adds code, imeiCode and deviceKey. The reply fields are the
 * same, but they decode into this class's own ResponseData.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UserDeviceBind extends SaasApiRequest {
	
	public static class RequestData {
    	public String	deviceId;
    	public String	latitude;
    	public String	longitude;
    	public String	deviceUsername;
    	public String	devicePassword;
    	/**
    	 * code, imeiCode and deviceKey are optional at the serialization level: while null they
    	 * are left out of the JSON, so callers set only those they need.
    	 */
    	public String	code;
    	public String	imeiCode;
    	public String	deviceKey;
	}
	public static class ResponseData {
		public String	deviceName;
		public String	userAccount;
		public String	bindStatus;
		public String	recordSaveDays;
		/**
		 * Decoded by the exact key "seviceTime", so the reply must use that spelling for this
		 * field to be filled.
		 */
		public String	seviceTime;
		public String	streamType;
	}
	public RequestData	data = new RequestData();
	
    @Override
	public boolean build() {
    	String	jData = new Gson().toJson(data);
		return buildSaasApi("device.manager.UserDeviceBind", jData, "221918");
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
				// A JsonParseException is caught and printed, and data may stay null.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
