/*
 * Sends a channelId and deviceId to "strategy.timePhoto.TimePhotoDetailGet" and reads back endTime
 * and switchStatus. Fill data first, because build serializes it with Gson at the moment it is
 * called. The Response that createResponse returns then maps the reply JSON onto ResponseData by
 * field name.
 */
package com.telberen.client.api.strategy.timePhoto;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TimePhotoDetailGet extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("strategy.timePhoto.TimePhotoDetailGet",
				new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				// If Gson throws a JsonParseException, the trace is printed and data stays null,
				// so callers must check it before use.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public String endTime;
		public String switchStatus;
	}

	public static class RequestData {
		public String channelId;
		public String deviceId;
	}
}
