package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 查询 4G 信号信息<br>
 * 模块：transfer<br>
 * 接口：/device/2G4G/query<br>
 */
public class SIMSignalInfoGet extends SaasApiRequest {

	/** 请求参数data字段 */
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		boolean ret = false;
		Gson gson = new Gson();
		// The body holds only url and deviceId.
		String strData = gson.toJson(data);
		ret = this.buildSaasApi("transfer.device.SIMSignalInfoGet", strData, "221918");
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
	 * 名称：<br>查询 4G 信号信息
	 * <p>
	 * 说明：<br>operationType 等于 QUERY 才返回 data 数据区
	 * <p>
	 * 模块：<br>transfer
	 * <p>
	 * 接口路径：<br>/device/2G4G/query
	 */
	public static class Response extends SaasApiResponse {
		/** 响应参数data字段 */
		public ResponseData data;

		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				// type, sigStrength and intensity all come back as strings and stay null when
				// missing. A parse failure leaves data unchanged.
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

		/** 网络类型 */
		public String type;

		/** 信号强度 */
		public String sigStrength;

		/** 信号强度百分比 */
		public String intensity;

	}

	/**
	 * Request的data内容
	 */
	public static class RequestData {
		/** 接口路径 */
		public final String url = "/device/2G4G/query";

		/** 设备序列号 */
		public String deviceId;

	}

}
