/*
 * Sends game.rotateTable.SignInReminderSwitch with a boolean reminderSwitch and reads back a
 * reminderSwitch boolean from the reply. build serializes data, and createResponse returns the
 * Response that decodes it.
 */
package com.telberen.client.api.game.rotateTable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SignInReminderSwitch extends SaasApiRequest {
	public SignInReminderSwitch() { }
	
	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * A primitive that defaults to false, so an untouched request sends
		 * {"reminderSwitch":false}.
		 */
		public boolean reminderSwitch;
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("game.rotateTable.SignInReminderSwitch", gson.toJson(this.data), "221918");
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
		/**
		 * Reads false both when the reply says false and when the key is absent, so those two
		 * cases cannot be told apart here.
		 */
		public boolean reminderSwitch;
	}

	public TelberenResponse createResponse() {
		return new Response();
	}
}
