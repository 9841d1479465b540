/*
 * Requests a share code for a device and apId with a functions string, and reads back its type,
 * expiry time and the code text. build serializes the three strings, and parseData fills
 * ResponseData.
 */
package com.telberen.client.api.share.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GenerateQRCode extends SaasApiRequest {

	public static class RequestData {
		public String apId;
		public String deviceId;
		public String functions;
	}

	public static class ResponseData {
		public String type;
		/**
		 * expireTime is a long, so a quoted number is still read. Non-numeric text fails the whole
		 * parse, and data stays unset.
		 */
		public long expireTime;
		public String code;
	}

	@Override
	public boolean build() {
		return this.buildSaasApi("share.ag.GenerateQRCode",
				new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataJson) {
			Gson gson = new Gson();
			try {
				// The JSONObject is turned back into text only so Gson can read it, so each parse
				// walks the payload twice.
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();
}
