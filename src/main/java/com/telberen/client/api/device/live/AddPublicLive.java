/*
 * Sends device.live.AddPublicLive with a nested source description and reads back page, token and
 * a list of streams. build serializes data with Gson and passes it to buildSaasApi. The Response
 * returned by createResponse fills its data from the reply through parseData.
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

public class AddPublicLive extends SaasApiRequest{
	public static class RequestData {
		public static class Source {
			public static class Device {
				public String deviceId;
				public int streamId;
				public String channelId;

			}

			public static class Stream {
				public String url;

			}

			public static class Record {
				public String deviceId;
				public String channelId;
				public String type;
				public String begin;
				public String end;
			}

			/**
			 * Device, Stream and Record are created up front, so all three always appear under
			 * source. On a fresh request, source serializes as
			 * {"device":{"streamId":0},"stream":{},"record":{}}.
			 */
			public Device device = new Device();
			public Stream stream = new Stream();
			public Record record = new Record();
		}

		public String mode;
		public String type;
		public long ownerId;
		public String pid;
		public String beginTime;
		public String endTime;
		public int coverUpdate;

		public Source source = new Source();

	}

	public static class ResponseData {
		public static class StreamsElement {
			public int streamId;
			public String urlHttps;
			public String coverUrl;
			public String url;
		}

		public String page;
		public String token;
		/**
		 * If the reply has no streams key, this keeps the empty list from the initializer and does
		 * not become null.
		 */
		public List<StreamsElement> streams = new ArrayList<StreamsElement>();
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.live.AddPublicLive", json, "221918");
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
