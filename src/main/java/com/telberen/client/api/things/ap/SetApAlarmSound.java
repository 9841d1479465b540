/*
 * Sets a device's alarm sound through "things.ap.SetApAlarmSound", sending deviceId and sound as
 * one JSON object built when build is called. The reply maps onto ResponseData, which holds only
 * _nouse.
 */
package com.telberen.client.api.things.ap;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetApAlarmSound extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("things.ap.SetApAlarmSound",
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
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public int _nouse;
	}

	public static class RequestData {
		public String deviceId;
		/**
		 * Gson leaves sound out of the body when it is null, so assign it before calling build.
		 */
		public String sound;
	}
}
