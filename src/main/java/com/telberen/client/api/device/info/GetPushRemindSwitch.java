/*
 * Sends a device id, a channel id and a type, and reads back a single boolean saying whether push
 * reminders are enabled. build serializes the caller-filled data with Gson for buildSaasApi, and
 * parseData on the Response from createResponse maps the reply.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class GetPushRemindSwitch extends com.telberen.client.SaasApiRequest{
    public com.telberen.client.api.device.info.GetPushRemindSwitch.RequestData data = new com.telberen.client.api.device.info.GetPushRemindSwitch.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// Returns buildSaasApi's result; unset String fields, such as a null channelId, are left
		// out of the body.
		return buildSaasApi( "device.info.GetPushRemindSwitch", json, "217731" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.info.GetPushRemindSwitch.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		/**
		 * Stays false when the reply lacks the key, so false and missing look the same.
		 */
		public boolean enable;
	}
	public static class RequestData{
		 public String deviceId;
		 public String channelId;
		 public String type;
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.info.GetPushRemindSwitch.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				// Keys without a matching field are ignored by Gson.
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.info.GetPushRemindSwitch.ResponseData.class);
			} catch (JsonParseException e) {
				// A JsonParseException only prints the trace and leaves data null.
				e.printStackTrace();
			}
	        }
	}
}
