/*
 * Describes the call that takes devices, each with channel id strings, and returns typed attribute
 * entries at both device and channel level. build() serializes the request with Gson for
 * buildSaasApi. The Response fills nested DevicesElement, ChannelsElement and AttributesElement
 * lists from the reply.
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

public class NBBasicStatusGet extends SaasApiRequest {
	
	public static class RequestData {
		
		public static class DevicesElement {

			/**
			 * Plain strings, serialized as a JSON array of strings; an empty list is sent as an
			 * empty array.
			 */
			public List<String> channels = new ArrayList<>();

			public String deviceId;

		}
		
		public List<DevicesElement> devices = new ArrayList<>();
	}
	
	public RequestData data = new RequestData();
	
	public static class ResponseData {
		public static class DevicesElement {

			public static class ChannelsElement {

				/**
				 * Channel-level attribute type, distinct from the device-level AttributesElement
				 * below even though both have the same three fields.
				 */
				public static class AttributesElement {
					public String type;
					
					public String value;
					
					public String reportTime;
				}
						
				public String channelId;

				public List<AttributesElement> attributes = new ArrayList<>();

			}
			
			public List<ChannelsElement> channels = new ArrayList<>();

			public static class AttributesElement {
				public String type;
					
				public String value;
					
				public String reportTime;
			}
			
			/**
			 * Device-level attributes; each entry is read through the nested
			 * DevicesElement.AttributesElement type, not the channel one.
			 */
			public List<AttributesElement> attributes = new ArrayList<>();
						
			public String deviceId;

		}

		
		public List<DevicesElement> devices = new ArrayList<>();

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
		return super.buildSaasApi("device.list.NBBasicStatusGet",
				new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
