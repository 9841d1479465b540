/*
 * Queries "things.ap.GetApUpgradeProgress" with apId and deviceId and returns percent, status and
 * version, all as strings. Each call to build serializes data as it is at that moment. The reply
 * is mapped onto ResponseData by the Response from createResponse.
 */
package com.telberen.client.api.things.ap;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetApUpgradeProgress extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("things.ap.GetApUpgradeProgress",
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
		/**
		 * percent is a String, so a JSON number such as 40 is stored as "40". Parse it before
		 * comparing it as a number.
		 */
		public String percent;
		public String status;
		public String version;
	}

	public static class RequestData {
		public String apId;
		public String deviceId;
	}
}
