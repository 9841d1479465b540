/*
 * Reads a device's alarm sound from "things.ap.GetApAlarmSound", sending only deviceId and
 * receiving sound as a String. That String has the same type as the value SetApAlarmSound sends.
 */
package com.telberen.client.api.things.ap;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetApAlarmSound extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("things.ap.GetApAlarmSound",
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
				// If the reply has no sound key, sound stays null. If a JsonParseException is
				// thrown, the whole data object is null instead.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public String sound;
	}

	public static class RequestData {
		public String deviceId;
	}
}
