/*
 * Deletes several friend groups in one call. Ids are added to data.groupId, build sends them as a
 * JSON array under friend.group.FriendGroupBatchDelete, and the Response binds the reply.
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

public class FriendGroupBatchDelete extends SaasApiRequest {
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

		public FriendGroupBatchDelete.ResponseData data;
	}

	public static class ResponseData {
		public int _nouse;
	}

	public FriendGroupBatchDelete.RequestData data = new FriendGroupBatchDelete.RequestData();

	public static class RequestData {
		/**
		 * Starts empty, so calling build without adding ids sends {"groupId":[]}. Ids 3 and 7 send
		 * {"groupId":[3,7]}. Nothing here filters out duplicates.
		 */
		public List<Long> groupId = new ArrayList<Long>();
	}

	public boolean build() {
		Gson gson = new Gson();
		String goStr = gson.toJson(this.data);
		return buildSaasApi("friend.group.FriendGroupBatchDelete", goStr, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new FriendGroupBatchDelete.Response();
	}
}
