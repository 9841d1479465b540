/*
 * Sends a list of period strings for a device and channel; the reply carries no fields this code
 * reads. The caller fills periodList and the ids, build serializes them with Gson for
 * buildSaasApi, and parseData on the Response from createResponse reads the reply.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class PushPeriodSet extends com.telberen.client.SaasApiRequest{
    public com.telberen.client.api.device.info.PushPeriodSet.RequestData data = new com.telberen.client.api.device.info.PushPeriodSet.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// Returns buildSaasApi's result; null ids are left out, while periodList is always
		// present.
		return buildSaasApi( "device.info.PushPeriodSet", json, "217731" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.info.PushPeriodSet.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		/**
		 * The only field, so data holds 0 unless the reply has an _nouse key.
		 */
		public int _nouse;
	}
	public static class RequestData{
		 /**
		  * Written in list order; left empty it goes out as "periodList":[], which still sends the
		  * key rather than leaving it out.
		  */
		 public java.util.List<java.lang.String> periodList = new java.util.ArrayList<java.lang.String>();
		 public String channelId;
		 public String deviceId;
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.info.PushPeriodSet.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.info.PushPeriodSet.ResponseData.class);
			} catch (JsonParseException e) {
				// On a JsonParseException the trace is printed and data stays null.
				e.printStackTrace();
			}
	        }
	}
}
