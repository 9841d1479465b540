/*
 * Deletes a sound on a device, identified by channel, index, relation type and serial number in
 * data.content; the reply carries nothing the class reads.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeleteSound extends SaasApiRequest {

	public static class RequestData {
		public final String url = "/device/delete/sound";
		public String deviceId;
		public Content content = new Content();

		public static class Content {
			public String chan;
			/**
			 * As a primitive, index is always serialized, so leaving it unset sends 0, while the
			 * three String fields are left out of the JSON when null.
			 */
			public int index;
			public String relateType;
			public String sn;
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.device.DeleteSound", new Gson().toJson(data), "221918");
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
