/*
 * Queries a device's fault-code records. count and offset go out in data.content, and the reply
 * gives a total plus a list of items, each with an integer devTime and a faultCode string.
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

public class ErrorCodeQuery extends SaasApiRequest {

	public static class RequestData {
		public final String url = "/device/errorCode/query";
		public String deviceId;
		public Content content = new Content();

		public static class Content {
			/**
			 * Both are ints and always serialized, so an untouched request sends count 0 and
			 * offset 0.
			 */
			public int count;
			public int offset;
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.device.ErrorCodeQuery", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {

		public static class ItemsElement {
			public int devTime;
			public String faultCode;
		}

		/**
		 * When the reply lacks these keys, total is 0 and items keeps its empty list, so an empty
		 * reply and a failed lookup look alike here.
		 */
		public int total;
		public List<ItemsElement> items = new ArrayList<ItemsElement>();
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
