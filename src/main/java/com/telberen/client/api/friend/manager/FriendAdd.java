/*
 * Builds a request for friend.manager.FriendAdd from a single account string and maps the reply
 * onto a ResponseData whose only field is _nouse. Callers set data.account, call build, and obtain
 * from createResponse the Response whose parseData fills data from the reply JSON.
 */
package com.telberen.client.api.friend.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class FriendAdd extends SaasApiRequest {
	public FriendAdd() { }
	
	public RequestData data = new RequestData();

	public static class RequestData {
		public String account;
	}

	public boolean build() {
		Gson gson = new Gson();
		// Gson leaves null fields out by default, so an unset account produces {} as the payload.
		// The method returns whatever buildSaasApi reports.
		return buildSaasApi("friend.manager.FriendAdd", gson.toJson(this.data), "221918");
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException ex) { ex.printStackTrace(); }
		}
	}

	public static class ResponseData {
		public int _nouse;
	}

	public TelberenResponse createResponse() {
		return new Response();
	}
}
