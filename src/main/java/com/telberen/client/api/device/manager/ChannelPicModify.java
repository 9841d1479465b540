/*
 * Sends device.manager.ChannelPicModify with picture data for a device channel. build serializes
 * data with Gson for buildSaasApi. Response.parseData reads back the picUrl, or leaves data null
 * if parsing throws.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ChannelPicModify extends SaasApiRequest{
	public static class RequestData {
		/**
		 * build adds no encoding of its own. Gson only escapes this as a JSON string, so the
		 * picture must already be held as text, and its size sets the size of the request body.
		 */
		public String pictureData;
		public String deviceId;
		public String channelId;
		public String picType;

	}

	public static class ResponseData {

		public String picUrl;

	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.manager.ChannelPicModify", json, "221918");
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
