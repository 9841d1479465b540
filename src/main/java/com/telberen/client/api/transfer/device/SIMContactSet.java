/*
 * Writes SIM card contacts to a device. The caller adds DetailsElement entries to content.details,
 * and build() serializes the whole tree under a fixed method name. createResponse() returns the
 * Response whose parseData() maps a reply that holds only a placeholder.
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
 * 配置 SIM 卡联系人<br>
 * 模块：transfer<br>
 * 接口：/device/contacts/config<br>
 */
public class SIMContactSet extends SaasApiRequest {

	/** 请求参数data字段 */
	public RequestData data = new RequestData();

	/**
	 * Entries go out in list order. Within each entry, a null index or phone is omitted, and an
	 * empty details list is sent as [].
	 */
	@Override
	public boolean build() {
		boolean ret = false;
		Gson gson = new Gson();
		String strData = gson.toJson(data);
		// The result depends only on buildSaasApi for this payload.
		ret = this.buildSaasApi("transfer.device.SIMContactSet", strData, "221918");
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
	 * 名称：<br>配置 SIM 卡联系人
	 * <p>
	 * 说明：<br>操作失败时，结果中不包含 data 数据区
	 * <p>
	 * 模块：<br>transfer
	 * <p>
	 * 接口路径：<br>/device/contacts/config
	 */
	public static class Response extends SaasApiResponse {
		/** 响应参数data字段 */
		public ResponseData data;

		/**
		 * A parse failure is printed and not rethrown, so data can be null after a reply.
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
		public final String url = "/device/contacts/config";

		/** 设备序列号 */
		public String deviceId;

		/** 联系人配置内容 */
		public Content content = new Content();

		/**
		 * 联系人配置内容
		 */
		public static class Content {

			/** 联系人内容 */
			public List<DetailsElement> details = new ArrayList<DetailsElement>();


			/**
			 * 联系人内容
			 */
			public static class DetailsElement {

				/** 索引（1~6） */
				public String index;

				/** 联系人电话号码 */
				public String phone;

			}

		}
	}

}
