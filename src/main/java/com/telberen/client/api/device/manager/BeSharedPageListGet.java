/*
 * Pages through device.manager.BeSharedPageListGet by offset, pageSize and ownerId. build
 * serializes these with Gson for buildSaasApi. Response.parseData maps the reply into a deviceList
 * where each device carries its own channels list and apList, each entry with share status and
 * function fields.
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

public class BeSharedPageListGet extends SaasApiRequest{
	public static class RequestData {
		/**
		 * offset, pageSize and ownerId are plain numbers sent as given and as 0 when unset.
		 * Nothing here checks their range.
		 */
		public int offset;
		public int pageSize;
		public long ownerId;

	}

	public static class ResponseData {
		public static class DeviceListElement {
			public static class ChannelsElement {

				public String channelId;

				public String channelName;

				public String status;

				public String ability;

				public String shareStatus;

				public String shareFunctions;

			}

			public static class ApListElement {

				public String apId;

				public String apName;

				public String apModel;

				public String apVersion;

				public String apEnable;

				public String apType;

				/**
				 * apStatus is the one int in ApListElement, so a missing key reads as 0 while the
				 * string fields read as null.
				 */
				public int apStatus;

				public String apCapacity;

				public String shareFunctions;

			}

			public String productModel;
			public String productId;
			public List<ApListElement> apList = new ArrayList<ApListElement>();

			public String deviceId;

			public String name;

			public String deviceModel;

			public String channelNum;

			public String shareStatus;

			public String shareFunctions;

			/**
			 * channels and apList start empty for each device and are filled only from arrays
			 * present in the reply.
			 */
			public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

		}

		public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();

	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.manager.BeSharedPageListGet", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject json_data) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(json_data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
