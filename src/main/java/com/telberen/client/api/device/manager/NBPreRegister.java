/*
 * Registers a device through the "device.manager.NBPreRegister" call. Callers fill the public data
 * object first; build reads it at call time, turns it into JSON with Gson and passes the result to
 * buildSaasApi. createResponse supplies a Response whose parseData decodes the reply into a
 * deviceId. Gson uses the public field names as JSON keys, so renaming a RequestData field changes
 * what is sent.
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

public class NBPreRegister extends SaasApiRequest {
	
	public static class RequestData {
    	public String	deviceName;
    	public int	chip;
    	public String	desc;
    	/**
    	 * Starts as an empty list, so an untouched tag list is sent as an empty JSON array instead
    	 * of being dropped.
    	 */
    	public List<String> tags = new ArrayList();
    	public String	protocol;
    	public String	imei;
    	public String	auth;
    	public static class Location {
    		public int	lon;
    		public int	lat;
    		public int	ele;
    	}
    	/**
    	 * location and other are created here, so their int fields are always sent, as 0 when
    	 * unset. Unset String fields stay null, and Gson omits them by default.
    	 */
    	public Location	location = new Location();
    	public String	obsv;
    	public static class Other {
    		public int	_nouse;
    	}
    	public Other	other = new Other();
	}
	public static class ResponseData {
		public String	deviceId;
	}
	public RequestData	data = new RequestData();
	
    @Override
	public boolean build() {
    	String	jData = new Gson().toJson(data);
		return buildSaasApi("device.manager.NBPreRegister", jData, "221918");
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
				// On a JsonParseException the trace is printed and data keeps its earlier value,
				// which is null on a fresh Response.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
