/*
 * Reads a device's continue-recording time and the choices it allows. build() serializes the
 * device id plus chan and sn under a fixed method name. createResponse() supplies the Response
 * whose parseData() maps the reply into recordTime and maxTimeArray.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询录像可配置继续录像时间<br>
 * 模块：transfer<br>
 * 接口：/device/record/continue/query<br>
 */
public class RecordContinueGet extends SaasApiRequest {

	/** 请求参数data字段 */
	public RequestData data = new RequestData();

	/**
	 * chan and sn are Strings, so they are sent as JSON strings. Either one left null is omitted.
	 */
	@Override
	public boolean build() {
		boolean ret = false;
		Gson gson = new Gson();
		String strData = gson.toJson(data);
		// buildSaasApi decides the result; ret only carries it back.
		ret = this.buildSaasApi("transfer.device.RecordContinueGet", strData, "221918");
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
	 * 名称：<br>查询录像可配置继续录像时间
	 * <p>
	 * 说明：<br>操作失败时，结果中不包含 data 数据区
	 * <p>
	 * 模块：<br>transfer
	 * <p>
	 * 接口路径：<br>/device/record/continue/query
	 */
	public static class Response extends SaasApiResponse {
		/** 响应参数data字段 */
		public ResponseData data;

		/**
		 * Missing fields in the reply keep ResponseData's defaults: recordTime 0 and an empty
		 * maxTimeArray. For example, a reply of {"maxTimeArray":[5,10]} gives recordTime 0 and a
		 * maximum of 10 as the last entry. A parse error leaves data null.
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

		/** 当前设置的可配置录像继续时间，单位分钟，0表示不生效 */
		public int recordTime;

		/** 最大设置继续录像的时间，单位分钟。 当值为0，则不支持开启本功能。当值大于0，最后一个数字为设备可设置的最大时间 */
		public List<Integer> maxTimeArray = new ArrayList<Integer>();

	}

	/**
	 * Request的data内容
	 */
	public static class RequestData {
		/** 接口路径 */
		public final String url = "/device/record/continue/query";

		/** 设备序列号 */
		public String deviceId;

		/** 查询内容 */
		public Content content = new Content();

		/**
		 * 查询内容
		 */
		public static class Content {

			/** 通道号，固定为 0 */
			public String chan;

			/** 序列号 */
			public String sn;

		}
	}

}
