/*
 * Requests device.manager.BluetoothDevTokenGet for a deviceId and randomIv. build serializes data
 * with Gson for buildSaasApi, and Response.parseData reads back a deviceToken string, or leaves
 * data null if parsing throws.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class BluetoothDevTokenGet extends SaasApiRequest{
	public static class RequestData {
		public String deviceId;
		/**
		 * Sent as given. Nothing here generates or checks the value, so the caller must supply it.
		 */
		public String randomIv;
	}

	public static class ResponseData {

		public String deviceToken;

	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.manager.BluetoothDevTokenGet", json, "221918");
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
