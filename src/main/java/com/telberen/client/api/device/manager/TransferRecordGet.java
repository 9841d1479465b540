/*
 * Looks up a device's transfer record through the "device.manager.TransferRecordGet" call. Only
 * deviceId is sent. The reply is decoded into account and time strings.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TransferRecordGet extends SaasApiRequest {
	
	public static class RequestData {
    	public String	deviceId;
	}
	public static class ResponseData {
		public String	account;
		public String	time;
	}
	public RequestData	data = new RequestData();
	
    @Override
	public boolean build() {
    	String	jData = new Gson().toJson(data);
		return buildSaasApi("device.manager.TransferRecordGet", jData, "221918");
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
				// Reply keys are matched to the ResponseData field names, so a missing key leaves
				// that field null. A JsonParseException only prints its trace.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
