/*
 * Queries device.live.GetPublicLive for a device channel and token. build serializes data with
 * Gson for buildSaasApi. Response.parseData maps the reply into page, publicTime and a list of
 * streams, each with a url, streamId and state.
 */
package com.telberen.client.api.device.live;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetPublicLive extends SaasApiRequest{
	public static class RequestData {
		public String deviceId;
		public String channelId;
		public String token;
	}

	public static class ResponseData {
		public static class StreamsElement {
			public String url;
			public int streamId;
			public String state;
		}

		public String page;
		public long publicTime;
		/**
		 * Keeps its empty initial list when the reply omits streams, so a loop over it needs no
		 * null check unless the reply sends streams as null.
		 */
		public List<StreamsElement> streams = new ArrayList<StreamsElement>();
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.live.GetPublicLive", json, "221918");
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
