/*
 * Fetches device.manager.BatchDeviceUpgradeListGet, which takes no real input. build serializes
 * the placeholder request with Gson for buildSaasApi, and Response.parseData maps the reply into a
 * list of devices with a name and id.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BatchDeviceUpgradeListGet extends SaasApiRequest{
	public static class RequestData {
		/**
		 * This int is the request's only field, so the body is always {"_nouse":0} and never an
		 * empty object.
		 */
		public int _nouse;
	}

	public static class ResponseData {
		public static class DevicesElement {

			public String deviceName;
			public String deviceId;

		}

		/**
		 * Stays empty, not null, when the reply has no devices key.
		 */
		public List<DevicesElement> devices = new ArrayList<DevicesElement>();
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.manager.BatchDeviceUpgradeListGet", json, "221918");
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
