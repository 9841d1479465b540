/*
 * Describes the paged call that returns device ids with their channel ids. build() serializes data
 * with Gson for buildSaasApi, and the Response created by createResponse parses the reply into
 * ResponseData through Gson.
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

public class DeviceLinkedListPageGet extends SaasApiRequest {
	public static class RequestData {
		/**
		 * sortType, limit and offset are primitives, so Gson always writes them, as 0 when unset;
		 * type is left out of the JSON while it is null.
		 */
		public int sortType;
		
		public String type;
		
		public int limit;
		
		public int offset;
		
	}
	
	public RequestData data = new RequestData();
	
	public static class ResponseData {
		public static class DeviceListElement{			
			public String deviceId;
			
			public static class ChannelsElement {
				public String channelId;
			}

			public List<ChannelsElement> channels = new ArrayList<>();
		}

		public List<DeviceListElement> deviceList = new ArrayList<>();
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
		return super.buildSaasApi("device.list.DeviceLinkedListPageGet",
				new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
