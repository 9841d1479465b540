/*
 * Adds users to one friend group. data holds the target groupId and a list of user ids, build
 * serializes both with Gson for friend.group.FriendGroupMemberAdd, and the Response binds the
 * reply.
 */
package com.telberen.client.api.friend.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FriendGroupMemberAdd extends SaasApiRequest {
	public static class Response extends SaasApiResponse {
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			}
			catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

		public FriendGroupMemberAdd.ResponseData data;
	}

	public static class ResponseData {
		public int _nouse;
	}

	public FriendGroupMemberAdd.RequestData data = new FriendGroupMemberAdd.RequestData();

	public static class RequestData {
		/**
		 * A primitive, so it is always sent, as 0 if never set. With groupId 5 and users 11 and
		 * 12, the body is {"groupId":5,"userId":[11,12]}.
		 */
		public long groupId;

		/**
		 * Starts empty, and an empty list is still sent, as [].
		 */
		public List<Long> userId = new ArrayList<Long>();
	}

	public boolean build() {
		Gson gson = new Gson();
		String goStr = gson.toJson(this.data);
		return buildSaasApi("friend.group.FriendGroupMemberAdd", goStr, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new FriendGroupMemberAdd.Response();
	}
}
