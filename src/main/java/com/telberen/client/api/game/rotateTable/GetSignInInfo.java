/*
 * Reads sign-in state through game.rotateTable.GetSignInInfo. The state is a set of flags for
 * signed in, shared, published and reminder, plus a weekly continuous day count. The request
 * carries only _nouse.
 */
package com.telberen.client.api.game.rotateTable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetSignInInfo extends SaasApiRequest {
	public GetSignInInfo() { }
	
	public RequestData data = new RequestData();

	public static class RequestData {
		public int _nouse;
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("game.rotateTable.GetSignInInfo", gson.toJson(this.data), "221918");
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// On failure the trace is printed and data is left unassigned, which is null on a
				// new Response.
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException ex) { ex.printStackTrace(); }
		}
	}

	public static class ResponseData {
		/**
		 * The primitive fields default to false or 0, so a key missing from the reply reads as
		 * false or 0 rather than as unknown.
		 */
		public boolean signIn;
		public long weeklyContinuousDay;
		public boolean shared;
		public boolean published;
		public boolean reminderSwitch;
	}

	public TelberenResponse createResponse() {
		return new Response();
	}
}
