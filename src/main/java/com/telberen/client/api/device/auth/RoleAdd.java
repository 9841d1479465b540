/*
 * Creates a role through device.auth.RoleAdd from a roleName and an authFunctions string. build
 * serializes data with Gson for buildSaasApi, and the Response from createResponse reads the new
 * roleId from the reply.
 */
package com.telberen.client.api.device.auth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*新增角色*/
public class RoleAdd extends SaasApiRequest {

	@Override
	public boolean build() {
		return buildSaasApi("device.auth.RoleAdd", new Gson().toJson(data), "221918");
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
		public String authFunctions;
		public String roleName;
	}

	public static class ResponseData {
		/**
		 * Stays 0 if the reply has no roleId key, while data itself stays null if parsing fails.
		 */
		public long roleId;
	}
}
