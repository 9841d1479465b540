/*
 * Sends a channel id, a device id and a type, and reads back the snooze enable text, an int snooze
 * duration and a bell switch status text. build serializes data with Gson for buildSaasApi, and
 * parseData on the Response from createResponse maps the reply.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class GetUserDevChnSnooze extends com.telberen.client.SaasApiRequest{
    public com.telberen.client.api.device.info.GetUserDevChnSnooze.RequestData data = new com.telberen.client.api.device.info.GetUserDevChnSnooze.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// Null request fields are left out by Gson; with all three set the body holds three keys.
		return buildSaasApi( "device.info.GetUserDevChnSnooze", json, "222216" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.info.GetUserDevChnSnooze.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		public String enable;
		/**
		 * Parsed as int: "snoozeDuration":"abc" raises JsonSyntaxException, and a missing key
		 * leaves 0.
		 */
		public int snoozeDuration;
		public String bellSwitchStatus;
	}
	public static class RequestData{
		 public String channelId;
		 public String deviceId;
		 public String type;
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.info.GetUserDevChnSnooze.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				// Unknown reply keys are skipped; enable and bellSwitchStatus keep whatever text
				// the reply sends.
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.info.GetUserDevChnSnooze.ResponseData.class);
			} catch (JsonParseException e) {
				// On any JsonParseException data stays null after the trace is printed.
				e.printStackTrace();
			}
	        }
	}
}
