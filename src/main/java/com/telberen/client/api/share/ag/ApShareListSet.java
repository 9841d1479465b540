/*
 * Sets the share list for a device and apId: each element pairs a user id with a functions string.
 * build serializes the whole list into one JSON body. The reply carries no fields the client uses.
 */
package com.telberen.client.api.share.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApShareListSet extends SaasApiRequest {

	public static class RequestData {
		public static class ShareListElement {
			public String userId;
			/**
			 * A null functions is dropped from that element's JSON object, leaving only userId.
			 */
			public String functions;
		}
		public String deviceId;
		public String apId;
		/**
		 * The list starts empty and is serialized as "shareList":[] when nothing is added.
		 * Elements go out in list order, and duplicates are sent as they are.
		 */
		public List<ShareListElement> shareList = new ArrayList<ShareListElement>();
	}

	public static class ResponseData {
		public int _nouse;
	}

	@Override
	public boolean build() {
		return this.buildSaasApi("share.ag.ApShareListSet",
				new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataJson) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();
}
