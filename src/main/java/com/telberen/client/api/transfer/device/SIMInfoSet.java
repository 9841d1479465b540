package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 配置 4G 信息<br>
 * 模块：transfer<br>
 * 接口：/device/sim/config<br>
 */
public class SIMInfoSet extends SaasApiRequest {

	/** 请求参数data字段 */
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		boolean ret = false;
		Gson gson = new Gson();
		// apn must already be JSON array text. Gson writes it as an escaped string value, not as a
		// nested array. Null fields are left out of the body.
		String strData = gson.toJson(data);
		ret = this.buildSaasApi("transfer.device.SIMInfoSet", strData, "221918");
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
	 * 名称：<br>配置 4G 信息
	 * <p>
	 * 说明：<br>操作失败时，结果中不包含 data 数据区
	 * <p>
	 * 模块：<br>transfer
	 * <p>
	 * 接口路径：<br>/device/sim/config
	 */
	public static class Response extends SaasApiResponse {
		/** 响应参数data字段 */
		public ResponseData data;

		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				// The reply carries only a placeholder. A parse failure leaves data unchanged and
				// only prints the exception.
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
		/** 没意义参数 */
		public int _nouse;
	}

	/**
	 * Request的data内容
	 */
	public static class RequestData {
		/** 接口路径 */
		public final String url = "/device/sim/config";

		/** 设备序列号 */
		public String deviceId;

		/** 配置信息 */
		public Content content = new Content();

		/**
		 * 配置信息
		 */
		public static class Content {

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
	}

}
