/*
 * Sends a device id, a type and an ap id, and reads back whether the switch is enabled and its
 * push period text. build serializes the caller-filled data with Gson for buildSaasApi, and the
 * Response from createResponse fills data in parseData.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class ApSwitchGet extends com.telberen.client.SaasApiRequest{
    public com.telberen.client.api.device.info.ApSwitchGet.RequestData data = new com.telberen.client.api.device.info.ApSwitchGet.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// Null fields are left out of the body by Gson, so with only deviceId set the body holds
		// just that key.
		return buildSaasApi( "device.info.ApSwitchGet", json, "221918" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.info.ApSwitchGet.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		/**
		 * If the reply has no enable key, this stays false, so false cannot be told apart from
		 * missing.
		 */
		public boolean enable;
		public String pushPeriod;
	}
	public static class RequestData{
		 public String deviceId;
		 public String type;
		 public String apId;
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.info.ApSwitchGet.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				// Keys without a matching field are ignored; a JsonParseException leaves data
				// null, after printing the trace.
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.info.ApSwitchGet.ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
	        }
	}
}
