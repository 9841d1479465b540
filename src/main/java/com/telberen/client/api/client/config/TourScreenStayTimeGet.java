/*
 * Reads the current screenNum and stayTime pair through buildSaasApi under
 * "client.config.TourScreenStayTimeGet". TourScreenStayTimeSet sends the same two fields back.
 */
package com.telberen.client.api.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TourScreenStayTimeGet extends SaasApiRequest {
	public RequestData data;
	
	public TourScreenStayTimeGet() {
		data = new RequestData();
	}
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String jsonDataStr = gson.toJson(data);
		return buildSaasApi("client.config.TourScreenStayTimeGet", jsonDataStr, "221918");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}


	public static class Response extends SaasApiResponse {
		public ResponseData data;

		/**
		 * A JsonParseException is printed and swallowed, so data stays null on a fresh Response
		 * and callers must check it.
		 */
		@Override
		public void parseData(JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class RequestData {
		/**
		 * Sent as {"_nouse":0} when left unset, because Gson writes primitive fields even at their
		 * default.
		 */
		public int _nouse;
	}

	
	public static class ResponseData {
		public int screenNum;
		public int stayTime;
	}
}
