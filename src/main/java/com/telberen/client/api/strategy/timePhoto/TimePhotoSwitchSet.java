/*
 * Sets the time-photo switch for a device on a channel through
 * "strategy.timePhoto.TimePhotoSwitchSet". build sends channelId, deviceId and switchStatus as one
 * JSON object. The reply is decoded into ResponseData, whose only field is _nouse.
 */
package com.telberen.client.api.strategy.timePhoto;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TimePhotoSwitchSet extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("strategy.timePhoto.TimePhotoSwitchSet",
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
		public String channelId;
		public String deviceId;
		/**
		 * It is sent as a String, the same type as the switchStatus that TimePhotoDetailGet reads
		 * back. A null value is omitted from the body.
		 */
		public String switchStatus;
	}
}
