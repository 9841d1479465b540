/*
 * Fetches one coupon's details by its numeric id through GetCouponDetailById and maps the reply to
 * its name, money, time windows and goods restrictions. Money and times arrive as Strings, so any
 * number or date parsing is left to the caller.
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
 * 根据优惠券ID获取优惠券详情
 */
public class GetCouponDetailById extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("coupon.info.GetCouponDetailById", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new GetCouponDetailById.Response();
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
		//优惠券名称
		public String couponName;
		//优惠券状态
		public String couponStatus;
		//优惠券使用码
		public String couponUserCode;
		//抵扣金额
		public String discountMoney;
		//领券开始时间
		public String getBeginTime;
		//领券结束时间
		public String getEndTime;
		//优惠券适用金额条件
		public String moneyCondition;
		//使用开始时间
		public String useBeginTime;
		//使用结束时间
		public String useEndTime;
		/**
		 * Both lists start empty, so a reply that omits these keys leaves empty lists rather than
		 * null; an explicit JSON null still replaces them with null.
		 */
		public List<String> chargeType = new ArrayList<>();
		public List<Long> limitGoodsList = new ArrayList<>();
		//优惠券适用商品,0：全部商品 1：指定商品 2：排除指定商品
		public int limitConditionType;
	}

	public static class RequestData {
		//优惠券ID
		public long couponId;
	}
}
