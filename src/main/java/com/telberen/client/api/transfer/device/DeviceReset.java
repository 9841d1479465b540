/*
 * Sends a reset command to a device carrying one integer type in data.content, then parses a reply
 * whose only mapped field is an int.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceReset extends SaasApiRequest {

	public static class RequestData {
		public final String url = "/device/reset";
		public String deviceId;
		public Content content = new Content();

		public static class Content {
			/**
			 * Because type is an int, an unset value is sent as 0 rather than left out; for
			 * deviceId d1 the body is
			 * {"url":"/device/reset","deviceId":"d1","content":{"type":0}}.
			 */
			public int type;
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.device.DeviceReset", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {

		public int _nouse;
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
