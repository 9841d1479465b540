/*
 * Sends device.manager.BluetoothDevTokenUpdate to store a deviceToken for a deviceId. build
 * serializes data with Gson and passes it to buildSaasApi, and the Response only parses a reply
 * with no used content.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class BluetoothDevTokenUpdate extends SaasApiRequest{
	public static class RequestData {
		public String deviceId;
		/**
		 * Passed through unchanged. A null value is omitted from the JSON instead of being sent as
		 * null.
		 */
		public String deviceToken;
	}

	public static class ResponseData {
		
		public int _nouse;
		
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.manager.BluetoothDevTokenUpdate", json, "221918");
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
