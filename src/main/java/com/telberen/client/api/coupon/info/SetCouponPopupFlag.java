/*
 * Sets a new popup flag for one chargeType through SetCouponPopupFlag, and the reply carries only
 * a placeholder. GetCouponPopupFlag takes the same chargeType key and returns the flag as a
 * String.
 */
package com.telberen.client.api.coupon.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 修改优惠券弹窗标志
 */
public class SetCouponPopupFlag extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		// flag is a String, so the documented 0 or 1 values must be sent as text, such as "1"; if
		// left null, it is omitted from the JSON.
		return buildSaasApi("coupon.info.SetCouponPopupFlag", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new SetCouponPopupFlag.Response();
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
		//无参数
		public int _nouse;
	}

	public static class RequestData {
		//优惠券处理类型
		public String chargeType;
		/**
		 * 新的弹窗标志
		 * <p>取值范围：0：不弹窗：1：弹窗</p>
		 */
		public String flag;
	}
}
