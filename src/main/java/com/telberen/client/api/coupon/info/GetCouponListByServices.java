/*
 * Lists coupons for a channel, device and set of payment services via GetCouponListByServices,
 * mapping the reply to a count and a list of coupon elements. Each element carries the money and
 * goods-restriction fields of a GetCouponDetailById reply, but with a single beginTime/endTime
 * pair.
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
 * 按服务查询优惠券列表
 */
public class GetCouponListByServices extends SaasApiRequest{
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("coupon.info.GetCouponListByServices", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new GetCouponListByServices.Response();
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
		//可用优惠券的数量
		public int couponCount;
		//优惠券列表
		public List<CouponListElement> couponList = new ArrayList<>();

		public static class CouponListElement {
			//开始时间
			public String beginTime;
			//优惠券的ID
			public long couponId;
			//优惠券的名称
			public String couponName;
			//优惠券使用码
			public String couponUserCode;
			//抵扣金额
			public String discountMoney;
			//结束时间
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
		//渠道ID
		public String channelId;
		//设备ID
		public String deviceId;
		//支付服务列表
		public List<String> chargeTypes = new ArrayList<>();
	}
}
