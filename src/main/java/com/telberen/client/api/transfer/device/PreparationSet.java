/*
 * Sets which preset positions on a channel are selectable. build() serializes the data tree of
 * device id, channelId and the selecting list under a fixed method name. createResponse() returns
 * the Response whose parseData() maps the reply, which holds only a placeholder.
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
 * 配置预置位可选项<br>
 * 模块：transfer<br>
 * 接口：/device/preparation/config<br>
 */
public class PreparationSet extends SaasApiRequest {

	/** 请求参数data字段 */
	public RequestData data = new RequestData();

	/**
	 * selecting starts as an empty list, so if the caller adds nothing it is still sent as [], the
	 * all-selected case described on that field. A null channelId is omitted from the JSON.
	 */
	@Override
	public boolean build() {
		boolean ret = false;
		Gson gson = new Gson();
		String strData = gson.toJson(data);
		// The boolean returned is whatever buildSaasApi reports.
		ret = this.buildSaasApi("transfer.device.PreparationSet", strData, "221918");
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
	 * 名称：<br>配置预置位可选项
	 * <p>
	 * 说明：<br>操作失败时，结果中不包含 data 数据区
	 * <p>
	 * 模块：<br>transfer
	 * <p>
	 * 接口路径：<br>/device/preparation/config
	 */
	public static class Response extends SaasApiResponse {
		/** 响应参数data字段 */
		public ResponseData data;

		/**
		 * If Gson cannot map the reply, the stack trace goes to standard error and data remains
		 * null.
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
		public final String url = "/device/preparation/config";

		/** 设备序列号 */
		public String deviceId;

		/** 预置位配置内容 */
		public Content content = new Content();

		/**
		 * 预置位配置内容
		 */
		public static class Content {

			/** 当前通道号, NVR 时是实际通道的编号，必填 */
			public String channelId;

			/** 选中的预置位编号，传空则表示从 1 到 99 全选，必填 */
			public List<String> selecting = new ArrayList<String>();

		}
	}

}
