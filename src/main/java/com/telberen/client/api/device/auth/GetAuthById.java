/*
 * Sends device.auth.GetAuthById with one id. It parses the reply into ResponseData: the entry's id
 * and authName, a nested Role, the targets it covers and its device channels. build serializes
 * data with Gson for buildSaasApi, and the Response returned by createResponse does the parsing.
 */
package com.telberen.client.api.device.auth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*按id查询权限*/
public class GetAuthById extends SaasApiRequest {

	@Override
	public boolean build() {
		return buildSaasApi("device.auth.GetAuthById", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject saasBody) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(saasBody.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// On a JsonParseException the trace is printed and data stays null, so code that
				// reads data must allow for null.
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	public static class RequestData {
		public long id;
	}

	public static class ResponseData {
		/**
		 * Preset objects survive when their keys are absent from the body. So role and the lists
		 * stay non-null unless the body sends them as JSON null.
		 */
		public Role role = new Role();
		public List<AuthTargetElement> authTarget = new ArrayList<GetAuthById.ResponseData.AuthTargetElement>();
		public List<AuthChannelsElement> authChannels = new ArrayList<GetAuthById.ResponseData.AuthChannelsElement>();
		public long id;
		public String authName;

		public static class AuthChannelsElement {
			public String deviceCode;
			public String channelId;
		}

		public static class AuthTargetElement {
			public long friendId;
			public String groupName;
			public long groupId;
			public int memberType;
		}

		public static class Role {
			public long roleId;
			public String roleName;
			public String authFunctions;
		}
	}
}
