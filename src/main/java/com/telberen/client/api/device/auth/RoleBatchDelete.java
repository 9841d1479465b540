/*
 * Deletes the roles whose ids are listed in data, through device.auth.RoleBatchDelete. build
 * serializes data with Gson for buildSaasApi. The Response from createResponse parses the reply
 * into ResponseData, which holds only _nouse.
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

/*批量删除角色*/
public class RoleBatchDelete extends SaasApiRequest {

	@Override
	public boolean build() {
		return buildSaasApi("device.auth.RoleBatchDelete", new Gson().toJson(data), "221918");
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
		 * Ids are held as strings, so ids 7 and 9 are sent as ["7","9"]; an empty list is sent as
		 * [].
		 */
		public List<String> roleIdList = new ArrayList<String>();
	}

	public static class ResponseData {
		public int _nouse;
	}
}
