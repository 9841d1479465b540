/*
 * Requests one page of authorization entries through device.auth.PageAuth. data carries pageNo and
 * pageSize, and build serializes it with Gson for buildSaasApi. The Response from createResponse
 * parses the reply into page totals and a list of entries, each with its Role, targets and device
 * channels.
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

/*分页查询用户设备授权条目*/
public class PageAuth extends SaasApiRequest {

	@Override
	public boolean build() {
		return buildSaasApi("device.auth.PageAuth", new Gson().toJson(data), "221918");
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
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * These are sent as JSON strings, so setting pageNo to "1" sends "pageNo":"1". If a field
		 * is unset, Gson omits its key.
		 */
		public String pageNo;
		public String pageSize;
	}

	public static class ResponseData {
		public List<ListElement> list = new ArrayList<ResponseData.ListElement>();
		/**
		 * Gson reads a JSON number into these String fields as its text, so a totalCount of 25
		 * arrives as "25".
		 */
		public String totalCount;
		public String pageSize;
		public String pageNo;

		public static class ListElement {
			/**
			 * Keeps its preset object when an entry has no role key.
			 */
			public Role role = new Role();
			public List<AuthTargetsElement> authTargets = new ArrayList<ResponseData.ListElement.AuthTargetsElement>();
			public List<AuthChannelsElement> authChannels = new ArrayList<ResponseData.ListElement.AuthChannelsElement>();
			public long id;
			public String authName;

			public static class Role {
				public long roleId;
				public String roleName;
				public String authFunctions;
			}

			public static class AuthTargetsElement {
				public long friendId;
				public String groupName;
				public long groupId;
				public int memberType;
			}

			public static class AuthChannelsElement {
				public String channelId;
				public String deviceCode;
			}
		}

	}
}
