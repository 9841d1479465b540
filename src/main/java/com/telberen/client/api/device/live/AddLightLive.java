/*
 * Sends the device.live.AddLightLive call and reads back a url. The caller fills data, and build
 * turns it into JSON with Gson and passes it to buildSaasApi with the method name and the fixed
 * string "221918". createResponse supplies a Response whose parseData maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.device.live;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AddLightLive extends SaasApiRequest{
	public static class RequestData {
		public String deviceId;
		public String channelId;
		public int streamId;
		public int type;
		public String sliceType;
		public String begin;
		public String end;
		public int protocolType;
		public long ownerId;
		public String streamType;
	}

	public static class ResponseData {
		public String url;
	}

	/**
	 * Set the fields before build, because build serializes data at that moment. Gson leaves out
	 * null strings, but the int and long fields are always sent, as 0 when unset.
	 */
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.live.AddLightLive", json, "221918");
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
