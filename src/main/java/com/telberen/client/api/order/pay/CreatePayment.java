/*
 * Asks the service to start payment for an order and reads back an HTML string and the order id.
 * build turns the public data field into JSON with Gson and passes it, with the API name, to
 * buildSaasApi. The object from createResponse later gets parseData, which maps the returned JSON
 * onto ResponseData.
 */
package com.telberen.client.api.order.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CreatePayment extends SaasApiRequest {

	public static class RequestData {
		public String payAppId;
		public String orderId;
		public String returnUrl;
	}

	public static class ResponseData {
		public String html;
		public String orderId;
	}

	@Override
	public boolean build() {
		// Gson leaves out fields that are still null, so an unset returnUrl is absent from the
		// body instead of being sent as null.
		return this.buildSaasApi("order.pay.CreatePayment",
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
				// A malformed payload is only printed, so data keeps its earlier value, which is
				// null on a fresh Response.
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();
}
