/*
 * Sends game.rotateTable.QueryDrawTimes with no meaningful input and reads back leftDrawTimes as a
 * long. build serializes data, and createResponse supplies the Response that parses the reply.
 */
package com.telberen.client.api.game.rotateTable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class QueryDrawTimes extends SaasApiRequest {
	public QueryDrawTimes() { }
	
	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * This is the only request field, so an untouched request sends {"_nouse":0}.
		 */
		public int _nouse;
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("game.rotateTable.QueryDrawTimes", gson.toJson(this.data), "221918");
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
		 * Reads 0 both when the reply reports zero and when the key is absent.
		 */
		public long leftDrawTimes;
	}

	public TelberenResponse createResponse() {
		return new Response();
	}
}
