/*
 * Sends device.auth.AddAuth. The caller sets an authName, a roleId and the device channels,
 * friends and groups to include. build serializes data with Gson for buildSaasApi, and the
 * Response parses the reply into ResponseData, which holds the id of the new entry.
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

/*新增授权*/
public class AddAuth extends SaasApiRequest {

	@Override
	public boolean build() {
		return buildSaasApi("device.auth.AddAuth", new Gson().toJson(data), "221918");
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
				// On failure the trace is printed and data is left null.
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	public static class RequestData {
		public List<AuthChannelsElement> authChannels = new ArrayList<AddAuth.RequestData.AuthChannelsElement>();
		public List<Long> friends = new ArrayList<Long>();
		/**
		 * roleId is a primitive, so an unset roleId is still sent as 0.
		 */
		public long roleId;
		public List<Long> groups = new ArrayList<Long>();
		public String authName;

		public static class AuthChannelsElement {
			public String deviceCode;
			public String channelId;
		}
	}

	public static class ResponseData {
		/**
		 * Stays 0 if the body has no id key.
		 */
		public long id;
	}
}
