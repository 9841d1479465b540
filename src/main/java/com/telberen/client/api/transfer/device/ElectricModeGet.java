/*
 * Reads the electric mode of a device channel identified by chan and sn, and parses the reply into
 * the current mode and a modes list.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ElectricModeGet extends SaasApiRequest {

	public static class RequestData {
		public final String url = "/device/electric/mode/query";
		public String deviceId;
		public Content content = new Content();

		public static class Content {
			public String chan;
			/**
			 * Like chan, sn is left out of the JSON when null.
			 */
			public String sn;
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.device.ElectricModeGet", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {

		public String mode;
		/**
		 * This stays an empty list when the reply omits modes, because Gson keeps the
		 * constructor's value for missing keys.
		 */
		public List<String> modes = new ArrayList<String>();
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
