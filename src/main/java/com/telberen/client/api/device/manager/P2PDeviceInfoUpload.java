/*
 * Uploads a device's identity, credentials and per-channel details through the
 * "device.manager.P2PDeviceInfoUpload" call. Gson serializes the whole data object, including the
 * nested channel list, into the JSON given to buildSaasApi. The reply is decoded into a
 * ResponseData that carries only _nouse.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class P2PDeviceInfoUpload extends SaasApiRequest {
	
	public static class RequestData {
    	public String	deviceId;
    	public String	deviceName;
    	public String	deviceUsername;
    	public String	devicePassword;
    	
    	public static class ChannelsElement {
    		public String	channelId;
    		public String	channelName;
    		public String	channelPictureMode;
    	}
    	/**
    	 * Callers add one ChannelsElement per channel. Each element is sent as a JSON object, and
    	 * its null String fields are left out of it.
    	 */
    	public List<ChannelsElement> channels = new ArrayList();
	}
	public static class ResponseData {
		public int	_nouse;
	}
	public RequestData	data = new RequestData();
	
    @Override
	public boolean build() {
    	String	jData = new Gson().toJson(data);
		return buildSaasApi("device.manager.P2PDeviceInfoUpload", jData, "221918");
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
				// A JsonParseException is caught and printed, so data can stay null after a bad
				// reply.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
