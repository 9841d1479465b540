/*
 * Pages through a device's door-opening records. The caller sets data, build() serializes it with
 * Gson for buildSaasApi, and the Response from createResponse() binds the records list in
 * parseData().
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 包名: cloud.message
// 接口名: GetOpenDoorRecord
// 接口说明: 获取开门记录
public class GetOpenDoorRecord extends SaasApiRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		// recordId, count and timezoneOffset are primitives and always sent, for example count as
		// 0 when unset, while a null deviceId is left out.
		return buildSaasApi("cloud.message.GetOpenDoorRecord",
				new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	/**
	 * 包名: cloud.message
	 * 接口名: GetOpenDoorRecord
	 * 接口说明: 获取开门记录
	 */
	public static class Response extends SaasApiResponse {

		public ResponseData data;

		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// Only prints the error, leaving data null on a fresh Response.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 包名: cloud.message
	 * 接口名: GetOpenDoorRecord
	 * 接口说明: 获取开门记录
	 */
	public static class RequestData {
		/**
		 * 设备ID
		 */
		public String deviceId;
		/**
		 * 记录id
		 */
		public long recordId;
		/**
		 * 限制条数
		 */
		public int count;
		/**
		 * 时区偏移
		 */
		public int timezoneOffset;
	}

	/**
	 * 包名: cloud.message
	 * 接口名: GetOpenDoorRecord
	 * 接口说明: 获取开门记录
	 */
	public static class ResponseData {

		public List<RecordsElement> records;

		public ResponseData() {
			// Keeps records empty rather than null when the reply lacks them.
			records = new ArrayList<RecordsElement>();
		}

		public static class RecordsElement {
			/**
			 * 记录id
			 */
			public long recordId;
			/**
			 * 用户name
			 */
			public String name;
			/**
			 * 标题
			 */
			public String title;
			/**
			 * 当地时间
			 */
			public String localTime;
			/**
			 * 开门方式
			 */
			public String type;
		}
	}

}
