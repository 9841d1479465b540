/*
 * Reads the share list for a device and apId: counts, an owner id and one element per shared user.
 * build serializes the two ids. parseData maps the reply into ResponseData, with the list elements
 * decoded one by one.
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

public class ApSharedListGet extends SaasApiRequest {

	public static class RequestData {
		public String deviceId;
		public String apId;
	}

	public static class ResponseData {
		public static class ShareListElement {
			public String shareTime;
			public String friendAlias;
			public String account;
			public String nickname;
			public String userIcon;
			public String userId;
			public String functions;
		}

		/**
		 * shareCount, leftShareCount, allowShareCount and defaultNum are strings, and Gson also
		 * accepts JSON numbers for them, for example 5 becomes "5". No arithmetic between them is
		 * done here.
		 */
		public String shareCount;
		public String leftShareCount;
		public String ownerId;
		/**
		 * The initializer keeps this an empty list when the reply has no shareList key, but a JSON
		 * null value sets it to null.
		 */
		public List<ShareListElement> shareList = new ArrayList<ShareListElement>();
		public String allowShareCount;
		public String defaultNum;
	}

	@Override
	public boolean build() {
		return this.buildSaasApi("share.ag.ApSharedListGet",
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
				// If one list element has a wrong type, the whole parse fails and data stays unset
				// rather than partly filled.
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();
}
