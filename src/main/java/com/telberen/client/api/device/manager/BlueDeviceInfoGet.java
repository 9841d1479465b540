/*
 * Fetches device.manager.BlueDeviceInfoGet for one deviceId. build serializes data with Gson for
 * buildSaasApi. Response.parseData maps the reply into flat version and package fields, which stay
 * null or false where the reply has no matching key.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class BlueDeviceInfoGet extends SaasApiRequest{
	public static class RequestData {
		public String deviceId;
	}

	public static class ResponseData {

		/**
		 * Reads as false when the reply lacks hasNewVersion, the same as an explicit false.
		 */
		public boolean hasNewVersion ;
		public String tag1;
		public String language;
		public String standard;
		public String version;
		public String attention;
		/**
		 * JSON keys must match field names exactly, so this maps only a key spelled SWVersion with
		 * that capitalization.
		 */
		public String SWVersion;
		public String vendor;
		public String build;
		public String packageId;
		public String packageUrl;
		public String serial;
		public String catalog;
		public String ability;
		public String tag2;

	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.manager.BlueDeviceInfoGet", json, "221918");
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
