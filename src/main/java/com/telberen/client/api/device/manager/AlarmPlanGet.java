/*
 * Fetches device.manager.AlarmPlanGet for a device and channel. build serializes data with Gson
 * for buildSaasApi. Response.parseData turns the reply into channels, each holding a list of rules
 * with beginTime, endTime, period and enable.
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

public class AlarmPlanGet extends SaasApiRequest{
	public static class RequestData {
		public String deviceId;
		public String channelId;

	}

	public static class ResponseData {
		public static class ChannelsElement {
			public static class RulesElement {

				public String beginTime;

				public String endTime;

				public String period;

				/**
				 * A rule without an enable key reads as false, the primitive default, the same as
				 * an explicit false.
				 */
				public boolean enable;

			}

			public String channelId;

			/**
			 * Each channel's rules list starts empty and is replaced only when the reply has a
			 * rules array for that channel.
			 */
			public List<RulesElement> rules = new ArrayList<RulesElement>();

		}

		public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.manager.AlarmPlanGet", json, "221918");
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
