/*
 * Removes a shared entry, named by apId and deviceId. The reply carries no fields the client uses.
 * Calls follow the shared order: fill data, call build, then parse the reply through the Response
 * from createResponse.
 */
package com.telberen.client.api.share.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ApBeSharedDel extends SaasApiRequest {

	public static class RequestData {
		public String apId;
		public String deviceId;
	}

	public static class ResponseData {
		/**
		 * The reply has no meaningful fields, so callers can only learn success or failure from
		 * what SaasApiResponse holds.
		 */
		public int _nouse;
	}

	@Override
	public boolean build() {
		return this.buildSaasApi("share.ag.ApBeSharedDel",
				new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataJson) {
			Gson gson = new Gson();
			try {
				// Gson maps only matching keys, so any payload, even {}, yields a ResponseData
				// with _nouse left at 0.
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();
}
