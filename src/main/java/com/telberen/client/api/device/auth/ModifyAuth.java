/*
 * Sends device.auth.ModifyAuth for the entry with the given id, carrying a roleId and the device
 * channels, friends and groups. build serializes data with Gson for buildSaasApi. The Response
 * from createResponse parses the reply, whose ResponseData holds only _nouse.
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

public class ModifyAuth extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("device.auth.ModifyAuth", new Gson().toJson(data), "221918");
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

	public static class ResponseData {
		public int _nouse;
	}

	public static class RequestData {

		/**
		 * Both ids are primitives, so each is sent as 0 if left unset.
		 */
		public long roleId;
		public long id;
		/**
		 * Empty lists are sent as [] rather than left out.
		 */
		public List<AuthChannelsElement> authChannels = new ArrayList<ModifyAuth.RequestData.AuthChannelsElement>();
		public List<Long> friends = new ArrayList<Long>();
		public List<Long> groups = new ArrayList<Long>();

		public static class AuthChannelsElement {
			public String channelId;
			public String deviceCode;
		}
	}
}
