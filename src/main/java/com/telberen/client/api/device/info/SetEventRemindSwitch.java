/*
 * Sends a boolean enable flag with a type and a device id to change event reminders; the reply
 * carries no fields this code reads. build serializes the caller-filled data with Gson for
 * buildSaasApi, and the Response from createResponse parses the reply in parseData.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class SetEventRemindSwitch extends com.telberen.client.SaasApiRequest{
    public com.telberen.client.api.device.info.SetEventRemindSwitch.RequestData data = new com.telberen.client.api.device.info.SetEventRemindSwitch.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// Null String fields are left out, but enable is a primitive and always goes out.
		return buildSaasApi( "device.info.SetEventRemindSwitch", json, "221918" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.info.SetEventRemindSwitch.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		public int _nouse;
	}
	public static class RequestData{
		 /**
		  * Defaults to false and is always sent, so building without setting it sends
		  * "enable":false.
		  */
		 public boolean enable;
		 public String type;
		 public String deviceId;
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.info.SetEventRemindSwitch.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				// Reply keys other than _nouse are ignored.
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.info.SetEventRemindSwitch.ResponseData.class);
			} catch (JsonParseException e) {
				// A failure prints the trace and leaves data null.
				e.printStackTrace();
			}
	        }
	}
}
