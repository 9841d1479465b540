/*
 * Sends device.live.UpdatePublicLive with a device, channel, publicTime, token and enable value.
 * build makes the JSON with Gson for buildSaasApi, and Response.parseData reads back a page
 * string.
 */
package com.telberen.client.api.device.live;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UpdatePublicLive extends SaasApiRequest{
	public static class RequestData {
		public String deviceId;
		public String channelId;
		public long publicTime;
		public String token;
		/**
		 * A string, not a boolean, so the text the caller sets is sent unchanged. A null value
		 * leaves the key out.
		 */
		public String enable;
	}

	public static class ResponseData {
		public String page;
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.live.UpdatePublicLive", json, "221918");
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
