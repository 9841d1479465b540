/*
 * Requests friend details for a list of user ids through friend.manager.FriendListGet and exposes
 * the returned friendList as typed elements. build turns data into JSON such as {"userId":[1,2]},
 * and the Response from createResponse converts the reply object into ResponseData with Gson.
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

public class FriendListGet extends SaasApiRequest {
	public FriendListGet() { }
	
	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * Starts empty, so an untouched request serializes as {"userId":[]}. Callers add ids
		 * before calling build.
		 */
		public List<Long> userId = new ArrayList<Long>();
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("friend.manager.FriendListGet", gson.toJson(this.data), "221918");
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
		/**
		 * Gson builds ResponseData through its implicit no-arg constructor, so a reply without a
		 * friendList key still leaves an empty list here rather than null.
		 */
		public List<FriendListElement> friendList = new ArrayList<FriendListElement>();

		public static class FriendListElement {
			public long userId;
			public String nickname;
			public String userIcon;
			public String alias;
			public String remark;
			public String account;
		}
	}

	public TelberenResponse createResponse() {
		return new Response();
	}
}
