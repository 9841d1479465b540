/*
 * Sends device.live.DelPublicLive for a pid, device, channel and token through buildSaasApi, using
 * Gson to make the body. The Response only checks that the reply parses into ResponseData.
 */
package com.telberen.client.api.device.live;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DelPublicLive extends SaasApiRequest{
	public static class RequestData {
		public String pid;
		public String deviceId;
		public String channelId;
		public String token;
	}

	public static class ResponseData {
		/**
		 * Nothing in the reply is used here. This int only gives Gson a field, and it stays 0 when
		 * the reply lacks that key.
		 */
		public int _nouse;
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.live.DelPublicLive", json, "221918");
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
