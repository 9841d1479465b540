/*
 * Sends device.manager.BlueDeviceInfoSet with device description strings. build serializes them
 * with Gson for buildSaasApi, and the Response only parses a reply with no used content.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class BlueDeviceInfoSet extends SaasApiRequest{
	public static class RequestData {
		/**
		 * Every field here is a string, so any left null is dropped and only the set ones are
		 * sent. For example, setting just deviceId sends a body with that one key.
		 */
		public String catalog;
		public String build;
		public String tag1;
		public String language;
		public String deviceModel;
		public String deviceId;
		public String standard;
		public String vendor;
		public String SWVersion;
		public String serial;
		public String tag2;
		public String ability;
	}

	public static class ResponseData {

		public int _nouse;

	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.manager.BlueDeviceInfoSet", json, "221918");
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
