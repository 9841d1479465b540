/*
 * Gets the details of one shared entry for a device and apId: share time, alias, account,
 * nickname, icon, user id and functions. build serializes the two ids, and parseData maps the
 * reply onto ResponseData.
 */
package com.telberen.client.api.share.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ApBeSharedGet extends SaasApiRequest {

	public static class RequestData {
		public String deviceId;
		public String apId;
	}

	public static class ResponseData {
		public String shareTime;
		public String friendAlias;
		public String account;
		public String nickname;
		public String userIcon;
		public String userId;
		/**
		 * functions is kept as one string, and no splitting or checking of its contents happens
		 * here.
		 */
		public String functions;
	}

	@Override
	public boolean build() {
		return this.buildSaasApi("share.ag.ApBeSharedGet",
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
				// Fields missing from the payload stay null, so callers must check each one before
				// use.
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();
}
