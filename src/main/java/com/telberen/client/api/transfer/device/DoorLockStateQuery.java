/*
 * Queries a device's door-lock state by deviceId alone and parses the reply into two strings, an
 * object type code and an event state.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DoorLockStateQuery extends SaasApiRequest {

	public static class RequestData {
		public final String url = "/device/doorlock/state/query";
		public String deviceId;
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.device.DoorLockStateQuery", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {

		/**
		 * Both codes are kept as Strings, so checks against the listed values need string
		 * comparison such as "1".equals(state), which also copes with a null state.
		 */
		public String objectType; // 31非法开锁，35门锁低电量，37开锁反馈，40门锁开锁
		public String state; // 事件状态，1:开始，0:结束
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
