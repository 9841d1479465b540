/*
 * Sends game.rotateTable.ObtainPrize with an id, a type and name, contact and address strings, and
 * reads back a couponUrl. build serializes data, and createResponse gives the Response whose
 * parseData maps the reply.
 */
package com.telberen.client.api.game.rotateTable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ObtainPrize extends SaasApiRequest {
	public ObtainPrize() { }
	
	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * This id is a long and is sent as 0 when unset, unlike the string id in LuckDraw. Each
		 * null string field below is omitted from the JSON.
		 */
		public long id;
		public String type;
		public String userName;
		public String contactInfo;
		public String address;
		public String detailAddress;
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("game.rotateTable.ObtainPrize", gson.toJson(this.data), "221918");
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// A parse failure prints the exception and leaves data null, so couponUrl cannot
				// be read from it.
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException ex) { ex.printStackTrace(); }
		}
	}

	public static class ResponseData {
		public String couponUrl;
	}

	public TelberenResponse createResponse() {
		return new Response();
	}
}
