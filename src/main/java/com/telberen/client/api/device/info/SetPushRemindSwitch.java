/*
 * Sends a boolean enable flag with a channel id, device id and type to change push reminders; the
 * reply carries no fields this code reads. build serializes data with Gson for buildSaasApi, and
 * parseData on the Response from createResponse reads the reply.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class SetPushRemindSwitch extends com.telberen.client.SaasApiRequest{
    public com.telberen.client.api.device.info.SetPushRemindSwitch.RequestData data = new com.telberen.client.api.device.info.SetPushRemindSwitch.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// With only deviceId and enable true set, the body is {"enable":true,"deviceId":...}; null
		// Strings are skipped.
		return buildSaasApi( "device.info.SetPushRemindSwitch", json, "217731" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.info.SetPushRemindSwitch.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		public int _nouse;
	}
	public static class RequestData{
		 /**
		  * A primitive default of false, so it is sent as false when the caller never sets it.
		  */
		 public boolean enable;
		 public String channelId;
		 public String deviceId;
		 public String type;
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.info.SetPushRemindSwitch.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				// Keys without a matching field are ignored.
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.info.SetPushRemindSwitch.ResponseData.class);
			} catch (JsonParseException e) {
				// On a JsonParseException data stays null after the trace is printed.
				e.printStackTrace();
			}
	        }
	}
}
