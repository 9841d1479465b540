/*
 * Asks GetValidCouponList which coupons apply to a basket of goods and an order type, and splits
 * the reply into usable and unusable lists. The goods are given as id and quantity pairs in
 * goodsList and are serialized as a JSON array of objects.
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
 * 根据商品获取可用的优惠券列表
 */
public class GetValidCouponList extends SaasApiRequest{
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("coupon.info.GetValidCouponList", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new GetValidCouponList.Response();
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
		//可用优惠券列表
		public List<CanUseListElement> canUseList = new ArrayList<>();
		//不可用优惠券列表
		public List<CannotUseListElement> cannotUseList = new ArrayList<>();

		public static class CannotUseListElement {
			//优惠券开始时间
			public String beginTime;
			//优惠券ID
			public String couponId;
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
			//优惠券适用商品,0：全部商品 1：指定商品 2：排除指定商品
			public int limitConditionType;
		}

		public static class CanUseListElement {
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
			//优惠券适用商品,0：全部商品 1：指定商品 2：排除指定商品
			public int limitConditionType;
		}
	}

	public static class RequestData {
		/**
		 * Each entry pairs a goodsId with its num count; an empty list is still sent as [].
		 */
		public List<GoodsListElement> goodsList = new ArrayList<>();
		//当前用户的订单类型
		public String type;

		public static class GoodsListElement {
			//商品的ID
			public long goodsId;
			//个数
			public int num;
		}
	}
}
