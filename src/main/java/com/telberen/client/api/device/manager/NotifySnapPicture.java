/*
 * Issues the "device.manager.NotifySnapPicture" call for a device and channel. The request data is
 * Gson-serialized in build, and the reply is decoded into a token and a picture address. Callers
 * set data before build and read Response.data after parseData has run.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class NotifySnapPicture extends SaasApiRequest {
	
	public static class RequestData {
    	public String	deviceId;
    	public String	channelId;
    	public String	type;
	}
	public static class ResponseData {
		public String	token;
		public String	pictureAddr;
	}
	public RequestData	data = new RequestData();
	
    @Override
	public boolean build() {
    	String	jData = new Gson().toJson(data);
		return buildSaasApi("device.manager.NotifySnapPicture", jData, "221918");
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
				// Each field of ResponseData is matched by exact key name, and any key that is
				// absent leaves its field null. A malformed reply only prints a trace.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
