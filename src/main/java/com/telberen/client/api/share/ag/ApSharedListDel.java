/*
 * Deletes several shared users at once from a device and apId, by a list of user id strings. build
 * serializes the list with Gson, and the reply decodes into a ResponseData that carries no fields
 * of use.
 */
package com.telberen.client.api.share.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApSharedListDel extends SaasApiRequest {

	public static class RequestData {
		public String deviceId;
		public String apId;
		/**
		 * This starts empty, so a request built with no ids sends "userIdList":[]. A null element
		 * is written as JSON null inside the array.
		 */
		public List<String> userIdList = new ArrayList<String>();
	}

	public static class ResponseData {
		public int _nouse;
	}

	@Override
	public boolean build() {
		return this.buildSaasApi("share.ag.ApSharedListDel",
				new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataJson) {
			Gson gson = new Gson();
			try {
				// Any payload maps onto the single _nouse field, so only a malformed body reaches
				// the catch.
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();
}
