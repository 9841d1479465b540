/*
 * Fetches friend messages through friend.manager.FriendMessageListGet, sending a message id and a
 * count from data, and exposes the messageList entries of the reply. build serializes data, and
 * the Response from createResponse maps the reply JSON onto ResponseData with Gson.
 */
package com.telberen.client.api.friend.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FriendMessageListGet extends SaasApiRequest {
	public FriendMessageListGet() { }
	
	public RequestData data = new RequestData();

	public static class RequestData {
		public long msgId;
		/**
		 * Both fields are primitives, so leaving them unset sends {"msgId":0,"count":0}.
		 */
		public int count;
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("friend.manager.FriendMessageListGet", gson.toJson(this.data), "221918");
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// If the JSON does not match ResponseData, the exception is printed and data keeps
				// its previous value, which is null on a new Response.
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException ex) { ex.printStackTrace(); }
		}
	}

	public static class ResponseData {
		/**
		 * This starts as an empty list, so a reply without messageList still yields an iterable
		 * list once parsing succeeds.
		 */
		public List<MessageListElement> messageList = new ArrayList<MessageListElement>();

		public static class MessageListElement {
			public long msgId;
			public long userId;
			public String nickname;
			public String userIcon;
			public int status;
			public long time;
		}
	}

	public TelberenResponse createResponse() {
		return new Response();
	}
}
