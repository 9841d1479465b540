/*
 * Reads the members of one friend group. data.groupId is serialized with Gson for
 * friend.group.FriendGroupMemberListGet. parseData binds the reply's memberList into elements
 * carrying ids, names, an icon and two counts.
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

public class FriendGroupMemberListGet extends SaasApiRequest {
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

		public FriendGroupMemberListGet.ResponseData data;
	}

	public static class ResponseData {
		public static class MemberListElement {
			public String account;

			public String alias;

			public int authCount;

			public long groupId;

			public String nickname;

			public String remark;

			public int shareCount;

			public String userIcon;

			/**
			 * A long, like the ids that FriendGroupMemberAdd and FriendGroupMemberBatchDelete
			 * send, so it can be passed straight to them.
			 */
			public long userId;
		}

		/**
		 * Empty by default, so a reply without memberList gives zero members. A malformed reply
		 * instead leaves Response.data null, because parseData only prints the error.
		 */
		public List<FriendGroupMemberListGet.ResponseData.MemberListElement> memberList = new ArrayList<FriendGroupMemberListGet.ResponseData.MemberListElement>();
	}

	public FriendGroupMemberListGet.RequestData data = new FriendGroupMemberListGet.RequestData();

	public static class RequestData {
		/**
		 * A primitive, so it is always sent, as 0 if never set.
		 */
		public long groupId;
	}

	public boolean build() {
		Gson gson = new Gson();
		String goStr = gson.toJson(this.data);
		return buildSaasApi("friend.group.FriendGroupMemberListGet", goStr, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new FriendGroupMemberListGet.Response();
	}
}
