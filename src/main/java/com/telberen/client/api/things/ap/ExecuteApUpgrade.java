/*
 * Asks "things.ap.ExecuteApUpgrade" to upgrade the AP named by apId and deviceId, using
 * packageUrl. data is serialized when build is called. The reply holds only _nouse.
 * GetApUpgradeProgress in the same package takes the same apId and deviceId and returns percent
 * and status.
 */
package com.telberen.client.api.things.ap;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ExecuteApUpgrade extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("things.ap.ExecuteApUpgrade",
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
		public String apId;
		public String deviceId;
		/**
		 * By default Gson drops a null packageUrl from the body instead of sending null.
		 */
		public String packageUrl;
	}
}
