package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * UPnP查询<br>
 * 模块：transfer<br>
 * 接口：/device/UPnP/query<br>
 */
public class QueryUPnP extends SaasApiRequest {

	/** 请求参数data字段 */
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		boolean ret = false;
		Gson gson = new Gson();
		// serviceType is sent verbatim, spaces included, such as "HTTP READ". When it is null,
		// content goes out as {}.
		String strData = gson.toJson(data);
		ret = this.buildSaasApi("transfer.device.QueryUPnP", strData, "221918");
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
	 * 名称：<br>UPnP查询
	 * <p>
	 * 说明：<br>operationType 等于 QUERY 才返回 data 数据区
	 * <p>
	 * 模块：<br>transfer
	 * <p>
	 * 接口路径：<br>/device/UPnP/query
	 */
	public static class Response extends SaasApiResponse {
		/** 响应参数data字段 */
		public ResponseData data;

		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				// innerPort and outerPort are primitive ints, so a reply that lacks them reads as
				// 0 rather than null. Per the description, a reply without a data area yields no
				// meaningful fields here.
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

		/** 服务类型 */
		public String serviceType;

		/** 是否开启 1开启 0 关闭 */
		public String enable;

		/** 协议TCP, UDP或TCP/UDP 2 种状态 */
		public String protocol;

		/** IP地址 */
		public String IP;

		/** 内网地址 */
		public String innerAddress;

		/** 外网地址 */
		public String outerAddress;

		/** 内网端口 */
		public int innerPort;

		/** 外网端口 */
		public int outerPort;

	}

	/**
	 * Request的data内容
	 */
	public static class RequestData {
		/** 接口路径 */
		public final String url = "/device/UPnP/query";

		/** 设备序列号 */
		public String deviceId;

		/** 查询参数 */
		public Content content = new Content();

		/**
		 * 查询参数
		 */
		public static class Content {

			/**
			 * 服务类型
			 * 取值传入以下 6 种值<br>
			 * MEDIA： 视频传输服务<br>
			 * HTTP READ： 网页读取与查看服务<br>
			 * HTTP WEB： 网页管理配置服务<br>
			 * ONVIF： 协议传输服务<br>
			 * RTSP： 低延时播放服务<br>
			 * DEVICE： 智能设备服务<br>
			 */
			public String serviceType;

		}
	}

}
