/*
 * Requests device.live.CreatePublicLive for one device channel. build serializes data with Gson
 * and passes the JSON, the method name and "221918" to buildSaasApi. Response.parseData reads back
 * the page string, or leaves data null if parsing throws.
 */
package com.telberen.client.api.device.live;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CreatePublicLive extends SaasApiRequest {

	public static class RequestData {
		/**
		 * Sent as a JSON number and as 0 when unset, unlike the string fields, which Gson omits
		 * while they are null.
		 */
		public long publicTime;
		public String deviceId;
		public String channelId;

	}

	public static class ResponseData {
		public String page;
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.live.CreatePublicLive", json, "221918");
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
