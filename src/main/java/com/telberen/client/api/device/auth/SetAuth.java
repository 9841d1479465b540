/*
 * Sends device.auth.SetAuth for the entry with the given id, carrying the device channels, friends
 * and groups. build serializes data with Gson for buildSaasApi. The Response from createResponse
 * parses the reply, whose ResponseData holds only _nouse.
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

/*修改授权*/
public class SetAuth extends SaasApiRequest {

	@Override
	public boolean build() {
		return buildSaasApi("device.auth.SetAuth", new Gson().toJson(data), "221918");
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
		 * Within each channel element, an unset deviceCode or channelId is dropped from the JSON.
		 */
		public List<AuthChannelsElement> authChannels = new ArrayList<SetAuth.RequestData.AuthChannelsElement>();
		public List<Long> friends = new ArrayList<Long>();
		public List<Long> groups = new ArrayList<Long>();
		/**
		 * A primitive, so it is sent as 0 when unset.
		 */
		public long id;

		public static class AuthChannelsElement {
			public String deviceCode;
			public String channelId;
		}
	}

	public static class ResponseData {
		public int _nouse;
	}
}
