/*
 * Asks a device channel which preset positions exist and which are currently selected. build()
 * serializes the request's device id and channelId under a fixed method name. parseData() on the
 * Response returned by createResponse() maps the reply into two String lists.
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
 * 查询可选预置位<br>
 * 模块：transfer<br>
 * 接口：/device/preparation/query<br>
 */
public class PreparationGet extends SaasApiRequest {

	/** 请求参数data字段 */
	public RequestData data = new RequestData();

	/**
	 * Gson writes url, deviceId and content.channelId. Any of these left null is omitted rather
	 * than sent as null.
	 */
	@Override
	public boolean build() {
		boolean ret = false;
		Gson gson = new Gson();
		String strData = gson.toJson(data);
		// The return value is passed through unchanged from buildSaasApi.
		ret = this.buildSaasApi("transfer.device.PreparationGet", strData, "221918");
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
	 * 名称：<br>查询可选预置位
	 * <p>
	 * 说明：<br>操作失败时，结果中不包含 data 数据区
	 * <p>
	 * 模块：<br>transfer
	 * <p>
	 * 接口路径：<br>/device/preparation/query
	 */
	public static class Response extends SaasApiResponse {
		/** 响应参数data字段 */
		public ResponseData data;

		/**
		 * Both lists are initialised in ResponseData, so a reply missing preparations or selected
		 * gives an empty list, not null. A parse error is only printed, leaving data null.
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

		/** 所有预置位编号 */
		public List<String> preparations = new ArrayList<String>();

		/** 已选中的预置位编号 */
		public List<String> selected = new ArrayList<String>();

	}

	/**
	 * Request的data内容
	 */
	public static class RequestData {
		/** 接口路径 */
		public final String url = "/device/preparation/query";

		/** 设备序列号 */
		public String deviceId;

		/** 查询内容 */
		public Content content = new Content();

		/**
		 * 查询内容
		 */
		public static class Content {

			/** 当前通道号, NVR 时是实际通道的编号 */
			public String channelId;

		}
	}

}
