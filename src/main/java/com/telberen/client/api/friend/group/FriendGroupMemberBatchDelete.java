/*
 * Removes members from several groups in one call. Each GroupListElement pairs a groupId with the
 * user ids to drop. build writes the whole groupList with Gson under
 * friend.group.FriendGroupMemberBatchDelete, and the Response binds the reply.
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

public class FriendGroupMemberBatchDelete extends SaasApiRequest {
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

		public FriendGroupMemberBatchDelete.ResponseData data;
	}

	public static class ResponseData {
		public int _nouse;
	}

	public FriendGroupMemberBatchDelete.RequestData data = new FriendGroupMemberBatchDelete.RequestData();

	public static class RequestData {
		public static class GroupListElement {
			public long groupId;

			/**
			 * Each element starts with its own empty list, so ids can be added without creating
			 * one first.
			 */
			public List<Long> userId = new ArrayList<Long>();
		}

		/**
		 * Produces nested arrays. Group 1 with users 4 and 5 plus group 2 with user 9 serialize to
		 * {"groupList":[{"groupId":1,"userId":[4,5]},{"groupId":2,"userId":[9]}]}. An empty list
		 * sends {"groupList":[]}.
		 */
		public List<FriendGroupMemberBatchDelete.RequestData.GroupListElement> groupList = new ArrayList<FriendGroupMemberBatchDelete.RequestData.GroupListElement>();
	}

	public boolean build() {
		Gson gson = new Gson();
		String goStr = gson.toJson(this.data);
		return buildSaasApi("friend.group.FriendGroupMemberBatchDelete", goStr, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new FriendGroupMemberBatchDelete.Response();
	}
}
