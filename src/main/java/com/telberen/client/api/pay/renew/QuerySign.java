/*
 * Asks for the status of a renewal agreement by its agreement string, and reads back a sign status
 * and a first-pay status as strings. build serializes the request, and parseData decodes the reply
 * into the Response's data field.
 */
package com.telberen.client.api.pay.renew;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class QuerySign extends SaasApiRequest {

	public static class RequestData {
		/**
		 * A null agreement is left out of the JSON entirely, so the body becomes {}.
		 */
		public String agreement;
	}

	public static class ResponseData {
		/**
		 * Both statuses stay as the raw strings from the service, and no values are checked here.
		 */
		public String signStatus;
		public String firstPayStatus;
	}

	@Override
	public boolean build() {
		return this.buildSaasApi("pay.renew.QuerySign",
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
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();
}
