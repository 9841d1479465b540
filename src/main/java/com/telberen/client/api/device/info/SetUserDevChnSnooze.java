/*
 * Sends snooze settings for a device channel: enable, snooze, bell switch status, type, client
 * type and a client push id, all as text. The caller sets data before build, which serializes it
 * with Gson for buildSaasApi, and parseData on the Response from createResponse reads the reply.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class SetUserDevChnSnooze extends com.telberen.client.SaasApiRequest{
    public com.telberen.client.api.device.info.SetUserDevChnSnooze.RequestData data = new com.telberen.client.api.device.info.SetUserDevChnSnooze.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// Returns buildSaasApi's result; with only deviceId and channelId set, the body holds just
		// those two keys.
		return buildSaasApi( "device.info.SetUserDevChnSnooze", json, "222216" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.info.SetUserDevChnSnooze.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		public int _nouse;
	}
	public static class RequestData{
		 /**
		  * All eight fields are Strings, so any left null are left out, and numbers go as text:
		  * snooze "30" is sent as "snooze":"30", unlike the int snoozeDuration read back by
		  * GetUserDevChnSnooze.
		  */
		 public String enable;
		 public String clientPushId;
		 public String channelId;
		 public String clientType;
		 public String deviceId;
		 public String snooze;
		 public String type;
		 public String bellSwitchStatus;
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.info.SetUserDevChnSnooze.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				// Keys other than _nouse in the reply are ignored.
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.info.SetUserDevChnSnooze.ResponseData.class);
			} catch (JsonParseException e) {
				// On a JsonParseException the trace is printed and data stays null on a fresh
				// Response.
				e.printStackTrace();
			}
	        }
	}
}
