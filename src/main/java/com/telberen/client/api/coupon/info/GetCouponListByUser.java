/*
 * Pages through a user's coupons via GetCouponListByUser, filtered by couponType, and maps the
 * reply to a count, a popupFlag and the current page of coupon elements.
 */
package com.telberen.client.api.coupon.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户优惠券列表
 */
public class GetCouponListByUser extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("coupon.info.GetCouponListByUser", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new GetCouponListByUser.Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				// On a parse failure data is null, so the count, flag and list are all
				// unavailable.
				data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		//可用优惠券的数量
		public int couponCount;
		/**
		 * popupFlag is read as a String, the same type that GetCouponPopupFlag returns and
		 * SetCouponPopupFlag sends as flag.
		 */
		public String popupFlag;
		//优惠券列表
		public List<CouponListElement> couponList = new ArrayList<>();

		public static class CouponListElement {
			//优惠券开始时间
			public String beginTime;
			//优惠券ID
			public long couponId;
			//优惠券名称
			public String couponName;
			//优惠券使用码
			public String couponUserCode;
			//抵扣金额
			public String discountMoney;
			//优惠券结束时间
			public String endTime;
			//优惠券适用金额条件
			public String moneyCondition;
			public List<String> chargeType = new ArrayList<>();
			public List<Long> limitGoodsList = new ArrayList<>();
			//优惠券适用商品,0：全部商品 1：指定商品 2：排除指定商品
			public int limitConditionType;
		}
	}

	public static class RequestData {
		//分页数量
		public int count;
		/**
		 * 查询优惠券类型
		 * <p>-1：全部优惠券</p><p>0：可用优惠券</p><p>1：不可用优惠券</p>
		 */
		public int couponType;
		//当前页
		public int page;
	}
}
