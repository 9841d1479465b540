/*
 * Fetches a device's scene-mode plan. Only deviceId goes out beside the fixed url, and the reply
 * is parsed into a list of rules, each holding begin time, end time and period strings.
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

public class DefenceSceneModePlanGet extends SaasApiRequest {

	public static class RequestData {
		public final String url = "/device/scenemode/plan/query";
		/**
		 * Left null, deviceId is dropped from the JSON because Gson skips null fields by default;
		 * the body is then just {"url":"/device/scenemode/plan/query"}.
		 */
		public String deviceId;
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.device.DefenceSceneModePlanGet", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {

		public static class RulesElement {
			public String beginTime;
			public String endTime;
			public String period;
		}

		/**
		 * Each RulesElement maps one object of the rules array, and Gson ignores any keys it does
		 * not declare.
		 */
		public List<RulesElement> rules = new ArrayList<RulesElement>();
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
