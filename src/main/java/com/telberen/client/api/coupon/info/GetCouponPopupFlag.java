/*
 * Reads the coupon popup flag for one chargeType from GetCouponPopupFlag. SetCouponPopupFlag takes
 * the same chargeType key along with a new flag value.
 */
package com.telberen.client.api.coupon.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取优惠券弹窗标志
 */
public class GetCouponPopupFlag extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("coupon.info.GetCouponPopupFlag", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new GetCouponPopupFlag.Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				// popupFlag is a String, so a numeric flag in the reply is read in as text; on a
				// parse failure data is null.
				data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		//弹窗标志
		public String popupFlag;
	}

	public static class RequestData {
		//优惠券处理类型
		public String chargeType;
	}
}
