/*
 * Lists the user's friend groups. The request body is only the placeholder int, and parseData
 * binds the reply's groupList array into elements holding an id, a name and a boolean flag.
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

public class FriendGroupListGet extends SaasApiRequest {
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

		public FriendGroupListGet.ResponseData data;
	}

	public static class ResponseData {
		public static class GroupListElement {
			/**
			 * Ids are long, the same type the batch-delete, member and update requests take, so
			 * values read here can be passed to them directly. A field missing from an element
			 * keeps its default: 0, null or false.
			 */
			public long groupId;

			public String groupName;

			public boolean isAuth;
		}

		/**
		 * Preset to an empty list, so a reply without groupList yields zero groups rather than
		 * null.
		 */
		public List<FriendGroupListGet.ResponseData.GroupListElement> groupList = new ArrayList<FriendGroupListGet.ResponseData.GroupListElement>();
	}

	public FriendGroupListGet.RequestData data = new FriendGroupListGet.RequestData();

	public static class RequestData {
		/**
		 * Always sent, as {"_nouse":0}.
		 */
		public int _nouse;
	}

	public boolean build() {
		Gson gson = new Gson();
		String goStr = gson.toJson(this.data);
		return buildSaasApi("friend.group.FriendGroupListGet", goStr, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new FriendGroupListGet.Response();
	}
}
