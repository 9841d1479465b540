package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 查询播放次数<br>
 * 模块：transfer<br>
 * 接口：/device/ring/playtimes/query<br>
 */
public class PlayTimesQuery extends SaasApiRequest {

	/** 请求参数data字段 */
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		boolean ret = false;
		Gson gson = new Gson();
		String strData = gson.toJson(data);
		// The request carries no timesNumber; the count comes back in the reply.
		ret = this.buildSaasApi("transfer.device.PlayTimesQuery", strData, "221918");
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
	 * 名称：<br>查询播放次数
	 * <p>
	 * 说明：<br>操作失败时，结果中不包含 data 数据区
	 * <p>
	 * 模块：<br>transfer
	 * <p>
	 * 接口路径：<br>/device/ring/playtimes/query
	 */
	public static class Response extends SaasApiResponse {
		/** 响应参数data字段 */
		public ResponseData data;

		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				// timesNumber and relateType are read as strings and must be parsed before any
				// arithmetic. If either is missing, it stays null. A parse failure leaves data
				// unchanged and only prints the exception.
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

		/** 次数类型，1 表示本地或鸣笛，2 表示远程告警，3 表示远程文本，4 表示远程电话 */
		public String relateType;

		/** 次数 */
		public String timesNumber;

	}

	/**
	 * Request的data内容
	 */
	public static class RequestData {
		/** 接口路径 */
		public final String url = "/device/ring/playtimes/query";

		/** 设备序列号 */
		public String deviceId;

		/** 查询内容 */
		public Content content = new Content();

		/**
		 * 查询内容
		 */
		public static class Content {

			/** 通道号 本地振铃和鸣笛填 0 */
			public String chan;

			/** 次数类型，1 表示本地或鸣笛，2 表示远程告警，3 表示远程文本，4 表示远程电话 */
			public String relateType;

			/** 序列号 */
			public String sn;

		}
	}

}
