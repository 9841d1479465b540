/*
 * Pages through roles with device.auth.RoleListGet. data carries pageNo and pageSize as strings,
 * and build serializes it with Gson for buildSaasApi. The Response from createResponse parses the
 * reply into role entries and page totals.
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

/*获取角色列表*/
public class RoleListGet extends SaasApiRequest {

	@Override
	public boolean build() {
		return buildSaasApi("device.auth.RoleListGet", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data ;

		@Override
		public void parseData(JSONObject saasBody) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(saasBody.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// On a parse error the trace is printed and data stays null.
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	public static class RequestData {
		public String pageNo;
		public String pageSize;
	}

	public static class ResponseData {
		/**
		 * Empty rather than null when the reply has no list key.
		 */
		public List<ListElement> list = new ArrayList<ResponseData.ListElement>();
		public String totalCount;
		public String pageSize;
		public String pageNo;

		public static class ListElement {
			public String authFunctions;
			public long roleId;
			public String roleName;
			/**
			 * Left at 0 when an entry has no isDefault key.
			 */
			public int isDefault;
		}
	}
}
