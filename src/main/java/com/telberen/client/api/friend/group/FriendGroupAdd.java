/*
 * Creates a friend group from a name. build serializes data with Gson and hands it to buildSaasApi
 * as friend.group.FriendGroupAdd. The Response from createResponse binds the reply into a
 * ResponseData with no content fields.
 */
package com.telberen.client.api.friend.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class FriendGroupAdd extends SaasApiRequest {
	public static class Response extends SaasApiResponse {
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// Errors are only printed, and data stays null on a fresh Response.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			}
			catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

		public FriendGroupAdd.ResponseData data;
	}

	public static class ResponseData {
		public int _nouse;
	}

	public FriendGroupAdd.RequestData data = new FriendGroupAdd.RequestData();

	public static class RequestData {
		/**
		 * Gson omits this field when it is null, giving {}. Setting groupName to "Family" gives
		 * {"groupName":"Family"}.
		 */
		public String groupName;
	}

	public boolean build() {
		Gson gson = new Gson();
		String goStr = gson.toJson(this.data);
		return buildSaasApi("friend.group.FriendGroupAdd", goStr, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new FriendGroupAdd.Response();
	}
}
