/*
 * Changes a friend group. data carries the groupId and groupName, build serializes them with Gson
 * for friend.group.FriendGroupUpdate, and the Response from createResponse binds a reply with no
 * content fields.
 */
package com.telberen.client.api.friend.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class FriendGroupUpdate extends SaasApiRequest {
	public static class Response extends SaasApiResponse {
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// A failure here is printed only, and data keeps its prior value.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			}
			catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

		public FriendGroupUpdate.ResponseData data;
	}

	public static class ResponseData {
		public int _nouse;
	}

	public FriendGroupUpdate.RequestData data = new FriendGroupUpdate.RequestData();

	public static class RequestData {
		public long groupId;

		/**
		 * groupId is always sent, while groupName is omitted when null, so groupId 5 alone gives
		 * {"groupId":5}.
		 */
		public String groupName;
	}

	public boolean build() {
		Gson gson = new Gson();
		String goStr = gson.toJson(this.data);
		return buildSaasApi("friend.group.FriendGroupUpdate", goStr, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new FriendGroupUpdate.Response();
	}
}
