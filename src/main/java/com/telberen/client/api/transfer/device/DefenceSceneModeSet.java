/*
 * Sets a device's scene mode by sending a single type string, and reads a time string back from
 * the reply.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DefenceSceneModeSet extends SaasApiRequest {

	public static class RequestData {
		public final String url = "/device/scenemode/config";
		public String deviceId;
		public Content content = new Content();

		public static class Content {
			/**
			 * Unlike DeviceReset's int type, this is a String, so an unset value is left out of
			 * the JSON rather than sent as 0.
			 */
			public String type;
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.device.DefenceSceneModeSet", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {

		/**
		 * This is null after parsing when the reply has no time key.
		 */
		public String time;

	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
