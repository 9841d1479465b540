/*
 * Claims a coupon by id through ReceiveCoupon and returns the resulting couponUserCode, a field
 * name the coupon list and detail replies also carry.
 */
package com.telberen.client.api.coupon.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 领取优惠券
 */
public class ReceiveCoupon extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		// couponId is a primitive long, so it is sent as 0 if never set.
		return buildSaasApi("coupon.info.ReceiveCoupon", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new ReceiveCoupon.Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		//优惠券使用码
		public String couponUserCode;
	}

	public static class RequestData {
		//优惠券ID
		public long couponId;
	}
}
