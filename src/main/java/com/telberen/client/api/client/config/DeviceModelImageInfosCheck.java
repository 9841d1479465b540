/*
 * Asks, through buildSaasApi with the method name "client.config.DeviceModelImageInfosCheck",
 * whether device model images changed since a given updateTime. The reply's isUpdated field
 * arrives in ResponseData as a String.
 */
package com.telberen.client.api.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceModelImageInfosCheck extends SaasApiRequest {
	public RequestData data;
	
	public DeviceModelImageInfosCheck() {
		data = new RequestData();
	}
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String jsonDataStr = gson.toJson(data);
		return buildSaasApi("client.config.DeviceModelImageInfosCheck", jsonDataStr, "221918");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}


	public static class Response extends SaasApiResponse {
		public ResponseData data;

		/**
		 * On a JsonParseException the trace is printed and data keeps its old value, which is null
		 * for a fresh Response, so readers must test data before use.
		 */
		@Override
		public void parseData(JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class RequestData {
		public String updateTime;
	}

	public static class ResponseData {
		public String isUpdated;
	}
}
