/*
 * Asks "strategy.timePhoto.TimePhotoPermissionGet" about a device on a channel and receives result
 * and endTime as strings. build serializes data when it runs. The Response from createResponse
 * then fills ResponseData from the reply, or leaves it null if parsing fails.
 */
package com.telberen.client.api.strategy.timePhoto;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TimePhotoPermissionGet extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("strategy.timePhoto.TimePhotoPermissionGet",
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
				// Keys with no matching field are ignored. A JSON number under result or endTime
				// is kept as its text, so 1 becomes "1".
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public String endTime;
		public String result;
	}

	public static class RequestData {
		public String channelId;
		public String deviceId;
	}
}
