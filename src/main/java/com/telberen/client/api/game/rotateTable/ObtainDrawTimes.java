/*
 * Sends game.rotateTable.ObtainDrawTimes with a type string and reads back leftDrawTimes as a
 * long. build serializes data, and createResponse returns the Response whose parseData fills it.
 */
package com.telberen.client.api.game.rotateTable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ObtainDrawTimes extends SaasApiRequest {
	public ObtainDrawTimes() { }
	
	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * A null type is left out by Gson, which makes the payload {}.
		 */
		public String type;
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("game.rotateTable.ObtainDrawTimes", gson.toJson(this.data), "221918");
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
		 * Stays 0 when the reply has no leftDrawTimes key, because the field is a primitive long.
		 */
		public long leftDrawTimes;
	}

	public TelberenResponse createResponse() {
		return new Response();
	}
}
