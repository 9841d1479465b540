/*
 * Asks for usage records of several devices at once. Each returned entry is mapped to a
 * DevicesElement holding a recording count, day counts, power-on figures and a report time. The
 * request is the deviceIds list serialized by Gson, and the Response from createResponse parses
 * the reply.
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

public class DeviceOperatingLogGet extends SaasApiRequest{
	
	public static class RequestData{
		/**
		 * An empty list is serialized as "deviceIds":[] rather than being omitted, because the
		 * field is non-null.
		 */
		public List<String> deviceIds = new ArrayList<String>();
	}
	
	public static class ResponseData{

		public static class DevicesElement{
			public int recordingCount;
			public String deviceId;
			public int usedDays;
			public int remainingDays;
			public int powerOnTime;
			public int powerOnCount;
			/**
			 * reportTime stays a String, since Gson does no date parsing here.
			 */
			public String reportTime;
		}

		public List<DevicesElement> devices = new ArrayList<DevicesElement>();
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
		return buildSaasApi("device.manager.DeviceOperatingLogGet", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		DeviceOperatingLogGet.Response res = new DeviceOperatingLogGet.Response();
		return res;
	}

}
