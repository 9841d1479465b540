/*
 * Writes an electric mode for a device channel; mode is a plain string, the same type as the mode
 * and modes values returned by ElectricModeGet.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ElectricModeSet extends SaasApiRequest {

	public static class RequestData {
		public final String url = "/device/electric/mode/config";
		public String deviceId;
		public Content content = new Content();

		public static class Content {
			public String chan;
			/**
			 * mode is not checked before build(), so whatever string is set is serialized
			 * unchanged.
			 */
			public String mode;
			public String sn;
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.device.ElectricModeSet", new Gson().toJson(data), "221918");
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
