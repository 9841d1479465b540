/*
 * Reads the SIM card contacts stored on a device. The request sends only the url and deviceId.
 * parseData(), on the Response from createResponse(), maps the reply into a list of index and
 * phone entries.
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
 * 查询 SIM 卡联系人<br>
 * 模块：transfer<br>
 * 接口：/device/contacts/query<br>
 */
public class SIMContactGet extends SaasApiRequest {

	/** 请求参数data字段 */
	public RequestData data = new RequestData();

	/**
	 * The body is the JSON of data at call time. A null deviceId is dropped from it.
	 */
	@Override
	public boolean build() {
		boolean ret = false;
		Gson gson = new Gson();
		String strData = gson.toJson(data);
		// Whatever buildSaasApi returns is passed back unchanged.
		ret = this.buildSaasApi("transfer.device.SIMContactGet", strData, "221918");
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
	 * 名称：<br>查询 SIM 卡联系人
	 * <p>
	 * 说明：<br>操作失败时，结果中不包含 data 数据区
	 * <p>
	 * 模块：<br>transfer
	 * <p>
	 * 接口路径：<br>/device/contacts/query
	 */
	public static class Response extends SaasApiResponse {
		/** 响应参数data字段 */
		public ResponseData data;

		/**
		 * details is initialised, so a reply without it yields an empty list. Entries are kept in
		 * reply order with index and phone as Strings. A parse error leaves data null.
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

	/**
	 * Request的data内容
	 */
	public static class RequestData {
		/** 接口路径 */
		public final String url = "/device/contacts/query";

		/** 设备序列号 */
		public String deviceId;

	}

}
