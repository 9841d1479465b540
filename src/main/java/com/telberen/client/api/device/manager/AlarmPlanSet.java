/*
 * Sends device.manager.AlarmPlanSet with a device, a channel and the rules list the caller builds.
 * build serializes it with Gson for buildSaasApi, and the Response only parses a reply with no
 * used content.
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

public class AlarmPlanSet extends SaasApiRequest{
	public static class RequestData {
		public static class RulesElement {
			public String beginTime;
			public String endTime;
			public String period;
			/**
			 * Always serialized, as false when unset.
			 */
			public boolean enable;
		}
		public String deviceId;
		public String channelId;
		/**
		 * Add RulesElement entries before build. An empty list is still sent as "rules":[] and is
		 * not omitted.
		 */
		public List<RulesElement> rules = new ArrayList<RulesElement>();
	}

	public static class ResponseData {
		public int _nouse;
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.manager.AlarmPlanSet", json, "221918");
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
