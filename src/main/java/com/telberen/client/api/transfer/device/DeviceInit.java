/*
 * Sends an init command for a device with only deviceId and the fixed url, and parses a reply that
 * holds no data the class uses.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceInit extends SaasApiRequest {

	public static class RequestData {
		public final String url = "/device/init";
		/**
		 * This is the only field a caller sets; if it is null, the JSON contains only url.
		 */
		public String deviceId;
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.device.DeviceInit", new Gson().toJson(data), "221918");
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
				// A parse failure prints the stack trace and leaves data null, so code reading
				// data afterwards must allow for null.
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
