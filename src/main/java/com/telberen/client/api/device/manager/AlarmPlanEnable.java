/*
 * Sends device.manager.AlarmPlanEnable for a single deviceId. build serializes data with Gson for
 * buildSaasApi, and Response.parseData only maps a reply with no used content.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AlarmPlanEnable extends SaasApiRequest{
	public static class RequestData {
		/**
		 * The only request field. If it is left null, Gson drops it and the body is {}.
		 */
		public String deviceId;

	}

	public static class ResponseData {

		public int _nouse;

	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.manager.AlarmPlanEnable", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject json_data) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(json_data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
