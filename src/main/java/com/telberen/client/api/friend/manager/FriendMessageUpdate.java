/*
 * Sends friend.manager.FriendMessageUpdate with a message id and an action string, and parses a
 * reply that carries only _nouse. build serializes data, and createResponse hands back the
 * Response that decodes the reply.
 */
package com.telberen.client.api.friend.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class FriendMessageUpdate extends SaasApiRequest {
	public FriendMessageUpdate() { }
	
	public RequestData data = new RequestData();

	public static class RequestData {
		public long msgId;
		/**
		 * The action value is passed through as given, with no checking here. A null action is
		 * omitted from the JSON under Gson's default settings.
		 */
		public String action;
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("friend.manager.FriendMessageUpdate", gson.toJson(this.data), "221918");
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
