/*
 * Asks whether introduction content for a device model changed since updateTime: RequestData,
 * including the list of wifiConfigMode strings, is sent through buildSaasApi under
 * "client.config.IntroductionInfosCheck". The reply's isUpdated String lands in ResponseData.
 */
package com.telberen.client.api.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IntroductionInfosCheck extends SaasApiRequest {
 	public RequestData data;
	
	public IntroductionInfosCheck() {
		data = new RequestData();
	}
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String jsonDataStr = gson.toJson(data);
		return buildSaasApi("client.config.IntroductionInfosCheck", jsonDataStr, "221918");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}


	public static class Response extends SaasApiResponse {
		public ResponseData data;

		/**
		 * On a JsonParseException only the trace is printed, and data stays null for a fresh
		 * Response.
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
		public String deviceModelName;
		public String updateTime;
		public List<String> wifiConfigMode;
		
		/**
		 * The list starts empty, so when no modes are added Gson writes "wifiConfigMode":[] rather
		 * than omitting the key.
		 */
		public RequestData() {
			wifiConfigMode = new ArrayList<String>();
		}
	}

	
	public static class ResponseData {
		public String isUpdated;
	}
}
