/*
 * Queries a device's status through the serialBoard query path, sending only deviceId and parsing
 * one status string from the reply.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceStatus extends SaasApiRequest {

	public static class RequestData {
		public final String url = "/device/serialBoard/query";
		public String deviceId;
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.device.DeviceStatus", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {

		/**
		 * This is null when the reply lacks a status key; if parsing throws, data itself stays
		 * null instead.
		 */
		public String status; // 已经断开连接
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
