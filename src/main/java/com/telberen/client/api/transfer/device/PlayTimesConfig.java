/*
 * Sets how many times a ring or alert is played on a device. build() turns the public data (device
 * id, then channel, type, sn and count) into JSON and passes it to the base class under a fixed
 * method name. createResponse() returns the Response whose parseData() maps the reply, which
 * carries only a placeholder field.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设置播放次数<br>
 * 模块：transfer<br>
 * 接口：/device/ring/playtimes/config<br>
 */
public class PlayTimesConfig extends SaasApiRequest {

	/** 请求参数data字段 */
	public RequestData data = new RequestData();

	/**
	 * All content fields are Strings, so the count goes out as a JSON string, for example "3", not
	 * a number. Any field left null is dropped from the JSON.
	 */
	@Override
	public boolean build() {
		boolean ret = false;
		Gson gson = new Gson();
		String strData = gson.toJson(data);
		// Returns buildSaasApi's verdict directly.
		ret = this.buildSaasApi("transfer.device.PlayTimesConfig", strData, "221918");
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
	 * 名称：<br>设置播放次数
	 * <p>
	 * 说明：<br>操作失败时，结果中不包含 data 数据区
	 * <p>
	 * 模块：<br>transfer
	 * <p>
	 * 接口路径：<br>/device/ring/playtimes/config
	 */
	public static class Response extends SaasApiResponse {
		/** 响应参数data字段 */
		public ResponseData data;

		/**
		 * On a JsonParseException the trace is printed and data remains null on a fresh Response.
		 * An empty reply object gives _nouse as 0.
		 */
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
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
		public final String url = "/device/ring/playtimes/config";

		/** 设备序列号 */
		public String deviceId;

		/** 播放次数内容 */
		public Content content = new Content();

		/**
		 * 播放次数内容
		 */
		public static class Content {

			/** 通道号 本地振铃和鸣笛填 0 */
			public String chan;

			/** 次数类型，1 表示本地或鸣笛，2 表示远程告警，3 表示远程文本，4 表示远程电话 */
			public String relateType;

			/** 序列号 */
			public String sn;

			/** 次数 */
			public String timesNumber;

		}
	}

}
