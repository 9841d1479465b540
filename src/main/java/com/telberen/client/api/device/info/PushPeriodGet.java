/*
 * Sends a channel id and a device id, and reads back a list of period strings. The caller sets
 * data before build, which serializes it with Gson for buildSaasApi, and the Response from
 * createResponse parses the reply in parseData.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class PushPeriodGet extends com.telberen.client.SaasApiRequest{
    public com.telberen.client.api.device.info.PushPeriodGet.RequestData data = new com.telberen.client.api.device.info.PushPeriodGet.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// Null ids are left out of the body because Gson skips null fields by default.
		return buildSaasApi( "device.info.PushPeriodGet", json, "217731" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.info.PushPeriodGet.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		/**
		 * A reply without periodList keeps this empty list, so an empty result and a missing key
		 * look the same.
		 */
		public java.util.List<java.lang.String> periodList = new java.util.ArrayList<java.lang.String>();
	}
	public static class RequestData{
		 public String channelId;
		 public String deviceId;
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.info.PushPeriodGet.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				// Each list entry is kept as text exactly as the reply sends it.
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.info.PushPeriodGet.ResponseData.class);
			} catch (JsonParseException e) {
				// A parse failure prints the trace and leaves data null.
				e.printStackTrace();
			}
	        }
	}
}
