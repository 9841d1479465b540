/*
 * Adds shares for a device and apId to one or more accounts, each with a functions string and an
 * account type. build serializes the nested list with Gson. The reply carries no fields the client
 * uses.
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

public class ShareApAdd extends SaasApiRequest {

	public static class RequestData {
		public String deviceId;
		public static class ShareInfosElement {
			public String account;
			public String functions;
			/**
			 * accountType is sent as a string, and nothing here limits its value.
			 */
			public String accountType;
		}
		/**
		 * The list starts empty, so a call with no elements added sends "shareInfos":[]. Each
		 * element's null fields are dropped from its own JSON object.
		 */
		public List<ShareInfosElement> shareInfos = new ArrayList<ShareInfosElement>();
		public String apId;
	}

	public static class ResponseData {
		public int _nouse;
	}

	@Override
	public boolean build() {
		return this.buildSaasApi("share.ag.ShareApAdd",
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
				// A parse failure is only printed, so callers cannot tell a bad reply from an
				// empty one by data alone.
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();
}
