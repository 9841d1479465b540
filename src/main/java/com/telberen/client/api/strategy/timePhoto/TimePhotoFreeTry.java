/*
 * Posts a channelId and deviceId to "strategy.timePhoto.TimePhotoFreeTry". The reply is mapped
 * onto ResponseData, which holds only _nouse. Set both ids before calling build, since that is
 * when data becomes JSON.
 */
package com.telberen.client.api.strategy.timePhoto;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TimePhotoFreeTry extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		// By default Gson skips null fields, so an unset deviceId is left out of the body rather
		// than sent as null.
		return buildSaasApi("strategy.timePhoto.TimePhotoFreeTry",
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
		 * Because _nouse is a primitive, it stays 0 when the reply has no such key.
		 */
		public int _nouse;
	}

	public static class RequestData {
		public String channelId;
		public String deviceId;
	}
}
