/*
 * Sends device.auth.DeviceAuthGet for a device id and a channel id, and reads back share counts
 * and per-user entries. build serializes data with Gson for buildSaasApi, and the Response from
 * createResponse fills ResponseData from the reply body.
 */
package com.telberen.client.api.device.auth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*设备授权查询*/
public class DeviceAuthGet extends SaasApiRequest {

	@Override
	public boolean build() {
		return buildSaasApi("device.auth.DeviceAuthGet", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject saasBody) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(saasBody.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * Gson drops unset String fields from the JSON rather than sending them as null.
		 */
		public String channelId;
		public String deviceId;
	}

	public static class ResponseData {
		public int leftShareCount;
		public int allowShareCount;

		/**
		 * Empty, not null, when the body has no authInfos key.
		 */
		public List<AuthInfosElement> authInfos = new ArrayList<DeviceAuthGet.ResponseData.AuthInfosElement>();

		public static class AuthInfosElement {
			public long userId;

			public String functions;
		}
	}
}
