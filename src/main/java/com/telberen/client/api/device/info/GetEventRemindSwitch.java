/*
 * Sends a device id and a type, and reads back a single boolean saying whether event reminders are
 * enabled. The caller sets data, build serializes it with Gson for buildSaasApi, and the Response
 * from createResponse parses the reply in parseData.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class GetEventRemindSwitch extends com.telberen.client.SaasApiRequest{
    public com.telberen.client.api.device.info.GetEventRemindSwitch.RequestData data = new com.telberen.client.api.device.info.GetEventRemindSwitch.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// With type left null, Gson leaves it out and the body holds only deviceId.
		return buildSaasApi( "device.info.GetEventRemindSwitch", json, "221918" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.info.GetEventRemindSwitch.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		/**
		 * A reply without an enable key leaves false, and so does a failed parse where data stays
		 * null; callers should check data for null first.
		 */
		public boolean enable;
	}
	public static class RequestData{
		 public String deviceId;
		 public String type;
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.info.GetEventRemindSwitch.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.info.GetEventRemindSwitch.ResponseData.class);
			} catch (JsonParseException e) {
				// Only the trace is printed; no exception reaches the caller.
				e.printStackTrace();
			}
	        }
	}
}
