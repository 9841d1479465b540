package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设备远程调试查询<br>
 * 模块：transfer<br>
 * 接口：/device/remotedebug/query<br>
 */
public class RemoteDebugGet extends SaasApiRequest {

	/** 请求参数data字段 */
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		boolean ret = false;
		Gson gson = new Gson();
		// The body holds only url and deviceId; this request has no content object.
		String strData = gson.toJson(data);
		ret = this.buildSaasApi("transfer.device.RemoteDebugGet", strData, "221918");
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
	 * 名称：<br>设备远程调试查询
	 * <p>
	 * 说明：<br>操作失败时，结果中不包含 data 数据区
	 * <p>
	 * 模块：<br>transfer
	 * <p>
	 * 接口路径：<br>/device/remotedebug/query
	 */
	public static class Response extends SaasApiResponse {
		/** 响应参数data字段 */
		public ResponseData data;

		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				// debug, level, log and logCloud come back as text such as "0" or "1" and stay
				// null when the reply omits them. A parse failure leaves data unchanged and only
				// prints the exception.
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

		/** 是否开启远程调试 0 表示关闭，1 表示开启 */
		public String debug;

		/**
		 * 调试日志等级<br>
		 * 1 - 普通<br>
		 * 2 - 调试<br>
		 * 3 - 错误 <br>
		 * 4 - 所有<br>
		 */
		public String level;

		/** 是否录日志 0 表示关闭，1 表示开启 */
		public String log;

		/** 是否上传云平台。 0 表示关闭，1 表示开启 */
		public String logCloud;

	}

	/**
	 * Request的data内容
	 */
	public static class RequestData {
		/** 接口路径 */
		public final String url = "/device/remotedebug/query";

		/** 设备序列号 */
		public String deviceId;

	}

}
