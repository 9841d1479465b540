/*
 * Reads four int settings, one per screen layout size, through buildSaasApi under
 * "client.config.TourScreenConfigGet". The request body carries only _nouse.
 */
package com.telberen.client.api.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TourScreenConfigGet extends SaasApiRequest {
	public RequestData data;
	
	public TourScreenConfigGet() {
		data = new RequestData();
	}
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String jsonDataStr = gson.toJson(data);
		return buildSaasApi("client.config.TourScreenConfigGet", jsonDataStr, "221918");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}


	public static class Response extends SaasApiResponse {
		public ResponseData data;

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
		/**
		 * Never set in this code, so Gson writes {"_nouse":0} here unless a caller assigns it.
		 */
		public int _nouse;
	}

	
	public static class ResponseData {
		/**
		 * These are primitive ints, so any key missing from the reply reads as 0.
		 */
		public int fourScreen;
		public int nineScreen;
		public int oneScreen;
		public int sixteenScreen;
	}
}
