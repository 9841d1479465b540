/*
 * Builds a request carrying devices, each with an order id, a device code and a list of channel
 * order entries, serialized with Gson for buildSaasApi. The reply is parsed into a ResponseData
 * that has only a single int field.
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

public class DeviceOrderAdd extends SaasApiRequest {
		
		public static class RequestData{
			public static class DeviceListElement{	
				
				public static class ChannelIdListElement{	
					
					public String channelId;
					
					public String chnOrderId;
				}
				
				public String devOrderId;
				
				public String deviceCode;
				
				/**
				 * Starts empty, so a device given no channels is serialized with an empty
				 * channelIdList array rather than omitted.
				 */
				public List<ChannelIdListElement> channelIdList = new ArrayList<>();
				
			}
			
			public List<DeviceListElement> deviceList = new ArrayList<>();
		}
		
		public RequestData data = new RequestData();
		
		
		public static class ResponseData{
			
			/**
			 * Filled only when the reply has a key with exactly this name; otherwise it keeps the
			 * int default of 0.
			 */
			public int _nouse;
			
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
			return super.buildSaasApi("device.list.DeviceOrderAdd",
					new Gson().toJson(data), "222796");
		}

		@Override
		public TelberenResponse createResponse() {
			return new Response();
		}
	}
