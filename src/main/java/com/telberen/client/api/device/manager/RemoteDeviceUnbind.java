/*
 * Unbinds a device channel through the "device.manager.RemoteDeviceUnbind" call. build serializes
 * data with Gson and hands the JSON to buildSaasApi. The reply is decoded into a ResponseData
 * holding only _nouse.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class RemoteDeviceUnbind extends SaasApiRequest {
	
	public static class RequestData {
    	public String	deviceId;
    	public String	channelId;
    	/**
    	 * Both delete flags are Strings, so they are sent as JSON strings and are omitted whenever
    	 * they are null.
    	 */
    	public String	deleteCloudRecords;
    	public String	deleteCloudAlarms;
	}
	public static class ResponseData {
		public int	_nouse;
	}
	public RequestData	data = new RequestData();
	
    @Override
	public boolean build() {
    	String	jData = new Gson().toJson(data);
		return buildSaasApi("device.manager.RemoteDeviceUnbind", jData, "221918");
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
				// A malformed reply only prints a stack trace, and data stays null.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
