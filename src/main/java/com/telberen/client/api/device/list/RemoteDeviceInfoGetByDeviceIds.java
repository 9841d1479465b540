/*
 * Describes the call that takes device ids with channel id lists and returns, per channel, model,
 * code, IP, version, type and MAC values. build() serializes the request with Gson for
 * buildSaasApi, and the Response parses the reply through Gson into ResponseData.
 */
package com.telberen.client.api.device.list;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemoteDeviceInfoGetByDeviceIds extends SaasApiRequest {
	public static class RequestData {

		public static class DeviceListElement{
			
			public String deviceId;
			
			/**
			 * Serialized as a JSON array of strings; an empty list is still sent as an empty
			 * array.
			 */
			public List<String> channelList = new ArrayList<>();

		}
		
		public List<DeviceListElement> deviceList = new ArrayList<>();
	}
	
	public RequestData data = new RequestData();
	
	public static class ResponseData {
		public static class DeviceListElement{	
			
			/**
			 * Declared before its element type, which Java allows for nested classes; Gson reads
			 * each reply object into ChannelsElement.
			 */
			public List<ChannelsElement> channels = new ArrayList<>();
			
			public String deviceId;
							
			public static class ChannelsElement {
				public String channelId;
				
				public String deviceModel;
				
				public String channelCode;
				
				public String deviceIp;
				
				public String version;
				
				public String deviceType;
				
				public String mac;
			}
		}

		public List<DeviceListElement> deviceList =  new ArrayList<>();
	}
	
	public static class Response extends SaasApiResponse {
		
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean build() {
		return super.buildSaasApi("device.list.RemoteDeviceInfoGetByDeviceIds",
				new Gson().toJson(data), "217731");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
