/*
 * Sends friend.manager.FriendDelete with one numeric user id and reads back a reply with no fields
 * beyond _nouse. build serializes the public data object, and createResponse supplies the Response
 * that parseData fills.
 */
package com.telberen.client.api.friend.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class FriendDelete extends SaasApiRequest {
	public FriendDelete() { }
	
	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * userId is a primitive long, so an id that was never set still goes out as {"userId":0}
		 * rather than being left out.
		 */
		public long userId;
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("friend.manager.FriendDelete", gson.toJson(this.data), "221918");
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// On a JsonParseException the stack trace is printed and data is not assigned, so
				// on a fresh Response it stays null.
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
