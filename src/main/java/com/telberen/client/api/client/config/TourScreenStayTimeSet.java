/*
 * Sends screenNum and stayTime as JSON to buildSaasApi under
 * "client.config.TourScreenStayTimeSet", the write side of the pair that TourScreenStayTimeGet
 * reads. The reply holds only _nouse.
 */
package com.telberen.client.api.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TourScreenStayTimeSet extends SaasApiRequest {
	public RequestData data;
	
	public TourScreenStayTimeSet() {
		data = new RequestData();
	}
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String jsonDataStr = gson.toJson(data);
		return buildSaasApi("client.config.TourScreenStayTimeSet", jsonDataStr, "221918");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}


	public static class Response extends SaasApiResponse {
		public ResponseData data;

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
		 * Both are ints and always serialized, so an unset field goes out as 0, as in
		 * {"screenNum":0,"stayTime":0}.
		 */
		public int screenNum;
		public int stayTime;
	}

	
	public static class ResponseData {
		/**
		 * Reads 0 if the reply omits it.
		 */
		public int _nouse;
	}
}
