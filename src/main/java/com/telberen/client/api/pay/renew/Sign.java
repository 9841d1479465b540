/*
 * Starts a renewal signing for a goods item on a device and returns an agreement string and pay
 * data. The request fields go through Gson in build. parseData maps the reply onto ResponseData,
 * whose agreement has the same name as the field QuerySign sends.
 */
package com.telberen.client.api.pay.renew;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class Sign extends SaasApiRequest {

	public static class RequestData {
		public String channelId;
		public String goodsId;
		public String deviceId;
		/**
		 * amount, periodType and periodNumber are strings, so they are sent as JSON strings; for
		 * example "12" goes out quoted, not as a number.
		 */
		public String amount;
		public String periodType;
		public String periodNumber;
		/**
		 * As a primitive int, goodsType is always present in the body and is 0 when unset, unlike
		 * the string fields, which are omitted when null.
		 */
		public int goodsType;
	}

	public static class ResponseData {
		public String agreement;
		public String payData;
	}

	@Override
	public boolean build() {
		return this.buildSaasApi("pay.renew.Sign",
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
