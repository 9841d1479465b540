/*
 * Sends alias and remark strings for one userId through friend.manager.FriendUpdate and parses a
 * reply holding only _nouse. build serializes data, and createResponse returns the matching
 * Response.
 */
package com.telberen.client.api.friend.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class FriendUpdate extends SaasApiRequest {
	public FriendUpdate() { }
	
	public RequestData data = new RequestData();

	public static class RequestData {
		public long userId;
		/**
		 * Gson drops null strings, so setting only userId 7 and alias "x" yields
		 * {"userId":7,"alias":"x"} with no remark key.
		 */
		public String alias;
		public String remark;
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("friend.manager.FriendUpdate", gson.toJson(this.data), "221918");
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException ex) { ex.printStackTrace(); }
		}
	}

	public static class ResponseData {
		public int _nouse;
	}

	public TelberenResponse createResponse() {
		return new Response();
	}
}
