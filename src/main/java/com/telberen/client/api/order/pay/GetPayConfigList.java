/*
 * Fetches the payment options for an order, along with its amount, time left and a check status.
 * The request fields are serialized by Gson in build. parseData fills ResponseData from the reply,
 * whose payInfo is a single object rather than a list.
 */
package com.telberen.client.api.order.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetPayConfigList extends SaasApiRequest {

	public static class RequestData {
		public String platform;
		public String orderId;
		public String payListType;
		public String userId;
	}

	public static class ResponseData {
		public static class PayInfo {
			public String appId;
			public String displayName;
			/**
			 * sort is a String here, and Gson's string reader also accepts a JSON number, so 2 is
			 * read as "2".
			 */
			public String sort;
		}

		public String orderId;
		public double totalAmount;
		public long leftTime;
		public int checkStatus;

		/**
		 * If the payload has no payInfo key, this keeps the empty PayInfo built here, because Gson
		 * uses the no-arg constructor and field initializers run. An explicit JSON null replaces
		 * it with null.
		 */
		public PayInfo payInfo = new PayInfo();
	}

	@Override
	public boolean build() {
		return this.buildSaasApi("order.pay.GetPayConfigList",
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
				// Keys in the payload that have no matching field, such as a misspelled leftTime,
				// are skipped without error, and the field keeps its default.
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();
}
