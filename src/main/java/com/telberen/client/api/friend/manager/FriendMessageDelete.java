/*
 * Wraps the friend.manager.FriendMessageDelete call: one message id goes out as JSON, and the
 * reply maps to a ResponseData holding only _nouse. Set data.msgId, call build, then let the
 * Response from createResponse parse the reply.
 */
package com.telberen.client.api.friend.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class FriendMessageDelete extends SaasApiRequest {
	public FriendMessageDelete() { }
	
	public RequestData data = new RequestData();

	public static class RequestData {
		public long msgId;
	}

	public boolean build() {
		Gson gson = new Gson();
		// The boolean returned is whatever buildSaasApi reports for this name, the serialized
		// payload and the fixed third argument.
		return buildSaasApi("friend.manager.FriendMessageDelete", gson.toJson(this.data), "221918");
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
		// A new Response is created on each call, so separate calls do not share parsed data.
		return new Response();
	}
}
