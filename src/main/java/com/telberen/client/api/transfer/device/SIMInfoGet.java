package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 查询 4G 信息<br>
 * 模块：transfer<br>
 * 接口：/device/sim/query<br>
 */
public class SIMInfoGet extends SaasApiRequest {

	/** 请求参数data字段 */
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		boolean ret = false;
		Gson gson = new Gson();
		String strData = gson.toJson(data);
		// The body holds only url and deviceId.
		ret = this.buildSaasApi("transfer.device.SIMInfoGet", strData, "221918");
		return ret;
	}

	/**
	 * @return 返回请求响应
	 */
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	/**
	 * <p>
	 * 名称：<br>查询 4G 信息
	 * <p>
	 * 说明：<br>operationType 等于 QUERY 才返回 data 数据区
	 * <p>
	 * 模块：<br>transfer
	 * <p>
	 * 接口路径：<br>/device/sim/query
	 */
	public static class Response extends SaasApiResponse {
		/** 响应参数data字段 */
		public ResponseData data;

		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				// apn is declared as a String holding JSON array text. If it arrives as a real
				// JSON array, Gson raises a JsonParseException, and data stays unchanged.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Response的data内容
	 */
	public static class ResponseData {

		/** sim 卡号码 */
		public String number;

		/** 验证模式 */
		public String authMode;

		/**
		 * APN<br>
		 * 有 26 个属性（ PGP 前 7 个，WCDMA 有 19），以 JSON 数组的方式存储<br>
		 */
		public String apn;

		/** 用户名 */
		public String userName;

		/** 用户密码 */
		public String userPW;

	}

	/**
	 * Request的data内容
	 */
	public static class RequestData {
		/** 接口路径 */
		public final String url = "/device/sim/query";

		/** 设备序列号 */
		public String deviceId;

	}

}
