package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * Sends a dormancy delay for one device channel, packing a channel string and an integer delayTime
 * into data.content.
 */
public class DormantDelay extends SaasApiRequest {

	public static class RequestData {
		public final String url = "/device/dormant/delay";
		public String deviceId;
		public Content content = new Content();

		public static class Content {
			public String chan;
			/**
			 * Because delayTime is a primitive, an unset value is sent as 0; the class applies no
			 * range check, and any int is serialized as given.
			 */
			public int delayTime;
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.device.DormantDelay", new Gson().toJson(data), "221918");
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
