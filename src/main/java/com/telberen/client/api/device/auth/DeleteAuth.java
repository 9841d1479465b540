/*
 * Sends device.auth.DeleteAuth with an entry id plus the device channels, friends and groups
 * listed in data. build serializes data with Gson and hands it to buildSaasApi. The Response from
 * createResponse parses the reply, whose ResponseData holds only _nouse.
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

public class DeleteAuth extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("device.auth.DeleteAuth", new Gson().toJson(data), "221918");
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
				// On a parse error only the trace is printed, and data stays null.
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public int _nouse;
	}

	public static class RequestData {

		/**
		 * A primitive long is always serialized, so this is sent as 0 when unset.
		 */
		public long id;
		public List<AuthChannelsElement> authChannels = new ArrayList<RequestData.AuthChannelsElement>();
		public List<Long> friends = new ArrayList<Long>();
		public List<Long> groups = new ArrayList<Long>();

		public static class AuthChannelsElement {
			public String deviceCode;
			public String channelId;
		}
	}
}
