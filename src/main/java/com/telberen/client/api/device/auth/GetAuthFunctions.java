/*
 * Sends device.auth.GetAuthFunctions, which takes no real input, and reads back a list of function
 * names with remarks. build serializes data with Gson for buildSaasApi, and the Response from
 * createResponse parses the reply.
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

/*获取[全部授权模块功能]*/
public class GetAuthFunctions extends SaasApiRequest {

	@Override
	public boolean build() {
		return buildSaasApi("device.auth.GetAuthFunctions", new Gson().toJson(data), "221918");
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
				// On failure data is left null.
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * This is the only request field, so the body sent is {"_nouse":0}.
		 */
		public int _nouse;
	}

	public static class ResponseData {
		/**
		 * Stays an empty list when the reply lacks authFunctions.
		 */
		public List<AuthFunctionsElement> authFunctions = new ArrayList<GetAuthFunctions.ResponseData.AuthFunctionsElement>();

		public static class AuthFunctionsElement {
			public String function;
			public String remark;
		}
	}
}
